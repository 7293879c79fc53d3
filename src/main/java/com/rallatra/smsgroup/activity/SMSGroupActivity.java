/*
 * Main screen of the app. It shows the recipients held in SmsGroupContactActivity.contactInfoList,
 * counts the typed characters, checks the input before opening SmsSendDialogActivity, and routes
 * its buttons to the other screens. On create it shows a progress dialog, then either starts
 * InitialDataThread on the first launch or syncs phone contacts into SQLite on a worker thread.
 * The recipient view is rebuilt from the shared list when the contact screen returns OK, or on
 * resume while CONTINUESEND is 1.
 */
package com.rallatra.smsgroup.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rallatra.smsgroup.R;
import com.rallatra.smsgroup.bean.Contact;
import com.rallatra.smsgroup.bean.ContactResult;
import com.rallatra.smsgroup.common.ContactHandler;
import com.rallatra.smsgroup.dao.PreferencesHelper;
import com.rallatra.smsgroup.dao.SQLiteHelper;
import com.rallatra.smsgroup.logic.InitialDataThread;
import com.rallatra.smsgroup.logic.SmsGroupImpl;
import com.rallatra.smsgroup.utils.StaticData;
import com.rallatra.smsgroup.view.contactsequence.AutoScrollView;
import com.rallatra.smsgroup.view.contactsequence.ContactInfo;
import com.rallatra.smsgroup.view.contactsequence.ContactSequenceGroup;
import com.rallatra.smsgroup.view.contactsequence.OnRemoveListener;

import java.util.ArrayList;

/**
 * 短信群发主界面<br>
 * 功能：选择收件人、编辑短信、发送
 */
