/*
 * Holds the list of contacts read from the phone; synchroData fills it and passes it to
 * SQLiteHelper.synchroContacts.
 */
package com.rallatra.smsgroup.bean;

import java.util.ArrayList;

/**
 * 从手机读取的联系人
 */
public class ContactResult {

	private ArrayList<Contact> contact;

	public ArrayList<Contact> getContact() {
		return contact;
	}

	public void setContact(ArrayList<Contact> contact) {
		this.contact = contact;
	}
}
