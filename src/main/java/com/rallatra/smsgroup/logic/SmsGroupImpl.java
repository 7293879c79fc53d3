/*
 * Client for the batch SMS server at StaticData.HOST and PORT: it uploads message hit counts,
 * pulls server hit counts into the local message table and fetches update information. Replies are
 * parsed with JsonParser. The two hit calls succeed only when the reply is non-empty and its code
 * is "0000".
 */
package com.rallatra.smsgroup.logic;

import android.content.Context;

import com.rallatra.smsgroup.bean.Message;
import com.rallatra.smsgroup.bean.Result;
import com.rallatra.smsgroup.bean.UpdateApk;
import com.rallatra.smsgroup.dao.SQLiteHelper;
import com.rallatra.smsgroup.json.JsonData;
import com.rallatra.smsgroup.json.JsonParser;
import com.rallatra.smsgroup.utils.HttpUtil;
import com.rallatra.smsgroup.utils.Log;
import com.rallatra.smsgroup.utils.StaticData;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 用户短信服务
 */
public class SmsGroupImpl {

	private static String tag = SmsGroupImpl.class.getSimpleName();
	public static SmsGroupImpl instance = null;

	// 私有化构造方法
	private SmsGroupImpl() {

	}

	public static SmsGroupImpl getInstance() {
		if (instance == null) {
			synchronized (SmsGroupImpl.class) {
				if (instance == null) {
					instance = new SmsGroupImpl();
				}
			}
		}
		return instance;
	}

	/**
	 * 上传已发送短信的次数
	 */
	public boolean sendHits(ArrayList<Message> msg) {
		// Sends the list as the JSON array built by JsonData in a PUT request; a JSONException
		// while building it yields false.
		String urlPath = "http://" + StaticData.HOST + ":" + StaticData.PORT
				+ "/batchsms/service/resms/updatehits";
		String result = "";
		boolean flag = false;
		try {
			result = HttpUtil.sendRequest(urlPath, "PUT",JsonData.getInstance()
					.updateHitJson(msg), "");
			Log.info(tag, "发送热点度返回的数据=" + result);
			// A null or empty reply leaves flag false.
			if (!"".equals(result) && result != null) {
				Result res = JsonParser.getInstance().getResult(result);
				if (res != null && res.getCode().equals("0000")) {
					flag = true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 更新本地短信的热点度
	 */
	public boolean updateHits(Context context) {
		String urlPath = "http://" + StaticData.HOST + ":" + StaticData.PORT
				+ "/batchsms/service/resms/gethits";
		String result = "";
		boolean flag = false;
		result = HttpUtil.sendRequest(urlPath, "GET","","");
		Log.info(tag, "更新热点度返回的数据=" + result);
		if (!"".equals(result) && result != null) {
			Result res = JsonParser.getInstance().getResult(result);
			if (res != null && res.getCode().equals("0000")) {
				// The server's message list goes to SQLiteHelper.updateMsg, whose result becomes
				// the return value.
				ArrayList<Message> msgList=res.getBody();
				SQLiteHelper sqlhelp=SQLiteHelper.getInstance(context);
				flag=sqlhelp.updateMsg(msgList);
			}
		}
		return flag;
	}
	
	/**
	 * Requests the update descriptor with an empty method argument and returns null when the reply
	 * is null or empty.
	 */
	public UpdateApk updateSms() {
		String urlPath = "http://" + StaticData.HOST + ":" + StaticData.PORT
				+ "/batchsms/update/update.json";
		String result = "";
		UpdateApk au=null;
		result = HttpUtil.sendRequest(urlPath, "", "", "");
		Log.info(tag, "更新软件包返回的数据="+result);
		if (!"".equals(result) && result != null) {
			au = JsonParser.getInstance().getUpdateApk(result);
		}
		return au;
	}
}
