/*
 * Background thread that fills the local database on first setup: it reads surname and
 * quick-message JSON through StreamUtils, parses it with JsonParser and batch-inserts it, then
 * reads device contacts and inserts those too. It drives the static progress dialog on
 * SMSGroupActivity, which must already exist when the thread starts. Whatever the outcome, it then
 * closes that dialog and reloads the activity's contact cache.
 */
package com.rallatra.smsgroup.logic;

import android.content.Context;
import android.os.Build;

import com.rallatra.smsgroup.activity.SMSGroupActivity;
import com.rallatra.smsgroup.bean.Contact;
import com.rallatra.smsgroup.bean.ContactResult;
import com.rallatra.smsgroup.bean.LnameResult;
import com.rallatra.smsgroup.bean.MessageResult;
import com.rallatra.smsgroup.common.ContactHandler;
import com.rallatra.smsgroup.dao.SQLiteHelper;
import com.rallatra.smsgroup.json.JsonParser;
import com.rallatra.smsgroup.utils.Log;
import com.rallatra.smsgroup.utils.StreamUtils;

import java.util.ArrayList;

/**
 * 初始化联系人和快捷信息
 */
public class InitialDataThread extends Thread {
	private Context context;
	private SQLiteHelper sqlhelp;

	public static String tag = InitialDataThread.class.getSimpleName();

	public InitialDataThread(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void run() {
		super.run();
		try {
			sqlhelp = SQLiteHelper.getInstance(context);
			Log.info(tag, " 创建并打开数据库");
			String lnameJson = StreamUtils.getMsgStream(context, "lname.txt");
			Log.info("InitialDataThread", " 读取文件流json" + lnameJson);
			LnameResult lnameResult = JsonParser.getInstance().getLname(
					lnameJson.trim());
			Log.info(tag, " 解析文件json流");
			long reNoLname = sqlhelp.BatchInsertLname(lnameResult);
			Log.info(tag, " 插入数据库的条数=" + reNoLname);

			String msgJson = StreamUtils.getMsgStream(context, "msg.txt");
			MessageResult msgResult = JsonParser.getInstance().getMessage(
					msgJson.trim());
			long reNoMsg = sqlhelp.BatchInsertMsg(msgResult);
			Log.info(tag, " 插入数据库的条数=" + reNoMsg);

			// 添加获取到的联系人数据
			ContactHandler queryHandler = new ContactHandler(
					context.getContentResolver());
			ArrayList<Contact> contactList;
			// Devices below API level 8 (FROYO) use ContactHandler's separate low-SDK query.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
				contactList = queryHandler.getSdkLowContactDatas();
			} else {
				contactList = queryHandler.getContactDatas();
			}

			ContactResult contactResult = new ContactResult();
			contactResult.setContact(contactList);

			// Sets the dialog's maximum to the number of contacts about to be inserted.
			SMSGroupActivity.pdialog.setMax(contactList.size());
			sqlhelp.BatchInsertContact(contactResult);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even when an earlier step throws, which skips the remaining steps. The dialog
			// is still closed, and searchContact is reloaded from whatever the database holds.
			SMSGroupActivity.pdialog.dismiss();
			SMSGroupActivity.pdialog = null;
			SMSGroupActivity.searchContact = sqlhelp.findAllContact();
			sqlhelp.close();
		}
	}

}
