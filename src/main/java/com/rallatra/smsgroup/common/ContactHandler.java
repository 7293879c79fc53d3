/*
 * Reads phone contacts synchronously through a ContentResolver and turns them into a list of
 * Contact objects. Both loaders query phone rows in localized collation order and look up each
 * contact's group with a second query. They keep only numbers that pass StringUtil.isPhoneNum,
 * strip a leading +86 and skip numbers already collected. getContactDatas uses the provider's
 * primary sort key. getSdkLowContactDatas builds a sort key from the display name and sorts the
 * list afterwards.
 */
package com.rallatra.smsgroup.common;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;

import com.rallatra.smsgroup.bean.Contact;
import com.rallatra.smsgroup.utils.Log;
import com.rallatra.smsgroup.utils.StringUtil;
import com.rallatra.smsgroup.view.indexListView.HanziToPinyin;

import java.util.ArrayList;
import java.util.Collections;

public class ContactHandler {

    public static final int TOKEN_CONTACT = 0;
    public static final int TOKEN_CONTACT_GROUP = 1;

    /**
     * Holds the projection of the latest loader call; cursor columns are read by position 0 to 3
     * in this order, so reordering it changes which value lands in which field.
     */
    private String[] mProjection;
    private Uri mUri;
    private ContentResolver contentResolver;

    public ContactHandler(ContentResolver cr) {
        contentResolver = cr;
    }

    /**
     * Returns one Contact per distinct number in primary sort key order; an empty list comes back
     * when the query yields no cursor or no row passes the checks.
     */
    public ArrayList<Contact> getContactDatas() {
        ArrayList<Contact> contactList = new ArrayList<Contact>();
        mUri = Phone.CONTENT_URI;
        mProjection = new String[] {
                Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY
        };

        Cursor cursor = contentResolver.query(mUri, mProjection, null, null,
                Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED asc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int id = cursor.getInt(0);
                String name = cursor.getString(1);
                String number = cursor.getString(2);
                String sortKey = cursor.getString(3);
                // Stays 0 when the contact belongs to no group; with several memberships the loop
                // below leaves the last row's DATA1 value.
                int groupId = 0;
                Cursor groupIdCursor = getGroupIdByContactId(id + "");
                while (groupIdCursor.moveToNext()) {
                    groupId = groupIdCursor.getInt(0);
                }
                // Closed for every phone row so that no group cursor stays open across the outer
                // loop.
                groupIdCursor.close();
                if (StringUtil.isPhoneNum(number)) {
                    // For example "+8613812345678" becomes "13812345678", while "013812345678" is
                    // kept as is.
                    String phoneNum = number.startsWith("+86") ? number.substring(3, number.length()) : number;
                    boolean isExisted = false;
                    // Linear scan over the list built so far; as rows come in sort order, the
                    // first row with a given number wins, and later rows with that number are
                    // dropped along with their names and group ids.
                    for (Contact mContact : contactList) {
                        // 号码已存在则跳过
                        if (phoneNum.equals(mContact.getPhoneNum())) {
                            isExisted = true;
                            break;
                        }
                    }
                    if (!isExisted) {
                        Contact contact = new Contact();
                        contact.setId(id);
                        contact.setName(name);
                        contact.setPhoneNum(phoneNum);
                        contact.setSortKey(sortKey);
                        contact.setTypeId(groupId);
                        contactList.add(contact);
                    }
                }
                Log.info("ContactHandler", "id" + id + "name" + name + "number" + number + "sortKye"
                        + sortKey + "groupId" + groupId);
            }
            // Closed only after every row is read; the group lookups each use their own cursor.
            cursor.close();
        }
        return contactList;
    }

    /**
     * Column 3 repeats the display name, and that name is turned into a sort key below instead of
     * being read from the provider.
     */
    @SuppressWarnings("deprecation")
    public ArrayList<Contact> getSdkLowContactDatas() {
        ArrayList<Contact> contactList = new ArrayList<>();
        mUri = Phone.CONTENT_URI;
        mProjection = new String[] {
                Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.DISPLAY_NAME
        };
        Cursor cursor = contentResolver.query(mUri, mProjection, null, null,
                Phone.DISPLAY_NAME + " COLLATE LOCALIZED asc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int id = cursor.getInt(0);
                String name = cursor.getString(1);
                String number = cursor.getString(2);
                String sortKey = cursor.getString(3);
                int groupId = 0;
                Cursor groupIdCursor = getGroupIdByContactId(id + "");
                while (groupIdCursor.moveToNext()) {
                    groupId = groupIdCursor.getInt(0);
                }
                groupIdCursor.close();
                if (StringUtil.isPhoneNum(number)) {
                    String phoneNum = number.startsWith("+86") ? number.substring(3, number.length()) : number;
                    boolean isExisted = false;
                    for (Contact mContact : contactList) {
                        // 号码已存在则跳过
                        if (phoneNum.equals(mContact.getPhoneNum())) {
                            isExisted = true;
                            break;
                        }
                    }
                    if (!isExisted) {
                        Contact contact = new Contact();
                        contact.setId(id);
                        contact.setName(name);
                        contact.setPhoneNum(phoneNum);
                        // The display name goes through HanziToPinyin.getSortKey, so the stored
                        // sort key comes from the pinyin conversion rather than from the raw name.
                        contact.setSortKey(HanziToPinyin.getInstance().getSortKey(sortKey));
                        contact.setTypeId(groupId);
                        contactList.add(contact);
                    }
                }
                Log.info("ContactHandler", "id" + id + "name" + name + "number" + number + "sortKye"
                        + sortKey + "groupId" + groupId);
            }
            cursor.close();
        }
        // The provider ordered rows by display name, not by the converted key, so the list is
        // re-sorted by Contact's own ordering; dedup has already kept the first number in
        // display-name order.
        Collections.sort(contactList);
        return contactList;
    }

    /**
     * Returns the group-membership data rows for one contact, where DATA1 holds the group row id;
     * the contact id is written straight into the selection and the caller must close the cursor.
     */
    private Cursor getGroupIdByContactId(String idString) {
        String[] groupIdProject = {
                Data.DATA1
        };
        String whereString = ContactsContract.Data.CONTACT_ID + "=" + idString + " AND "
                + ContactsContract.Data.MIMETYPE + "=" + "'"
                + ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE + "'";
        return contentResolver.query(
                ContactsContract.Data.CONTENT_URI, groupIdProject, whereString, null, null);
    }
}
