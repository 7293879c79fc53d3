/*
 * Lists contacts from the local database in an EditNameListAdapter, filtered by contact group
 * through a scrolling tab bar. On first launch it opens DefaultNameDialog for a result, and the
 * top bar's right button opens the same dialog. onActivityResult sets two flags that onResume
 * reads: RESULT_OK rebuilds the list for the current group with mCustomFirst turned off, and
 * RESULT_CANCELED skips the rebuild. Group tabs arrive through a ContactQueryHandler callback,
 * while contacts are read directly from SQLiteHelper and wrapped in a new adapter together with
 * the default option read from preferences. The save button passes the adapter's content to
 * SaveButton.doSave and finishes with RESULT_OK.
 */
package com.rallatra.smsgroup.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.rallatra.smsgroup.R;
import com.rallatra.smsgroup.adapter.EditNameListAdapter;
import com.rallatra.smsgroup.bean.Contact;
import com.rallatra.smsgroup.common.ContactQueryHandler;
import com.rallatra.smsgroup.dao.PreferencesHelper;
import com.rallatra.smsgroup.dao.SQLiteHelper;
import com.rallatra.smsgroup.view.AnimButton;
import com.rallatra.smsgroup.view.RestoreListView;
import com.rallatra.smsgroup.view.SaveButton;
import com.rallatra.smsgroup.view.ScrollTabItem;
import com.rallatra.smsgroup.view.ScrollTabItemGroup;
import com.rallatra.smsgroup.view.ScrollTabItemGroup.GroupType;
import com.rallatra.smsgroup.view.ScrollTabItemGroup.OnItemCheckedListener;

import java.util.ArrayList;
import java.util.Map;

