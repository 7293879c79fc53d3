/*
 * Lets the user pick contacts for a group SMS, by group tab or from all contacts. Contacts are
 * read from SQLiteHelper, turned into ContactInfo rows in the static contactList, and rows whose
 * phone number already appears in the static contactInfoList are shown as selected. Taps and
 * select-all add rows to or remove them from contactInfoList and keep count in step. Group tabs
 * arrive asynchronously through ContactQueryHandler.handleContactData. Touching the index strip
 * jumps the list to a letter and shows that letter in an overlay window for 500 ms. Confirming or
 * pressing back returns RESULT_OK.
 */
package com.rallatra.smsgroup.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.rallatra.smsgroup.R;
import com.rallatra.smsgroup.adapter.ContactAdapter;
import com.rallatra.smsgroup.bean.Contact;
import com.rallatra.smsgroup.common.ContactQueryHandler;
import com.rallatra.smsgroup.dao.SQLiteHelper;
import com.rallatra.smsgroup.utils.StaticData;
import com.rallatra.smsgroup.view.AnimButton;
import com.rallatra.smsgroup.view.ContactIndexView;
import com.rallatra.smsgroup.view.ScrollTabItem;
import com.rallatra.smsgroup.view.ScrollTabItemGroup;
import com.rallatra.smsgroup.view.ScrollTabItemGroup.GroupType;
import com.rallatra.smsgroup.view.contactsequence.ContactInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 联系人界面<br>
 * 功能：所有联系人显示、分组联系人显示<br>
 */
