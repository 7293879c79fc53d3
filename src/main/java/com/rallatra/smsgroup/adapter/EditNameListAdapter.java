/*
 * Lets the user choose a custom call name of at most four characters for each Contact. Choices
 * live in mCallNameMap, keyed by list position. The constructor seeds that map either from each
 * contact's stored call name or from a default choice: name, short name, nickname plus suffix, or
 * none. Each row has an edit box that writes through a TextWatcher and up to three buttons that
 * fill the box. getSaveContent copies the map back into the same Contact objects, storing empty
 * values as null.
 */
package com.rallatra.smsgroup.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rallatra.smsgroup.R;
import com.rallatra.smsgroup.bean.Contact;
import com.rallatra.smsgroup.dao.PreferencesHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class EditNameListAdapter extends BaseAdapter {

    private static final String TAG = "EditNameListAdapter";
    private static final boolean DEBUG = false;

    private Context mContext;

    private LayoutInflater mInflater;

    private ArrayList<Contact> mContactList;

    /**
     * getDisplayName applies this limit to names, button labels and typed text.
     */
    private static final int MAX_NAME_LENGTH = 4; // 定义人名字或称呼的最大长度
    
    /**
     * Expected to be "name_check", "sname_check", "cname_check" or "no_check" and read only when
     * mCustomFirst is false. Any other value leaves the map without entries.
     */
    private String mDefaultChecked;
	
	/**
	 * Keyed by list position, so it stays valid only while mContactList is not reordered.
	 */
	private Map<Integer, String> mCallNameMap = new HashMap<Integer, String>();// 存放自定义称呼

	private boolean mCustomFirst = true;	// 标示是否优先使用自定义称呼
    

    public EditNameListAdapter(Context context,
	    ArrayList<Contact> contactList, String defaultChecked, boolean customFirst) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mDefaultChecked = defaultChecked;
		mCustomFirst = customFirst;
		mContactList = contactList;
		
		// Seeding runs once here; getView only reads from and writes to the map afterwards.
		initCallNameMap(contactList);
    }
    
    /** 返回最终的自定义内容 */
	public Map<Integer, String> getCustomContent() {
		// Returns the adapter's own map, not a copy.
		return mCallNameMap;
	}   
	
	@Override
	public int getCount() {
		return mContactList.size();
	}

	@Override
	public Object getItem(int position) {
		return mContactList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so each bind gets fresh views and fresh listeners
		// rather than adding to old ones.
		View contentView = mInflater.inflate(R.layout.edit_name_list_item, null);
		final ViewHolder holder = new ViewHolder();
		initView(holder, contentView);
		
		if (mContactList != null) {
			setValueAndListener(holder, position);
			// Even positions get the white background and odd positions the blue one.
			if (position % 2 == 0) {
				contentView.setBackgroundResource(R.drawable.list_item_white);
			} else {
				contentView.setBackgroundResource(R.drawable.list_item_blue);
			}
		}
		return contentView;
	}

	private void initView(ViewHolder holder, View contentView) {
	  	holder.name = (TextView) contentView.findViewById(R.id.name); // 显示联系人
		holder.editCallName = (EditText) contentView.findViewById(R.id.editCallName);
		holder.btnName = (Button) contentView.findViewById(R.id.btnName);
		holder.btnsName = (Button) contentView.findViewById(R.id.btnSName);
		holder.btncName = (Button) contentView.findViewById(R.id.btnCName);
	}

	private void setValueAndListener(final ViewHolder holder, final int position) {
		//为name按钮和编辑框赋值
		final String name = getDisplayName(mContactList.get(position).getName()); // 有可能有的人没有人名
		if(name != null) {
			holder.name.setText(name);
		} else {
			holder.name.setText("");
		}
		
		final String maxLengthText = mContext.getResources().getString(R.string.edit_name_length2);
		// 添加自定义称呼编辑框文本变化监听
        holder.editCallName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String mCurrentCallName = s.toString();// 当前自定义称呼
				// Longer text is cut to four characters and written back; for example, "ABCDE"
				// becomes "ABCD". The setText call runs this watcher again with four characters,
				// which takes the else branch. The stored value is also set into the box after
				// this watcher is attached, so it passes through here too, and a null entry
				// becomes "".
				if (mCurrentCallName.length() > MAX_NAME_LENGTH) { // 判断自定义称呼长度
					Toast.makeText(mContext, maxLengthText, 500).show(); // 吐司长度不超过4字的提示
					// 使编辑框自定义称呼为截断后的称呼
					mCurrentCallName = getDisplayName(mCurrentCallName);
					mCallNameMap.put(position, mCurrentCallName);
					holder.editCallName.setText(mCurrentCallName);
					holder.editCallName.setSelection(MAX_NAME_LENGTH); // 设置光标在最后
				} else {
					// 自定义称呼放入表中
					mCallNameMap.put(position, mCurrentCallName);
				}
			}
		});
        // 添加显示编辑框内容
        holder.editCallName.setText(mCallNameMap.get(position));
        
        
      	//为按钮赋值且设监听
        // 设名按钮
		if(name != null) {
			holder.btnName.setText(name);
			holder.btnName.setVisibility(View.VISIBLE);
		} else {
			holder.btnName.setVisibility(View.GONE);
		}
		
		// 设置监听生成自定义称呼
		holder.btnName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing and then setting both pass through the watcher, leaving the map entry
				// equal to the chosen name; the explicit put stores the same value.
				holder.editCallName.setText("");
				holder.editCallName.setText(name);
				mCallNameMap.put(position, name);
			}
		});
		
		// 设简称按钮
		final String sName = getDisplayName(mContactList.get(position).getsName());
		if(sName != null) {
			holder.btnsName.setText(sName);
			holder.btnsName.setVisibility(View.VISIBLE);
		} else {
			holder.btnsName.setVisibility(View.GONE);
		}
		
		// 设置监听生成自定义称呼
		holder.btnsName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				holder.editCallName.setText("");
				holder.editCallName.setText(sName);
				mCallNameMap.put(position, sName);
			}
		});
		
		// 设昵称按钮
		final String cName = mContactList.get(position).getcName();
		// The nickname button shows only when the contact has a nickname and the suffix preference
		// is non-empty.
		if(cName != null) {
			// 后缀为空时不显示昵称按钮
			if(isEmpty(getNameSuffix())) {
				holder.btncName.setVisibility(View.GONE);
			} else {
				// The label is the nickname with the str_manager text removed, the suffix
				// appended, then truncated; for example, "ABC" with suffix "DE" gives "ABCD".
				holder.btncName.setText(getDisplayName(getCNameWithSuffix(cName)));
				holder.btncName.setVisibility(View.VISIBLE);
			}
		} else {
			holder.btncName.setVisibility(View.GONE);
		}
		// 设置监听生成自定义称呼
		holder.btncName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String changedCName = getDisplayName(getCNameWithSuffix(cName));
				holder.editCallName.setText("");
				holder.editCallName.setText(changedCName);
				mCallNameMap.put(position, changedCName);
			}
		});
	}

	/** 得到后缀 */
	private String getNameSuffix() {
		// Reads "cname_suffix" from the "default_name" preferences on every call, defaulting to an
		// empty string.
		PreferencesHelper helper = new PreferencesHelper(mContext, "default_name");
		return helper.getString("cname_suffix", "");
	}
	
	/** 判断字符串是否为空 */
	private boolean isEmpty(String s) {
		return TextUtils.isEmpty(s);
	}
	
	/** 根据输入的名字自动截取到固定长度并返回 */
	private String getDisplayName(String n) {
		// Null passes through unchanged; longer strings keep their first four chars.
		String name = null;
		if(n == null) {
			return null;
		}
		name = n;
		if (name.length() > MAX_NAME_LENGTH) {
			name = name.subSequence(0, MAX_NAME_LENGTH).toString();
		}
		return name;
	}
	
	/** 初始化自定义称呼表 */
	private void initCallNameMap(ArrayList<Contact> list) {
		// Creates entries only for indexes 0 to size-1, matching the positions getView and
		// getSaveContent use.
		for (int i=0; i<list.size(); i++) {
			if (mCustomFirst) {
				// With customFirst, the stored call name is used regardless of mDefaultChecked.
				mCallNameMap.put(i, getDisplayName(list.get(i).getCallName()));
			} else {
				String checkType = mDefaultChecked;
				// mDefaultChecked must be non-null in this branch, since equals is called on it.
				if (checkType.equals("name_check")) {
					mCallNameMap.put(i, getDisplayName(list.get(i).getName()));
				} else if (checkType.equals("sname_check")) {
					mCallNameMap.put(i, getDisplayName(list.get(i).getsName()));
				} else if (checkType.equals("cname_check")) {
					String cname = list.get(i).getcName();
					if (cname != null) {
						// An empty suffix stores null, matching the hidden nickname button.
						if (isEmpty(getNameSuffix())) {
							mCallNameMap.put(i, null);
						} else {
							String changedCName = getDisplayName(getCNameWithSuffix(cname));
							mCallNameMap.put(i, changedCName);
						}
	            	} else {
	            		mCallNameMap.put(i, null);
	            	}
				} else if (checkType.equals("no_check")) {
					mCallNameMap.put(i, null);
				}
			}
		}
	}
	
	private String getCNameWithSuffix(String cname) {
		// Removes every occurrence of the str_manager text, then appends the suffix without
		// truncating; callers truncate.
		cname = cname.replace(mContext.getText(R.string.str_manager), "") + getNameSuffix();
		return cname;
	}

	/** 将自定义称呼写回联系人列表，空称呼记为null */
	public ArrayList<Contact> getSaveContent() {
		Map<Integer, String> tempCallNameMap = getCustomContent();
		
		// Keys are indexes into mContactList, so the list's order and size must be unchanged since
		// construction.
		Iterator<Map.Entry<Integer, String>> it = tempCallNameMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, String> entry = it.next();
			int position = entry.getKey();
			String content = entry.getValue();
			// TextUtils.isEmpty treats null and "" alike, so both save as a null call name.
			if (isEmpty(content)) {
				mContactList.get(position).setCallName(null);
			} else {
				// 取出当前自定义称呼内容
				mContactList.get(position).setCallName(content);
			}
		}
		
		// Returns the same list instance, updated in place.
		return mContactList;
	}
    
  	private class ViewHolder{
  		TextView name;// 当前人名， 
  		EditText editCallName; // 编辑框
  		Button btnName; // 名按钮
  		Button btnsName; // 简称按钮
  		Button btncName; // 昵称按钮
  	}    

}