public class SMSGroupActivity extends Activity implements View.OnClickListener,
		ContactSequenceGroup.ContactAddCallBackData, OnRemoveListener {

	/**
	 * Public and static, so it can be reached from outside this activity. synchroData dismisses it
	 * and sets it back to null when it ends.
	 */
	public static ProgressDialog pdialog;
	/**
	 * 数据库中的所有联系人，输入号码时用于查找
	 */
	public static ArrayList<Contact> searchContact = new ArrayList<Contact>();
	/**
	 * Points at the content box once initViews has run.
	 */
	public static EditText edtTemp;
	/**
	 * 1:继续发送，返回主界面时刷新收件人
	 */
	public static int CONTINUESEND = 0;

	private ContactSequenceGroup csg_sg_contact;
	private TextView txt_sg_contactcount;
	private CheckBox chktxt_sg_title;
	private EditText edt_sg_content;
	private TextView txt_sg_count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this call comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_group);
		initViews();
		initDatas();
	}

	private void initViews() {
		((TextView) findViewById(R.id.txt_topbar_title)).setText("短信群发");
		csg_sg_contact = (ContactSequenceGroup) findViewById(R.id.csg_sg_contact);
		txt_sg_contactcount = (TextView) findViewById(R.id.txt_sg_contactcount);
		chktxt_sg_title = (CheckBox) findViewById(R.id.chktxt_sg_title);
		edt_sg_content = (EditText) findViewById(R.id.edt_sg_content);
		txt_sg_count = (TextView) findViewById(R.id.txt_sg_count);
		edtTemp = edt_sg_content;

		((AutoScrollView) findViewById(R.id.autoscrollview)).startScroll();
		csg_sg_contact.setAddCallBack(this);
		csg_sg_contact.setOnRemoveListener(this);
		// Fills the recipient view and the count label from the shared static list at once, before
		// any other screen has returned a result.
		refreshContacts();

		edt_sg_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Counts UTF-16 chars, so "你好" shows "2字" and a character outside the basic plane
				// counts as two.
				txt_sg_count.setText(s.length() + "字");
			}
		});

		// Every button in this array is handled by the switch in onClick.
		int[] buttons = { R.id.add_contact, R.id.img_sg_selection, R.id.btn_sg_send,
				R.id.btn_sg_callname, R.id.btn_sg_help, R.id.btn_sg_about };
		for (int id : buttons) {
			findViewById(id).setOnClickListener(this);
		}
	}

	/**
	 * 首次启动时导入姓氏、快捷短信和手机联系人，之后每次启动同步手机联系人
	 */
	private void initDatas() {
		// Shown before either background path starts. It cannot be closed with back.
		pdialog = new ProgressDialog(this);
		pdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pdialog.setMessage("正在读取联系人...");
		pdialog.setCancelable(false);
		pdialog.show();
		PreferencesHelper preferences = new PreferencesHelper(this, "smsgroup");
		// FIRSTLOGIN is false only before the first launch. It is stored as true right away, so
		// every later launch takes the sync branch.
		if (!preferences.getBoolean(StaticData.FIRSTLOGIN, false)) {
			preferences.setBoolean(StaticData.FIRSTLOGIN, true);
			new InitialDataThread(this).start();
		} else {
			new Thread() {
				public void run() {
					synchroData();
				}
			}.start();
		}
	}

	/**
	 * Runs on a worker thread. It reads phone contacts, merges them into SQLite and exchanges hit
	 * counts through SmsGroupImpl. Any exception is printed and swallowed, and the finally block
	 * still closes the dialog, reloads searchContact from the database and closes the helper, so
	 * the list is refreshed even when a step fails.
	 */
	private void synchroData() {
		SQLiteHelper sqlhelp = SQLiteHelper.getInstance(this);
		try {
			ContactHandler queryHandler = new ContactHandler(getContentResolver());
			ContactResult contactResult = new ContactResult();
			// Devices below API level 8 (FROYO) use getSdkLowContactDatas; all others use
			// getContactDatas.
			contactResult.setContact(Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO ? queryHandler
					.getSdkLowContactDatas() : queryHandler.getContactDatas());
			// The bar's maximum is the number of contacts read; for example, 120 contacts give a
			// maximum of 120.
			pdialog.setMax(contactResult.getContact().size());
			sqlhelp.synchroContacts(contactResult);
			// 上传本地热点度，再取回服务器的热点度
			SmsGroupImpl.getInstance().sendHits(sqlhelp.findAllHits());
			SmsGroupImpl.getInstance().updateHits(this);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			pdialog.dismiss();
			pdialog = null;
			searchContact = sqlhelp.findAllContact();
			sqlhelp.close();
		}
	}

	/**
	 * 按所选联系人重建收件人
	 */
	private void refreshContacts() {
		// The old views are cleared first, so repeated rebuilds do not show the same recipients
		// twice.
		csg_sg_contact.removeAllViews();
		csg_sg_contact.pushData(SmsGroupContactActivity.contactInfoList);
		showContactCount();
	}

	/**
	 * For example, three entries give "收件人：3人".
	 */
	private void showContactCount() {
		txt_sg_contactcount.setText("收件人：" + SmsGroupContactActivity.contactInfoList.size() + "人");
	}

	@Override
	public void handleContactAddData(ContactInfo data) {
		// Only the count label needs updating after ContactSequenceGroup adds a recipient through
		// the callback registered in initViews.
		showContactCount();
	}

	@Override
	public void remove(View v) {
		// The view's tag holds the entry's index in contactInfoList. intValue() selects
		// ArrayList.remove(int), which removes by position, rather than remove(Object), which
		// would search for an Integer element.
		SmsGroupContactActivity.contactInfoList.remove(((Integer) v.getTag()).intValue());
		showContactCount();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_contact:
			startActivityForResult(new Intent(this, SmsGroupContactActivity.class),
					StaticData.RQ_CONTACT);
			break;
		case R.id.img_sg_selection:
			startActivityForResult(new Intent(this, SelectSmsActivity.class),
					StaticData.RQ_CONTENT);
			break;
		case R.id.btn_sg_send:
			// Contacts are checked before content, so when both are missing only the contact toast
			// shows. Text made only of spaces is rejected, but accepted text is passed untrimmed
			// under "Content", with the checkbox state under "IsNeedTitle".
			String content = edt_sg_content.getText().toString();
			if (SmsGroupContactActivity.contactInfoList.isEmpty()) {
				Toast.makeText(this, "请选择联系人", Toast.LENGTH_SHORT).show();
			} else if (content.trim().length() == 0) {
				Toast.makeText(this, "请输入短信内容", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, SmsSendDialogActivity.class);
				intent.putExtra("Content", content);
				intent.putExtra("IsNeedTitle", chktxt_sg_title.isChecked());
				startActivity(intent);
			}
			break;
		case R.id.btn_sg_callname:
			startActivityForResult(new Intent(this, EditNameActivity.class),
					StaticData.RQ_TITLE);
			break;
		case R.id.btn_sg_help:
			startActivity(new Intent(this, HelpActivity.class));
			break;
		case R.id.btn_sg_about:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored. RQ_CONTACT rebuilds the recipients, RQ_CONTENT puts the
		// chosen text into the box, and any other code, such as RQ_TITLE, changes nothing here.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == StaticData.RQ_CONTACT) {
			refreshContacts();
		} else if (requestCode == StaticData.RQ_CONTENT) {
			edt_sg_content.setText(data.getStringExtra("Content"));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (CONTINUESEND == 1) {
			CONTINUESEND = 0;
			refreshContacts();
		}
	}
}
