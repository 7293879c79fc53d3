/*
 * A horizontal strip of ScrollTabItem tabs that acts as a single-choice selector and fills each
 * tab's badge with a count read through SQLiteHelper. The title-and-id bindView variants build
 * tabs from a map or a list, adding an "all" tab with id GROUP_ALL first for the CONTACT type.
 * Each tab reports clicks back here, where onTabViewChange unchecks the previous tab, checks the
 * new one and passes it to the OnItemCheckedListener. setCheckedItem selects a tab by child index
 * without notifying the listener.
 */
package com.rallatra.smsgroup.view;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.rallatra.smsgroup.R;
import com.rallatra.smsgroup.bean.Message;
import com.rallatra.smsgroup.dao.SQLiteHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class ScrollTabItemGroup extends LinearLayout implements ScrollTabItem.OnTabViewChangeListener {
    private final static String TAG = "ScrollTabItemGroup";
    private final static boolean DEBUG = false;
    private OnItemCheckedListener mOnItemCheckedListener;
    /**
     * The one tab currently shown as checked; null until the first selection.
     */
    private ScrollTabItem mCurrentItem;
    
    private Context mContext;
    
    /**
     * Id stored on the "all" tab; getItemCount treats it as a request for every contact rather
     * than one group.
     */
    public static final int GROUP_ALL = -1;

    public ScrollTabItemGroup(Context context) {
        this(context, null);
    }

    public ScrollTabItemGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public interface OnItemCheckedListener {
        void onItemChecked(ScrollTabItem tabItem);
    }

    public void setOnItemCheckedListener(OnItemCheckedListener onItemCheckedListener) {
        mOnItemCheckedListener = onItemCheckedListener;
    }

    public enum GroupType {
        SELECTED_SMS,
        CONTACT
    }
    
    public static class TabObject {
    	public int id;
    	public String title;
    	public TabObject(int i, String t) {
    		id = i;
    		title = t;
    	}
    }
    
	public void bindView(GroupType type, Map<String, Integer> groupMap) {
		if (type == GroupType.CONTACT) {
			addFirstItem(type);
		}
		
		// Tabs follow the map's iteration order, which depends on the Map implementation that is
		// passed in.
		Set<Entry<String, Integer>> entrys = groupMap.entrySet();
		Iterator<Entry<String, Integer>> it = entrys.iterator();
		while (it.hasNext()) {
			Entry<String, Integer> entry = it.next();
			// Title and id travel in a ContentValues so that both bindView variants and
			// addFirstItem can share addScrollTabItem.
			ContentValues cv = new ContentValues();
			cv.put("title", entry.getKey());
			cv.put("id", entry.getValue());
			addScrollTabItem(type, cv);
		}
	}
	
    public void bindView(GroupType type, ArrayList<TabObject> groupdata) {
    	if (type == GroupType.CONTACT) {
    		addFirstItem(type);
    	}

    	int size = groupdata.size();
    	for(int i = 0; i < size; i++) {
    		ContentValues cv = new ContentValues();
    		cv.put("title", groupdata.get(i).title);
    		cv.put("id", groupdata.get(i).id);
    		addScrollTabItem(type, cv);
    	}
    }

    private void addFirstItem(GroupType type) {
		ContentValues cv = new ContentValues();
		String title = getResources().getString(R.string.str_all);
		cv.put("title", title);
		cv.put("id", GROUP_ALL);
		addScrollTabItem(type, cv);
    }

    private void addScrollTabItem(GroupType type, ContentValues cv) {
	    String title = cv.getAsString("title");
	    Integer id = cv.getAsInteger("id");
	    ScrollTabItem scrollTabItem = new ScrollTabItem(mContext);
	    LayoutParams mainLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    mainLp.leftMargin = 5;
	    scrollTabItem.setLayoutParams(mainLp);
	    scrollTabItem.setOnTabViewChangeListener(ScrollTabItemGroup.this);
	    scrollTabItem.setItemText(title);
	    scrollTabItem.setGroupId(id);
	    // Made visible before setCountText, which hides the badge again when the count is zero or
	    // less.
	    scrollTabItem.setCountTextVisibility(VISIBLE);
	    // One database lookup runs for each tab while the strip is being bound.
	    scrollTabItem.setCountText(getItemCount(type, id));
	    addView(scrollTabItem);
    }
    
    /**
     * SELECTED_SMS counts the messages found for the id, treating a null list as 0; CONTACT counts
     * all contacts for GROUP_ALL and the group's entries for any other id.
     */
    private int getItemCount(GroupType type, int id) {
    	SQLiteHelper sqlHelper = SQLiteHelper.getInstance(mContext);
    	int count = 0;
    	if (type == GroupType.SELECTED_SMS) {
	        ArrayList<Message> arrayList = sqlHelper.findMsgById(id);
	        // The helper is closed right after each query, and the count is taken from the list
	        // that was already returned.
	        sqlHelper.close();
	        count = (arrayList == null) ? 0 : arrayList.size();
    	} else if (type == GroupType.CONTACT) {
	    	if (id == GROUP_ALL) {
	    		Cursor cursor = sqlHelper.fetchAllContact();
	    		count = cursor.getCount();
	    		cursor.close();
	    	} else {
	    		count = sqlHelper.getGroupDatasByGroupId(id).size();
	    	}
	    	sqlHelper.close();
    	}
    	return count;
    }

    /**
     * Adds tabs that are already built as they are: unlike the other bindView variants, no margin,
     * text, id or count is set here.
     */
    public void bindView(ArrayList<ScrollTabItem> arrayList) {
        for (ScrollTabItem scrollTabItem : arrayList) {
            LayoutParams mainLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            scrollTabItem.setLayoutParams(mainLp);
            scrollTabItem.setOnTabViewChangeListener(ScrollTabItemGroup.this);
            addView(scrollTabItem);
        }
    }

    @Override
    public void onTabViewChange(ScrollTabItem view, boolean isOn) {
        // instanceof is also false for null, so the first selection has no earlier tab to uncheck.
        if (mCurrentItem instanceof ScrollTabItem) {
            mCurrentItem.setItemChecked(false);
        }
        mCurrentItem = view;
        mCurrentItem.setItemChecked(true);
        // Precondition: a listener must be registered before any tab is clicked, since this call
        // is made without a null check.
        mOnItemCheckedListener.onItemChecked(mCurrentItem);
    }
    
    /**
     * Unchecks the earlier item but does not notify the listener; an index out of range leaves
     * mCurrentItem null.
     */
    public void setCheckedItem(int position) {
        if (mCurrentItem != null) {
            mCurrentItem.setItemChecked(false);
        }
        // When the strip was empty before a CONTACT bindView, position 0 is the "all" tab added by
        // addFirstItem.
        mCurrentItem = (ScrollTabItem)getChildAt(position);
        if (mCurrentItem != null) {
            mCurrentItem.setItemChecked(true);
        }
    }
}
