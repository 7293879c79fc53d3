/*
 * Index bar whose entries are "#" followed by A to Z, 27 in all. Its listener passes on only the
 * touched letter.
 */
package com.rallatra.smsgroup.view;

import android.content.Context;
import android.util.AttributeSet;

import com.rallatra.smsgroup.view.indexListView.IndexView;

import java.util.ArrayList;

/**
 * 联系人界面右侧的"#"、A-Z索引条
 */
public class ContactIndexView extends IndexView {

    public ContactIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ArrayList<String> index = new ArrayList<String>();
        index.add("#");
        for (char c = 'A'; c <= 'Z'; c++) {
            index.add(String.valueOf(c));
        }
        setIndex(index);
    }

    public void setOnTouchIndexChangedListener(final OnTouchIndexListener listener) {
        // Wraps the caller's listener so the TouchStatus from IndexView is dropped and only the
        // letter is forwarded.
        super.setOnTouchIndexChangedListener(new IndexView.OnTouchIndexListener() {
            @Override
            public void onTouchingIndexChanged(TouchStatus touchStatus, String letter) {
                listener.onTouchingIndexChanged(letter);
            }
        });
    }

    public interface OnTouchIndexListener {
        public void onTouchingIndexChanged(String s);
    }
}