public class SmsGroupContactActivity extends Activity implements
		View.OnClickListener, ContactIndexView.OnTouchIndexListener,
		AdapterView.OnItemClickListener,
		ScrollTabItemGroup.OnItemCheckedListener,
		ContactQueryHandler.ContactCallBackData {
	private TextView title;
	private AnimButton btn_topbar_left;
	private ListView lst_sgc_contact;
	private ContactIndexView ci_contactIndex;
	private Button btn_sgc_select;
	private Button btn_sgc_sure;
	private ScrollTabItemGroup sab_sgc_group;
	private ContactAdapter adapter;
	/**
	 * Filled from the adapter: maps a section string to the first list position for it.
	 */
	private HashMap<String, Integer> alphaIndexer;// 定义一个哈希用来存放字母的排序
	/**
	 * Indexed by list position, as used in onTouchingIndexChanged.
	 */
	private String[] sections;
	private TextView overlay;// 弹出来的指示字母
	private Handler handler;
	private OverlayThread overlayThread;
	private boolean isAllSelect = false;
	/**
	 * These lists and count are static, so the current selection outlives this activity instance.
	 * contactList holds the rows now shown, contactInfoList the selected contacts, and
	 * contactInfoListTemp the selection set aside when IsDeleteSended is true.
	 */
	public static List<ContactInfo> contactList = new ArrayList<ContactInfo>();
	public static ArrayList<ContactInfo> contactInfoList = new ArrayList<ContactInfo>();
	public static ArrayList<ContactInfo> contactInfoListTemp = new ArrayList<ContactInfo>();
	public static int count = 0;// 选择的数量
	private SQLiteHelper sqliteHelper;
	private ContactQueryHandler queryHandler;
	private boolean isDeleteSended = false;
	private Button btn_topbar_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smsgroupcontact);
		initViews();
		initDatas();
	}

	private void initViews() {
		title = (TextView) this.findViewById(R.id.txt_topbar_title);
		lst_sgc_contact = (ListView) this.findViewById(R.id.list_sgc_contact);
		ci_contactIndex = (ContactIndexView) this
				.findViewById(R.id.ci_sgc_contactIndex);
		btn_sgc_select = (Button) this.findViewById(R.id.btn_sgc_select);
		btn_sgc_sure = (Button) this.findViewById(R.id.btn_sgc_sure);
		sab_sgc_group = (ScrollTabItemGroup) this
				.findViewById(R.id.sab_sgc_type);
		btn_topbar_right = (Button) findViewById(R.id.btn_topbar_right);
		btn_topbar_right.setVisibility(View.VISIBLE);
		btn_topbar_left = (AnimButton) findViewById(R.id.btn_topbar_left);
		btn_topbar_left.setVisibility(View.VISIBLE);
		btn_topbar_left.setAnimView(sab_sgc_group);
		
		initOverlay();// 设置选中时的浮动窗

		title.setText("选择联系人");
		btn_topbar_right.setText("称谓");
		ci_contactIndex.setOnTouchIndexChangedListener(this);
		lst_sgc_contact.setOnItemClickListener(this);
		sab_sgc_group.setOnItemCheckedListener(this);

		btn_topbar_right.setOnClickListener(this);
		btn_sgc_select.setOnClickListener(this);
		btn_sgc_sure.setOnClickListener(this);
	}

	// 初始化数据
	private void initDatas() {
		sqliteHelper = SQLiteHelper.getInstance(this);
		queryHandler = new ContactQueryHandler(getContentResolver());
		queryHandler.setCallBack(this);
		alphaIndexer = new HashMap<String, Integer>();
		handler = new Handler();
		overlayThread = new OverlayThread();
		// With IsDeleteSended, the current selection is moved into contactInfoListTemp and
		// cleared. doContactResult then leaves those numbers out of the list.
		isDeleteSended = (getIntent() == null ? false : getIntent()
				.getBooleanExtra("IsDeleteSended", false));
		if (isDeleteSended) {
			contactInfoListTemp.addAll(contactInfoList);
			count = 0;
			contactInfoList.clear();
		}

		// 查询所有的联系人
		queryAllContact();
		// 查询所有的分组信息
		queryAllGroup();
	}

	/*
	 * 查询所有的联系人
	 */
	private void queryAllContact() {
		sqliteHelper = SQLiteHelper.getInstance(this);
		ArrayList<Contact> contacts = sqliteHelper.findAllContact();
		doContactResult(contacts);
		sqliteHelper.close();
	}

	/*
	 * 查询所有的分组信息
	 */
	private void queryAllGroup() {
		queryHandler.getContactGroupDatas();
	}

	/**
	 * The query result is rebuilt into contactList, and a new adapter, index and sections are
	 * created. The stored selection is then reapplied, so the check marks survive a tab switch.
	 */
	private void doContactResult(ArrayList<Contact> contacts) {
		if (contactList == null) {
			contactList = new ArrayList<ContactInfo>();
		}
		contactList.clear();
		String lastNameInfo = "";
		if (isDeleteSended) {
			// Contacts whose number appears in contactInfoListTemp are dropped. The flag makes
			// iterator.remove() run at most once per contact, because a second call without next()
			// throws IllegalStateException.
			Iterator<Contact> iterator = contacts.iterator();
			while (iterator.hasNext()) {
				Contact contact = iterator.next();
				boolean flag = true;
				for (ContactInfo contactInfo : contactInfoListTemp) {
					if (contact.getPhoneNum().equals(
							contactInfo.getContactPhoneNumber())) {
						if (flag == true) {
							iterator.remove();
							flag = false;
						}
					}
				}
			}
		}
		
		for (Contact contact : contacts) {
			ContactInfo contactInfo = new ContactInfo();
			String name = contact.getName();
			String number = contact.getPhoneNum();
			String sortKey = contact.getSortKey();
			String title = contact.getCallName();
			String nullText;
			// Only the first of consecutive rows with the same name keeps the name in nullText;
			// repeats get "{#null}". For example, names Ann, Ann, Bob give Ann, {#null}, Bob.
			if (!lastNameInfo.equals(name)) {
				lastNameInfo = name;
				nullText = name;
			} else {
				nullText = "{#null}";
			}
			contactInfo.setContactName(name);
			contactInfo.setContactPhoneNumber(number);
			contactInfo.setContactSortKey(sortKey);
			contactInfo.setContactTitle(title);
			contactInfo.setNullText(nullText);
			contactList.add(contactInfo);
		}

		adapter = new ContactAdapter(this, contactList, this);
		lst_sgc_contact.setAdapter(adapter);

		alphaIndexer = adapter.getAlphaIndexer();
		sections = adapter.getSections();

		setSelectItem(contactInfoList);
		setSureButtonText();
		setSelectButtonText();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_topbar_right:
			Intent intent = new Intent(this, EditNameActivity.class);
			startActivityForResult(intent, StaticData.RQ_TITLE);
			break;
		case R.id.btn_sgc_select:
			if (isAllSelect) {
				// 取消选中
				selectAllItem(false);
				isAllSelect = false;
			} else {
				// 全部选中
				selectAllItem(true);
				isAllSelect = true;
			}
			break;
		case R.id.btn_sgc_sure:
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.chk_contact:
			// The checkbox's tag holds its row position. Re-sending it as an item click sends
			// checkbox taps through onItemClick, so the toggling logic is shared.
			int tag = Integer.parseInt(v.getTag().toString());
			lst_sgc_contact.performItemClick(v.getRootView(), tag, tag);
			break;

		default:
			break;
		}
	}

	/**
	 * 全选按钮功能实现函数
	 */
	private void selectAllItem(boolean flag) {
		// Shown rows are first removed from contactInfoList by number and then re-added, so no
		// number is added twice. count becomes the shown size: with A (shown) and Z (another
		// group) selected and A, B shown, the list ends as Z, A, B and count is 2.
		if (flag) {
			for (ContactInfo one : contactList) {
				one.setSelect(true);
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			
			Iterator<ContactInfo> iterator = contactInfoList.iterator();
			while (iterator.hasNext()) {
				ContactInfo contactInfo = iterator.next();
				boolean iFlag = true;
				for (ContactInfo one : contactList) {
					if (contactInfo.getContactPhoneNumber().equals(one.getContactPhoneNumber())) {
						if (iFlag == true) {
							iterator.remove();
							iFlag = false;
						}
					}
				}
			}
			
			contactInfoList.addAll(contactList);
			count = contactList.size();
			btn_sgc_sure.setText("确定(" + contactList.size() + ")");
			btn_sgc_select.setText("取消选中");
		} else {
			for (ContactInfo one : contactList) {
				one.setSelect(false);
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			
			// Deselecting drops only the shown numbers, so selections made under other groups
			// remain in contactInfoList.
			Iterator<ContactInfo> iterator = contactInfoList.iterator();
			while (iterator.hasNext()) {
				ContactInfo contactInfo = iterator.next();
				boolean iFlag = true;
				for (ContactInfo one : contactList) {
					if (contactInfo.getContactPhoneNumber().equals(one.getContactPhoneNumber())) {
						if (iFlag == true) {
							iterator.remove();
							iFlag = false;
						}
					}
				}
			}
			
			count = 0;
			btn_sgc_sure.setText("确定");
			btn_sgc_select.setText("全部选中");
		}
	}

	/**
	 * 判断发信箱里面是否已经在联系人中被选择
	 * 
	 */
	private void setSelectItem(ArrayList<ContactInfo> contactInfos) {
		// count is rebuilt from matches between the selection and the shown rows. Each pair with
		// an equal number adds one, so two shown rows sharing a number both count.
		count = 0;
		for (ContactInfo contactInfo : contactInfos) {
			for (int i = 0; i < contactList.size(); i++) {
				if (contactInfo.getContactPhoneNumber().equals(
						contactList.get(i).getContactPhoneNumber())) {
					contactList.get(i).setSelect(true);
					count++;
				}
			}
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		setSureButtonText();
		setSelectButtonText();
	}


	// 初始化弹出
	private void initOverlay() {
		// The overlay is added as its own application window, not focusable and not touchable, so
		// touches pass through to the list. If adding fails, the error is only printed.
		try {
			overlay = (TextView) LayoutInflater.from(this).inflate(
					R.layout.smsgroupoverlay, null);
			overlay.setVisibility(View.INVISIBLE);
			LayoutParams lp = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT,
					LayoutParams.TYPE_APPLICATION,
					LayoutParams.FLAG_NOT_FOCUSABLE
							| LayoutParams.FLAG_NOT_TOUCHABLE,
					PixelFormat.TRANSLUCENT);
			WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			manager.addView(overlay, lp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTouchingIndexChanged(String s) {
		// A letter with no contacts is ignored. removeCallbacks restarts the 500 ms hide timer, so
		// dragging across letters keeps the overlay up until the finger stops.
		if (alphaIndexer.get(s) != null) {
			int position = alphaIndexer.get(s);
			lst_sgc_contact.setSelection(position);
			overlay.setText(sections[position]);
			overlay.setVisibility(View.VISIBLE);
			handler.removeCallbacks(overlayThread);
			handler.postDelayed(overlayThread, 500);
		}
	}

	/**
	 * 设置确定按钮的样式
	 * 
	 */
	private void setSureButtonText() {
		if (count > 0) {
			btn_sgc_sure.setText("确定" + "(" + count + ")");
		} else {
			btn_sgc_sure.setText("确定");
		}
	}

	/**
	 * 设置全选按钮的样式
	 * 
	 */
	private void setSelectButtonText() {
		// True only when every shown contact is in contactInfoList; the checks below override it
		// for count equal to the list size and for an empty list.
		for (ContactInfo contactInfo : contactList) {
			isAllSelect = false;
			for (ContactInfo mContactInfo : contactInfoList) {
				if (contactInfo.getContactPhoneNumber().equals(mContactInfo.getContactPhoneNumber())) {
					isAllSelect = true;
					break;
				}
			}
			if (!isAllSelect) {
				break;
			}
		}
		if (isAllSelect) {
			btn_sgc_select.setText("取消选中");
		} else {
			btn_sgc_select.setText("全部选中");
		}
		if (count == contactList.size()) {
			btn_sgc_select.setText("取消选中");
			isAllSelect = true;
		}
		if(contactList.isEmpty()){
			btn_sgc_select.setText("全部选中");
		}
	}

	// 实现点击一次选择联系人，再次点击取消
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Deselect removes the last contactInfoList entry with the same number, and lowers count
		// only if one was found. Select appends the shown ContactInfo object itself.
		if (contactList.get(position).isSelect()) {
			contactList.get(position).setSelect(false);
			if (!contactInfoList.isEmpty()) {
				int k = -1;
				for (int i = 0; i < contactInfoList.size(); i++) {
					if (contactList.get(position).getContactPhoneNumber()
							.equals(contactInfoList.get(i).getContactPhoneNumber()))
						k = i;
				}
				if (k >= 0){
					contactInfoList.remove(k);
					count--;
				}
			}
		} else {
			contactList.get(position).setSelect(true);
			contactInfoList.add(contactList.get(position));
			count++;
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		setSureButtonText();
		setSelectButtonText();
	}

	/**
	 * Despite the name, this Runnable is posted on the main-thread Handler and no thread is
	 * started. It hides the overlay.
	 */
	private class OverlayThread implements Runnable {

		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}
	}

	/**
	 * 释放资源
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// The overlay window added in initOverlay must be removed here, or the window outlives the
		// activity.
		manager.removeView(overlay);
	}

	@Override
	public void onItemChecked(ScrollTabItem view) {
		int gid = view.getGroupId();
		// Clearing contactList makes doContactResult build a new list. GROUP_ALL reloads every
		// contact; any other id loads only that group's members.
		contactList = null;
		if (gid == ScrollTabItemGroup.GROUP_ALL) {
			queryAllContact();
		} else {
			sqliteHelper = SQLiteHelper.getInstance(this);
			ArrayList<Contact> contacts = sqliteHelper.getGroupDatasByGroupId(gid);
			doContactResult(contacts);
			sqliteHelper.close();
		}
	}

	@Override
	public void handleContactData(Object result, int token) {
		switch (token) {
		case ContactQueryHandler.TOKEN_CONTACT_GROUP:
			// The group map binds the tab strip. The first tab is checked, and only then is the
			// listener attached.
			Map<String, Integer> groups = (Map<String, Integer>) result;
			sab_sgc_group.bindView(GroupType.CONTACT, groups);
			sab_sgc_group.setCheckedItem(0);
			sab_sgc_group.setOnItemCheckedListener(this);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RQ_TITLE is the title editor; all contacts are reloaded so edited titles show, and
		// the all-contacts tab is checked to match.
		if(RESULT_OK == resultCode && requestCode == StaticData.RQ_TITLE) {
			// 查询所有的联系人
			queryAllContact();
			sab_sgc_group.setCheckedItem(0);
		}
	}
	
	/**
	 * 按下返回键时同样设置结果为 RESULT_OK。
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
		}
		// The event still goes to the superclass, so back keeps its normal handling after the
		// result is set.
		return super.dispatchKeyEvent(event);
	}
}
