/*
 * Backs a contact list of ContactInfo rows grouped under first-letter headers. The constructor
 * precomputes, from the sort keys, which index each letter group starts at, for use by an index
 * bar through the getters. getView reuses row holders, binds the contact fields and checkbox, and
 * shows the letter header only on the first row of each group. getAlpha reduces a sort key to an
 * uppercase ASCII letter or "#". Each checkbox carries its row position as its tag, so the shared
 * click listener can locate the contact.
 */
package com.rallatra.smsgroup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallatra.smsgroup.R;
import com.rallatra.smsgroup.view.contactsequence.ContactInfo;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class ContactAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<ContactInfo> list;
	/**
	 * Maps each letter to the index where its group starts. If a letter appears in two separate
	 * runs, the later run's index replaces the earlier one.
	 */
	private HashMap<String, Integer> alphaIndexer;  
	/**
	 * Has the same length as the list; only group-start positions hold a letter and the rest stay
	 * null.
	 */
	private String[] sections;
	private View.OnClickListener onClickListener;

	public ContactAdapter(Context context, List<ContactInfo> list,View.OnClickListener onClickListener) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.onClickListener = onClickListener;
		
		alphaIndexer = new HashMap<String, Integer>();  
        sections = new String[list.size()];  
          
        for (int i = 0; i < list.size(); i++) {  
            // 当前汉语拼音首字母    
            String currentStr = getAlpha(list.get(i).getContactSortKey());  
            // 上一个汉语拼音首字母，如果不存在为“ ”    
            String previousStr = (i - 1) >= 0 ? getAlpha(list.get(i - 1).getContactSortKey()) : " ";  
            // Row 0 is compared with " ", which getAlpha never returns, so row 0 always starts a
            // group. For example, keys "anna", "Bob", "bill" give A at 0 and B at 1, with sections
            // ["A","B",null].
            if (!previousStr.equals(currentStr)) {  
                String name = getAlpha(list.get(i).getContactSortKey());  
                alphaIndexer.put(name, i);  
                sections[i] = name;  
            }  
        }  
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return  list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflation and the listener hookup happen only for a new view; a recycled view keeps its
		// holder and listener.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.smsgroupcontact_item, null);
			holder = new ViewHolder();
			holder.alpha = (TextView) convertView.findViewById(R.id.txt_contactIndex);
			holder.name = (TextView) convertView.findViewById(R.id.txt_contactName);
			holder.title = (TextView) convertView.findViewById(R.id.txt_contactTitle);
			holder.number = (TextView) convertView.findViewById(R.id.txt_contactNumber);
			holder.check = (CheckBox) convertView.findViewById(R.id.chk_contact);
			holder.linear = (LinearLayout) convertView.findViewById(R.id.linear_contact);
			holder.line = (ImageView) convertView.findViewById(R.id.img_contactLine);
			if(this.onClickListener!=null){
				holder.check.setOnClickListener(onClickListener);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.check.postInvalidate();
		
		ContactInfo mContent = list.get(position);
		holder.name.setText(mContent.getContactName());
		holder.number.setText(mContent.getContactPhoneNumber());
		// A null title shows the placeholder; any other title is wrapped in parentheses.
		holder.title.setText(mContent.getContactTitle()==null?"(未设称谓)":"("+mContent.getContactTitle()+")");
		// Checked state and tag are reset on every bind because a recycled checkbox still carries
		// the previous row's values.
		holder.check.setChecked(mContent.isSelect());
		holder.check.setTag(position);
		
		
		// 将第一个首字母提取出来，如果与前面的首字母不同，则将首字母显示出来，如果相同，则不显示 
		String currentStr = getAlpha(list.get(position).getContactSortKey());  
        String previousStr = (position - 1) >= 0 ? getAlpha(list.get(position - 1).getContactSortKey()) : " ";  
        // The header must be explicitly hidden otherwise, or a recycled view would keep an old
        // header.
        if (!previousStr.equals(currentStr)) {  
        	holder.alpha.setVisibility(View.VISIBLE);  
        	holder.alpha.setText(currentStr);  
        } else {  
        	holder.alpha.setVisibility(View.GONE);  
        }  
        
        // Rows whose getNullText equals the literal marker hide the contact body and divider but
        // can still show a header. getNullText must not return null here.
        if(mContent.getNullText().equals("{#null}")){
        	holder.linear.setVisibility(View.GONE);
        	holder.line.setVisibility(View.GONE);
        }else{
        	holder.linear.setVisibility(View.VISIBLE);
        	holder.line.setVisibility(View.VISIBLE);
        }

		return convertView;
	}
	
	/**  
     * 获取汉语拼音首字母，英文字母返回对应大写，其他一律用#代替  
     */  
    private String getAlpha(String str) {  
        // Trims the key and keeps the first character, uppercased if it is an ASCII letter. Null,
        // blank, digits and other characters all give "#"; for example, " zoe" gives "Z" and "3x"
        // gives "#".
        String  sortKey=null;
        if (str==null) {  
            sortKey = "#";  
        } else if (str.trim().length()==0) {  
            sortKey = "#";  
        } else {  
            char c = str.trim().substring(0, 1).charAt(0);  
            // 正则表达式，判断首字母是否是英文字母    
            Pattern pattern = Pattern.compile("^[A-Za-z]+$");  
            if (pattern.matcher(c + "").matches()) {  
                sortKey = (c + "").toUpperCase();  
            } else {  
                sortKey = "#";  
            }  
        }  
        return sortKey;  
    } 
	
	private class ViewHolder {
		TextView alpha;
		TextView name;
		TextView title;
		TextView number;
		CheckBox check;
		LinearLayout linear;
		ImageView line;
	}
	
	/**
	 * The setters replace the stored arrays but do not affect getView, which recomputes headers
	 * from the list.
	 */
	public HashMap<String, Integer> getAlphaIndexer() {  
        return alphaIndexer;  
    }  
  
	public void setAlphaIndexer(HashMap<String, Integer> alphaIndexer) {  
        this.alphaIndexer = alphaIndexer;  
    }  
	
	public String[] getSections() {  
        return sections;  
    }  
  
	public void setSections(String[] sections) {  
        this.sections = sections;  
    }  
}
