/*
 * Demo screen for the contact sequence group: it starts the scroll view, seeds the group with four
 * sample contacts and wires three buttons that log, clear and append items.
 */
package com.rallatra.smsgroup.view.contactsequence;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.rallatra.smsgroup.R;

import java.util.ArrayList;

public class ContactSequenceGroupActivity extends Activity implements View.OnClickListener {

    /**
     * When true, the first button logs each entry's id, name and number.
     */
    private static final boolean DEBUG = true;
    private static final String TAG = "ContactSequenceGroupActivity";

    private AutoScrollView mAutoScrollView;
    private ContactSequenceGroup mContainer;
    private Button mBtn;
    private Button mBtn2;
    private Button mBtn3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.test_contactsequence);
        mAutoScrollView = (AutoScrollView)findViewById(R.id.autoscrollview);
        mAutoScrollView.startScroll();
        mContainer = (ContactSequenceGroup)findViewById(R.id.container);
        ArrayList<ContactInfo> pushData = new ArrayList<ContactInfo>();
        pushData.add(new ContactInfo("1", "发顺丰" ,"123312"));
        pushData.add(new ContactInfo("2", "发送混撒" ,"1231421"));
        pushData.add(new ContactInfo("3", "发生发生" ,"123345"));
        pushData.add(new ContactInfo("4", "打算" ,"123643"));
        // pushData on the freshly inflated group gives four chips at indexes 0 to 3 and the input
        // field at 4.
        mContainer.pushData(pushData);
        mBtn = (Button) findViewById(R.id.btn);
        mBtn.setOnClickListener(this);
        mBtn2 = (Button) findViewById(R.id.btn2);
        mBtn2.setOnClickListener(this);
        mBtn3 = (Button) findViewById(R.id.btn3);
        mBtn3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched against the stored button references.
        if (v.equals(mBtn)) {
            // 输出当前的数据
            ArrayList<ContactInfo> dataList = mContainer.getAllContact();
            for (int i = 0; i < dataList.size(); i++) {
                if (DEBUG) {
                    Log.d(TAG, "ContactInfo ------>");
                    Log.d(TAG, "ContactInfo id = " + dataList.get(i).getContactId());
                    Log.d(TAG, "ContactInfo name = " + dataList.get(i).getContactName());
                    Log.d(TAG, "ContactInfo num = " + dataList.get(i).getContactPhoneNumber());
                }
            }
            return;
        } else if (v.equals(mBtn2)) {
            // Leaves only a new, empty input field.
            mContainer.clearAll();
        } else if(v.equals(mBtn3)){
            // Shaped like an unmatched typed number: id "-1" and an empty name, so the chip shows
            // the number. Only addOneItem runs, so the static contact list and the add callback
            // are not updated.
            ContactInfo info = new ContactInfo();
            info.contactId = "-1";
            info.contactName = "";
            info.contactPhoneNumber = "13900000000";
            mContainer.addOneItem(info);
        }
    }
}
