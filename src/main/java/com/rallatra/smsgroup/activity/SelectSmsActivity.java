/*
 * Shows stored messages grouped by category tabs and returns the one the user taps. On creation
 * the tabs are filled from SQLiteHelper.getMsgType, the first tab is checked, and the list is
 * loaded with that group's messages. Checking another tab reloads the list from the database.
 * Tapping a message records a hit for its id, then finishes with RESULT_OK and the message text in
 * the "Content" extra.
 */
package com.rallatra.smsgroup.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.rallatra.smsgroup.R;
import com.rallatra.smsgroup.adapter.SelectSmsListAdapter;
import com.rallatra.smsgroup.bean.Message;
import com.rallatra.smsgroup.dao.SQLiteHelper;
import com.rallatra.smsgroup.view.AnimButton;
import com.rallatra.smsgroup.view.ScrollTabItem;
import com.rallatra.smsgroup.view.ScrollTabItemGroup;
import com.rallatra.smsgroup.view.ScrollTabItemGroup.GroupType;
import com.rallatra.smsgroup.view.ScrollTabItemGroup.TabObject;

import java.util.ArrayList;

public class SelectSmsActivity extends Activity implements
		ScrollTabItemGroup.OnItemCheckedListener, AdapterView.OnItemClickListener {
	private static final String TAG = "SelectSmsActivity";
	private static final boolean DEBUG = false;
	private ListView mListView;
	private ScrollTabItemGroup mScrollTabItemGroup;
	private SelectSmsListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.select_sms_activity);
		initView();
	}

	/**
	 * The top-left AnimButton is handed the tab strip through setAnimView, so it drives that
	 * strip's show and hide animation.
	 */
	private void initView() {
		((TextView) findViewById(R.id.txt_topbar_title))
				.setText(R.string.select_sms);
		mScrollTabItemGroup = (ScrollTabItemGroup) findViewById(R.id.scrolltabitem_group);

		AnimButton animbtn = ((AnimButton) findViewById(R.id.btn_topbar_left));
		animbtn.setVisibility(View.VISIBLE);
		animbtn.setBackgroundResource(R.drawable.topbar_rbtn_bg);
		animbtn.setText(R.string.unexpand);
		animbtn.setAnimView(mScrollTabItemGroup);
		mScrollTabItemGroup.setVisibility(View.VISIBLE);

		mListView = (ListView) findViewById(R.id.listview);
		mListView.setOnItemClickListener(this);
		mAdapter = new SelectSmsListAdapter(this, getSms());
		mListView.setAdapter(mAdapter);
	}

	/**
	 * The tabs are bound, the first is checked and the listener is set before the first group's
	 * messages are queried here. The initial list therefore comes from this direct query rather
	 * than from onItemChecked.
	 */
	private ArrayList<Message> getSms() {
		SQLiteHelper sqlHelper = SQLiteHelper.getInstance(this);
		ArrayList<TabObject> groupData = sqlHelper.getMsgType();
		mScrollTabItemGroup.bindView(GroupType.SELECTED_SMS, groupData);
		mScrollTabItemGroup.setCheckedItem(0);
		mScrollTabItemGroup.setOnItemCheckedListener(this);
		ArrayList<Message> arrayList = sqlHelper
				.findMsgById(getFirstGroupKey(groupData));
		sqlHelper.close();
		return arrayList;
	}

	/**
	 * A null tab list gives key 0. Otherwise the id of the first tab is used, matching
	 * setCheckedItem(0) above.
	 */
	private int getFirstGroupKey(ArrayList<TabObject> groupdata) {
		int k = 0;
		if (groupdata != null)
			k = groupdata.get(0).id;
		return k;
	}

	@Override
	public void onItemChecked(ScrollTabItem view) {
		SQLiteHelper sqlHelper = SQLiteHelper.getInstance(this);
		ArrayList<Message> arrayList = sqlHelper.findMsgById(view
				.getGroupId());
		sqlHelper.close();
		mAdapter = new SelectSmsListAdapter(this, arrayList);
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row's text view carries the message id as an Integer tag. The hit is saved before
		// finish() so the count is stored even though the activity closes.
		int smsidInt = (Integer) view.findViewById(R.id.text).getTag();
		updateHit(smsidInt);

		Message message = (Message) parent.getAdapter().getItem(position);
		Intent intent = new Intent();
		intent.putExtra("Content", message.getContent());
		setResult(RESULT_OK, intent);
		finish();
	}

	private void updateHit(int smsid) {
		SQLiteHelper sqlHelper = SQLiteHelper.getInstance(this);
		sqlHelper.saveOrUpdateHits(smsid);
		sqlHelper.close();
	}
}