public class EditNameActivity extends Activity implements
		OnItemCheckedListener, ContactQueryHandler.ContactCallBackData {

	private static final boolean DEBUG = false;
	private static final String TAG = "EditNameActivity";

	private ScrollTabItemGroup mScrollTabItemGroup;
	private RestoreListView mListView;
	private EditNameListAdapter mAdapter;

	/**
	 * GROUP_ALL means the all-contacts view, and any other value is a group id.
	 */
	private int mCurrentGroup = ScrollTabItemGroup.GROUP_ALL;
	/**
	 * Passed to each new adapter. It starts true, is set false once the default dialog returns
	 * RESULT_OK, and is never set back.
	 */
	private boolean mCustomFirst = true;
	/**
	 * Gates the reload in onResume. A cancelled dialog clears it, so returning from the dialog
	 * keeps the current list and its position.
	 */
	private boolean mCanRefreshView = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.edit_name_activity);
		// The flag is cleared before the dialog opens, so the dialog opens on its own only once,
		// even if it is cancelled.
		if (isFirstLogin()) {
			setFirstLogin(false);
			startActivityForResult(new Intent(this, DefaultNameDialog.class),
					0);
		}
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag starts true, so the first resume loads GROUP_ALL. Later reloads use the group
		// last selected and then restore the list position.
		if (canRefreshView()) {
			if (mCurrentGroup == ScrollTabItemGroup.GROUP_ALL)
				queryAllContact();
			else
				queryByGroup(mCurrentGroup);
			mListView.restorePosition();
		}
	}

	private boolean isCustomFirst() {
		return mCustomFirst;
	}

	private boolean canRefreshView() {
		return mCanRefreshView;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The first-launch request and the right button both use request code 0, so the two are
		// told apart only by resultCode. Codes other than OK or CANCELED leave both flags
		// unchanged.
		if (resultCode == RESULT_OK) {
			mCustomFirst = false;
			mCanRefreshView = true;
		} else if (resultCode == RESULT_CANCELED) {
			mCanRefreshView = false;
		}
	}

	private void initView() {
		TextView txt = (TextView) findViewById(R.id.txt_topbar_title);
		txt.setText(R.string.edit_name);

		mScrollTabItemGroup = (ScrollTabItemGroup) findViewById(R.id.scrolltabitem_group);
		AnimButton animBtn = (AnimButton) findViewById(R.id.btn_topbar_left);
		animBtn.setVisibility(View.VISIBLE);
		animBtn.setAnimView(mScrollTabItemGroup);
		
		mListView = (RestoreListView) findViewById(R.id.listview);

		final Button rightBtn = (Button) findViewById(R.id.btn_topbar_right);
		rightBtn.setText(R.string.str_default);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				startActivityForResult(new Intent(EditNameActivity.this,
						DefaultNameDialog.class), 0);
			}
		});

		final SaveButton saveBtn = (SaveButton) findViewById(R.id.save_btn);
		saveBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SaveButton button = (SaveButton) v;
				// getSaveContent is read from the adapter built by the most recent query, that is,
				// the group currently shown.
				button.doSave(mAdapter.getSaveContent());
				EditNameActivity.this.setResult(RESULT_OK);
				EditNameActivity.this.finish();
			}
		});

		// Tabs are bound later, when the group query reports back through handleContactData.
		queryContactGroup();
	}

	private void queryContactGroup() {
		ContactQueryHandler queryHandler = new ContactQueryHandler(
				getContentResolver());
		queryHandler.setCallBack(this);
		queryHandler.getContactGroupDatas();
	}

	//本地数据库查询

	private void queryAllContact() {
		ArrayList<Contact> arrayList = getAllContact();
		mCurrentGroup = ScrollTabItemGroup.GROUP_ALL;
		mAdapter = new EditNameListAdapter(this, arrayList,
				getCheckStatus(), isCustomFirst());
		mListView.setAdapter(mAdapter);
	}

	/**
	 * Like queryAllContact, this builds a new adapter on every call and records the group in
	 * mCurrentGroup for onResume. Passing GROUP_ALL gives the same list as queryAllContact.
	 */
	private void queryByGroup(int groupid) {
		ArrayList<Contact> arrayList;
		if (groupid == ScrollTabItemGroup.GROUP_ALL)
			arrayList = getAllContact();
		else
			arrayList = getGroupContact(groupid);
		mCurrentGroup = groupid;
		mAdapter = new EditNameListAdapter(this, arrayList,
				getCheckStatus(), isCustomFirst());
		mListView.setAdapter(mAdapter);
	}

	private ArrayList<Contact> getAllContact() {
		SQLiteHelper sqlHelper = SQLiteHelper.getInstance(this);
		ArrayList<Contact> arrayList = sqlHelper.findAllContact();
		sqlHelper.close();
		return arrayList;
	}

	private ArrayList<Contact> getGroupContact(int groupid) {
		SQLiteHelper sqlHelper = SQLiteHelper.getInstance(this);
		ArrayList<Contact> arrayList = sqlHelper
				.getGroupDatasByGroupId(groupid);
		sqlHelper.close();
		return arrayList;
	}

	@Override
	public void onItemChecked(ScrollTabItem view) {
		queryByGroup(view.getGroupId());
		mListView.clearData();
	}

	@Override
	public void handleContactData(Object result, int token) {
		switch (token) {
		case ContactQueryHandler.TOKEN_CONTACT_GROUP:
			// The result is cast to a Map<String, Integer> and bound as tabs. The first tab is
			// checked before this activity registers as listener, so that initial check does not
			// reach onItemChecked.
			Map<String, Integer> groupMap = (Map<String, Integer>) result;
			mScrollTabItemGroup.bindView(GroupType.CONTACT, groupMap);
			mScrollTabItemGroup.setCheckedItem(0);
			mScrollTabItemGroup.setOnItemCheckedListener(this);
			break;

		default:
			break;
		}
	}

	private String getCheckStatus() {
		PreferencesHelper mPreferencesHelper = new PreferencesHelper(this,
				"default_name");
		boolean nameCheck = mPreferencesHelper.getBoolean(
				DefaultNameDialog.NAME_CHECK, false);

		String checkStatus;
		// Flags are tested in the order name, sname, cname, and the first one set wins. For
		// example, if SNAME_CHECK and CNAME_CHECK are both true the result is
		// CheckType.SNAME_CHECK, and with none set it is NO_CHECK.
		if (nameCheck) {
			checkStatus = CheckType.NAME_CHECK;
		} else {
			boolean snameCheck = mPreferencesHelper.getBoolean(
					DefaultNameDialog.SNAME_CHECK, false);
			if (snameCheck) {
				checkStatus = CheckType.SNAME_CHECK;
			} else {
				boolean cnameCheck = mPreferencesHelper.getBoolean(
						DefaultNameDialog.CNAME_CHECK, false);
				if (cnameCheck) {
					checkStatus = CheckType.CNAME_CHECK;
				} else {
					checkStatus = CheckType.NO_CHECK;
				}
			}
		}

		return checkStatus;
	}

	/**
	 * Option codes handed to EditNameListAdapter; three of them equal DefaultNameDialog's
	 * preference key strings.
	 */
	public static class CheckType {
		public static final String NO_CHECK = "no_check";
		public static final String NAME_CHECK = "name_check";
		public static final String SNAME_CHECK = "sname_check";
		public static final String CNAME_CHECK = "cname_check";
	}

	private boolean isFirstLogin() {
		PreferencesHelper p = new PreferencesHelper(this, "default_name");
		// Defaults to true, so a key that was never written means first launch.
		return p.getBoolean(DefaultNameDialog.FIRST_LOGIN, true);
	}

	private void setFirstLogin(boolean f) {
		PreferencesHelper p = new PreferencesHelper(this, "default_name");
		p.setBoolean(DefaultNameDialog.FIRST_LOGIN, f);
	}
}
