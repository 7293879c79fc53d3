/*
 * Demo screen that loads a fixed array of names into an IndexListView, both for the index
 * structures and for the row adapter, and scrolls back to the top when the title is tapped.
 */
package com.rallatra.smsgroup.view.indexListView;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.rallatra.smsgroup.R;

public class TestIndexListActivity extends Activity {
    private static final String TAG = "TestIndexListActivity";
    private static final boolean DEBUG = true;

    String[] mCnContent = new String[] {
            "广大", "广深", "广元", "广光",
            "上凝", "上吧", "上大", "上飞",
            "深水", "深给", "深过",
            "北上", "北京品", "北京", 
            "杭大", "杭公司", "杭三国杀", "杭大", "杭行" };

    private IndexListView mList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which follows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.index_list_activity);
        mList = (IndexListView) findViewById(R.id.list);
        mList.initIndex(mCnContent);
        // Uses the same array as initIndex, so adapter rows and section positions line up.
        mList.setAdapter(new IndexListAdapter(this, mCnContent));

        TextView title = (TextView) findViewById(R.id.title);
        title.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mList.scrollToTop();
            }
        });
    }
}
