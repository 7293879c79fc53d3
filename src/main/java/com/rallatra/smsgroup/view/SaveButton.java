/*
 * Button that can save a contact list through SQLiteHelper.
 */
package com.rallatra.smsgroup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.rallatra.smsgroup.bean.Contact;
import com.rallatra.smsgroup.dao.SQLiteHelper;

import java.util.ArrayList;

/**
 * 保存称谓的按钮
 */
public class SaveButton extends Button {

	public SaveButton(Context context) {
		super(context);
	}

	public SaveButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void doSave(ArrayList<Contact> contactList) {
		// Gets the helper, hands the list to updateContact, and closes the helper after this one
		// use.
		SQLiteHelper sqlHelper = SQLiteHelper.getInstance(getContext());
		sqlHelper.updateContact(contactList);
		sqlHelper.close();
	}
}
