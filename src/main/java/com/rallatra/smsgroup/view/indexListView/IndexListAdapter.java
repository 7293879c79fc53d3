/*
 * Feeds a list with one row per entry of a string array. Each row shows the entry's text and a
 * one-character index taken from the first character of that entry's HanziToPinyin sort key. A row
 * hides its index when it matches the row above, so the character appears once for each run of
 * consecutive rows that share it.
 */
package com.rallatra.smsgroup.view.indexListView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallatra.smsgroup.R;

import java.util.ArrayList;
import java.util.List;

public class IndexListAdapter extends BaseAdapter {
	private static final String TAG = "IndexListAdapter";
	private static final boolean DEBUG = false;
	private LayoutInflater mInflater;
	/**
	 * One sort-key character per entry, in the same order as mCnContent. Its size is the row
	 * count, so both stay index-aligned.
	 */
	private List<String> mIndexes;
	private String[] mCnContent;

	public IndexListAdapter(Context context, String[] cn_content) {
		mInflater = LayoutInflater.from(context);
		mIndexes = getIndexes(cn_content);
		mCnContent = cn_content;
	}

	@Override
	public int getCount() {
		return mIndexes.size();
	}

	@Override
	public Object getItem(int position) {
		return mIndexes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		convertView = mInflater.inflate(R.layout.index_list_item, null);

		TextView indexTextView = (TextView) convertView.findViewById(R.id.index);

		String currentStr = mIndexes.get(position).trim();
		indexTextView.setText(currentStr);

		// Only the first item of each section shows its index letter
		if (position - 1 >= 0) {
			// Row 0 never reaches this comparison, so it keeps whatever index visibility the
			// inflated layout declares.
			String preStr = mIndexes.get(position - 1).trim();
			if (currentStr.equals(preStr)) {
				indexTextView.setVisibility(View.GONE);
			} else {
				indexTextView.setVisibility(View.VISIBLE);
			}
		}

		TextView content = (TextView) convertView.findViewById(R.id.name);
		content.setText(mCnContent[position]);

		return convertView;
	}

	private ArrayList<String> getIndexes(String[] content) {
		ArrayList<String> listdata = new ArrayList<String>();

		for (int i = 0; i < content.length; i++) {
			// An entry whose sort key is empty would make charAt(0) throw here.
			listdata.add(String.valueOf((HanziToPinyin.getInstance().getSortKey(content[i]).charAt(0))));
		}
		return listdata;
	}
}
