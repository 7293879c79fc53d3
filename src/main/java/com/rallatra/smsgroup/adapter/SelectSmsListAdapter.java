/*
 * Shows each quick message's text as one list row and tags the row's text view with the message's
 * smsid as an Integer, so a click handler can read the id from the view. Rows are inflated once
 * and then reused through convertView.
 */
package com.rallatra.smsgroup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallatra.smsgroup.R;
import com.rallatra.smsgroup.bean.Message;

import java.util.ArrayList;

/**
 * 快捷短信列表，每行的文本控件以短信id为tag
 */
public class SelectSmsListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<Message> mMsgList;

	public SelectSmsListAdapter(Context context, ArrayList<Message> msgList) {
		mInflater = LayoutInflater.from(context);
		mMsgList = msgList;
	}

	@Override
	public int getCount() {
		return mMsgList.size();
	}

	@Override
	public Object getItem(int position) {
		return mMsgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, not smsid values; the smsid travels in the text view's tag.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, so the layout params on the XML root are not applied.
			convertView = mInflater.inflate(R.layout.select_sms_list_item, null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.text);
		Message msg = mMsgList.get(position);
		text.setText(msg.getContent());
		text.setTag(Integer.valueOf(msg.getSmsid()));
		return convertView;
	}
}
