/*
 * Runs contact and group queries on AsyncQueryHandler's worker thread and hands each result to one
 * registered callback. Each starter method picks a token. TOKEN_CONTACT rows become a List of
 * Contact, with a blocking group lookup per row. TOKEN_CONTACT_GROUP rows become a map from group
 * title to group id. onQueryComplete builds the result, closes the cursor and passes the result
 * with its token to the callback if one is set. getPhoneById is a separate blocking query.
 */
package com.rallatra.smsgroup.common;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;

import com.rallatra.smsgroup.bean.Contact;
import com.rallatra.smsgroup.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactQueryHandler extends AsyncQueryHandler {

    public static final int TOKEN_CONTACT = 0;
    public static final int TOKEN_CONTACT_GROUP = 1;
    private static final String TAG = "AsyncContactGroupHandler";
    private static final boolean DEBUG = false;

    /**
     * Receives every completed query; while it is null, results are still built and then dropped.
     */
    private ContactCallBackData mCallBack = null;

    private String[] mProjection;
    private Uri mUri;
    private ContentResolver contentResolver;

    public ContactQueryHandler(ContentResolver cr) {
        super(cr);
        contentResolver = cr;
    }

    /**
     * Implementers tell a List of Contact from a Map of title to id by queryToken and must cast
     * data themselves.
     */
    public interface ContactCallBackData {

        /**
         * queryToken 0: 查询联系人 1:查询联系人组
         */
        public void handleContactData(Object data, int queryToken);
    }

    /**
     * AsyncQueryHandler calls this on the thread of the looper the handler was built on, so the
     * per-contact group queries below also run there and block it.
     */
    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        switch (token) {

            case TOKEN_CONTACT:
                List<Contact> contactList = new ArrayList<Contact>();
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // Columns are read by position: column 0 is CONTACT_ID for getContactDatas
                        // and getSdkLowContactDatas, but RAW_CONTACT_ID for getContactTypeDatas.
                        int id = cursor.getInt(0);
                        String name = cursor.getString(1);
                        String number = cursor.getString(2);
                        String sortKey = cursor.getString(3);
                        // Stays 0 without a membership; with several, the last DATA1 row read is
                        // kept.
                        int groupId = 0;
                        Cursor mCursor = getGroupIdByContactId(id + "");
                        while (mCursor.moveToNext()) {
                            groupId = mCursor.getInt(0);
                        }
                        mCursor.close();
                        // Unlike ContactHandler, numbers are kept as returned, with no
                        // phone-number check, no +86 stripping and no dedup, and the contact id is
                        // not set.
                        Contact contact = new Contact();
                        contact.setName(name);
                        contact.setPhoneNum(number);
                        contact.setSortKey(sortKey);
                        contact.setTypeId(groupId);
                        contactList.add(contact);
                        Log.info(TAG, "id = " + id + "||" + "name = " + name + "||" + "number = "
                                + number + "||||" + "sortkey" + sortKey + "groupId" + groupId);
                    }
                    cursor.close();
                }
                if (mCallBack != null) {
                    mCallBack.handleContactData(contactList, token);
                }
                break;

            case TOKEN_CONTACT_GROUP:
                Map<String, Integer> contactGroupMap = new HashMap<String, Integer>();
                // A null cursor yields an empty map.
                if (cursor != null) {
                    // On an empty cursor moveToFirst fails and isAfterLast is true, so the loop is
                    // skipped and an empty map is delivered.
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        int groupId = cursor.getInt(cursor.getColumnIndex(ContactsContract.Groups._ID));
                        String groupTitle = cursor
                                .getString(cursor.getColumnIndex(ContactsContract.Groups.TITLE));
                        Log.info(TAG, "onQueryComplete groupId = " + groupId);
                        Log.info(TAG, "onQueryComplete groupTitle = " + groupTitle);
                        // Keys are titles, so two groups with the same title keep only the id read
                        // later, for example ids 3 then 7 for one title leave 7.
                        contactGroupMap.put(groupTitle, groupId);
                        cursor.moveToNext();
                    }
                    cursor.close();
                }
                if (mCallBack != null) {
                    mCallBack.handleContactData(contactGroupMap, token);
                }
                break;

            default:
                break;
        }
    }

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

    /**
     * The fifth projected column, RAW_CONTACT_ID, is not read by onQueryComplete, which stops at
     * column 3.
     */
    public void getContactDatas() {
        mUri = Phone.CONTENT_URI;
        mProjection = new String[] {
                Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY,
                Phone.RAW_CONTACT_ID
        };
        startQuery(
                TOKEN_CONTACT, null, mUri, mProjection, null, null, Phone.SORT_KEY_PRIMARY
                        + " COLLATE LOCALIZED asc");
    }

    @SuppressWarnings("deprecation")
    public void getSdkLowContactDatas() {
        // Column 3 repeats the display name, which then stands in as the sort key.
        mUri = Uri.parse("content://com.android.contacts/data/phones");
        mProjection = new String[] {
                Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.DISPLAY_NAME
        };
        startQuery(
                TOKEN_CONTACT, null, mUri, mProjection, null, null, Phone.DISPLAY_NAME
                        + " COLLATE LOCALIZED asc");
    }

    /**
     * Selects group-membership data rows whose DATA1 equals the given group id, passed as a
     * selection argument; for id 5 the argument is "5".
     */
    public void getContactTypeDatas(int contactTypeId) {
        mProjection = new String[] {
                Phone.RAW_CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY,
                Phone._ID
        };
        String raw_contact_where = Data.DATA1
                + "=? and "
                + Data.MIMETYPE
                + "='"
                + ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE
                + "'";
        startQuery(
                TOKEN_CONTACT, null, Data.CONTENT_URI, mProjection, raw_contact_where,
                new String[] {
                        contactTypeId + ""
                }, Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED asc");
    }

    /**
     * With no sort order, groups arrive in the provider's default order, which only matters for
     * the map when titles repeat.
     */
    public void getContactGroupDatas() {
        String[] contactGroupProject = {
                ContactsContract.Groups._ID, ContactsContract.Groups.TITLE
        };
        Uri groupUri = ContactsContract.Groups.CONTENT_URI;
        startQuery(TOKEN_CONTACT_GROUP, null, groupUri, contactGroupProject, null, null, null);
    }

    /**
     * Must be set before a query completes for that query's result to be delivered.
     */
    public void setCallBack(ContactCallBackData cb) {
        mCallBack = cb;
    }

    /**
     * Blocking query on the calling thread that matches rows on RAW_CONTACT_ID with the id quoted
     * into the selection; the caller must close the returned cursor, which may be null.
     */
    public Cursor getPhoneById(int id) {
        mUri = Uri.parse("content://com.android.contacts/data/phones");
        mProjection = new String[] {
                Phone.RAW_CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY,
                Phone._ID
        };
        return contentResolver.query(mUri, mProjection,
                Phone.RAW_CONTACT_ID + "='" + id + "'", null, Phone.SORT_KEY_PRIMARY
                        + " COLLATE LOCALIZED asc");
    }

}
