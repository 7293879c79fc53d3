// Stands in for the phone's contacts provider (authority com.android.contacts) in tests.
package stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.rallatra.smsgroup.view.indexListView.HanziToPinyin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;

public class ContactsStub extends ContentProvider {

    private static final int PHONES = 1;
    private static final int DATA = 2;
    private static final int GROUPS = 3;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data", DATA);
        MATCHER.addURI(ContactsContract.AUTHORITY, "groups", GROUPS);
    }

    private SQLiteDatabase db;

    /** Registers the provider and fills it from /stubs/contacts.txt. */
    public static ContactsStub register() {
        ContactsStub stub = registerEmpty();
        stub.loadSamples();
        return stub;
    }

    /** Registers the provider with no contacts and no groups. */
    public static ContactsStub registerEmpty() {
        return Robolectric.setupContentProvider(ContactsStub.class, ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // Only these columns exist, so a projection that names any other ContactsContract column
        // fails in SQLite here, while the real provider returns it.
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER,"
                + " raw_contact_id INTEGER, display_name TEXT, sort_key TEXT, mimetype TEXT,"
                + " data1 TEXT)");
        db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY, title TEXT)");
        return true;
    }

    @Override
    public void shutdown() {
        db.close();
    }

    public long addGroup(String title) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        return db.insertOrThrow("groups", null, values);
    }

    /** Adds a phone row for the contact and one membership row per group id. */
    public void addContact(int contactId, String name, String number, long... groupIds) {
        addRow(contactId, name, Phone.CONTENT_ITEM_TYPE, number);
        for (long groupId : groupIds) {
            addRow(contactId, name, GroupMembership.CONTENT_ITEM_TYPE, String.valueOf(groupId));
        }
    }

    public void removeContact(int contactId) {
        db.delete("data", "contact_id=?", new String[] {String.valueOf(contactId)});
    }

    private void addRow(int contactId, String name, String mimetype, String data1) {
        ContentValues values = new ContentValues();
        values.put("contact_id", contactId);
        // raw_contact_id always equals contact_id here, whereas the real provider gives raw
        // contacts their own ids and can join several under one contact.
        values.put("raw_contact_id", contactId);
        values.put("display_name", name);
        values.put("sort_key", HanziToPinyin.getInstance().getSortKey(name));
        values.put("mimetype", mimetype);
        values.put("data1", data1);
        db.insertOrThrow("data", null, values);
    }

    private void loadSamples() {
        Map<String, Long> groups = new HashMap<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                getClass().getResourceAsStream("/stubs/contacts.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                String[] f = line.trim().split("\\|", -1);
                if (f[0].equals("group")) {
                    groups.put(f[1], addGroup(f[1]));
                } else if (f[0].equals("contact")) {
                    long[] ids = f[4].isEmpty() ? new long[0] : new long[] {groups.get(f[4])};
                    addContact(Integer.parseInt(f[1]), f[2], f[3], ids);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        String table;
        switch (MATCHER.match(uri)) {
            case PHONES:
                table = "data";
                String phones = "mimetype='" + Phone.CONTENT_ITEM_TYPE + "'";
                selection = selection == null ? phones : phones + " AND (" + selection + ")";
                break;
            case DATA:
                table = "data";
                break;
            case GROUPS:
                table = "groups";
                break;
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // Null for every URI in this stub, unlike the real contacts provider, which returns a MIME
        // type for the URIs it serves.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // This and the next two writes throw in this stub, while the real provider accepts
        // inserts, deletes and updates.
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }
}
