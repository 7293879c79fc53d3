/*
 * Sends a batch of text messages through the platform SmsManager, records each one in the system
 * SMS store, and reports a running count to a registered callback. setCallBack must be called
 * before sendSmsGroup, since every send reports through it.
 */
package com.rallatra.smsgroup.logic;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.telephony.SmsManager;

import com.rallatra.smsgroup.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SendSmsImpl {
	private static String tag = SendSmsImpl.class.getSimpleName();
	public static SendSmsImpl instance = null;
	private SmsCallBackData mCallBack = null;
	// 私有化构造方法
	private SendSmsImpl() {
		
	}

	public static SendSmsImpl getInstance() {
		if (instance == null) {
			synchronized (SendSmsImpl.class) {
				if (instance == null) {
					instance = new SendSmsImpl();
				}
			}
		}
		return instance;
	}

	/**
	 * 发送短信
	 */
	public int sendSmsGroup(final Context mContext,List<Map<String, String>> smsList) {

		int num = 0;
		try {
			SmsManager smsManager = SmsManager.getDefault();
			// Each map pairs destination numbers (keys) with their text. Two numbers in one map
			// and one in another give callbacks 1, 2, 3 and a return of 3.
			for (Map<String, String> smsMap : smsList) {
				for (String number : smsMap.keySet()) {
					String content = smsMap.get(number);
					Log.info(tag, "num"+number+"c:"+content+"count"+num);
					// divideMessage splits text too long for one SMS into parts that go out as one
					// multipart message; the null intents request no sent or delivery reports.
					ArrayList<String> message=smsManager.divideMessage(content);
					try {
						smsManager.sendMultipartTextMessage(number, null, message,
								null, null);
						saveSms(mContext,content,number);
						// An interrupt only skips the 100 ms pause; the number is still counted.
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					num++;
					mCallBack.handleSmsCounts(num);
				}
			}
			return num;
		} catch (Exception e) {
			// Any other exception ends the whole batch, and the count reached so far is returned.
			e.printStackTrace();
		}
		return num;
	}

	/**
	 * 用户发送信息成功后保存在系统信息中
	 * @param mContext 上下文对象
	 * @param content 短信内容
	 * @param num 目标号码
	 */
	private void  saveSms(Context mContext,String content,String num) {
		ContentValues values = new ContentValues();
		values.put("date", System.currentTimeMillis());
		values.put("read",0);
		values.put("type", 2);//2代表已发送
		values.put("address", num);
		values.put("body", content);
		mContext.getContentResolver().insert(Uri.parse("content://sms"), values);
	}
	
	public void setCallBack(SmsCallBackData cb){
		mCallBack=cb;
	}
	
	public static  interface SmsCallBackData{
		void handleSmsCounts(int sended);
	}
}
