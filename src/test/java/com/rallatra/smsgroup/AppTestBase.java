/*
 * Base class for Robolectric tests of the app. Before each test it resets the static fields the
 * screens share, so values do not carry over from an earlier test, then installs SmsServiceStub
 * and registers ContactsStub. After each test it closes the shared database helper and shuts the
 * contacts registration down. Its helpers launch the main screen and wait for the background load,
 * follow each started activity with its intent, hand results back, click list rows, and collect
 * the texts a send writes.
 */
package com.rallatra.smsgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rallatra.smsgroup.activity.SMSGroupActivity;
import com.rallatra.smsgroup.activity.SmsGroupContactActivity;
import com.rallatra.smsgroup.activity.SmsSendDialogActivity;
import com.rallatra.smsgroup.bean.Contact;
import com.rallatra.smsgroup.dao.SQLiteHelper;
import com.rallatra.smsgroup.view.ScrollTabItemGroup;
import com.rallatra.smsgroup.view.contactsequence.ContactInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

import stubs.ContactsStub;
import stubs.SmsServiceStub;

/**
 * Resets the app's statics, registers the stand-ins and starts screens as the app does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ContactsStub contacts;
    protected ActivityController<SMSGroupActivity> mainController;

    @Before
    public void resetApp() {
        // Every shared list is emptied or replaced and every flag and counter set back to 0, so no
        // test sees recipients, contacts or a progress dialog left from another.
        SQLiteHelper.instance = null;
        SQLiteHelper.Concurrent = 0;
        SmsGroupContactActivity.contactList = new ArrayList<ContactInfo>();
        SmsGroupContactActivity.contactInfoList.clear();
        SmsGroupContactActivity.contactInfoListTemp.clear();
        SmsGroupContactActivity.count = 0;
        SMSGroupActivity.pdialog = null;
        SMSGroupActivity.searchContact = new ArrayList<Contact>();
        SMSGroupActivity.edtTemp = null;
        SMSGroupActivity.CONTINUESEND = 0;
        SmsServiceStub.install();
        contacts = ContactsStub.register();
    }

    @After
    public void closeDatabases() {
        if (SQLiteHelper.instance != null) {
            SQLiteHelper.Concurrent = 0;
            SQLiteHelper.instance.close();
        }
        contacts.shutdown();
    }

    /** Starts the launcher and waits for its launch work to finish. */
    protected SMSGroupActivity launch() {
        // Keeps the old reference. The wait ends once the launch work assigns a different list
        // object, even one with the same contents, because the check compares identity.
        ArrayList<Contact> before = SMSGroupActivity.searchContact;
        // setup drives the activity through create, start, resume and visible.
        mainController = Robolectric.buildActivity(SMSGroupActivity.class).setup();
        waitFor(() -> SMSGroupActivity.searchContact != before);
        return mainController.get();
    }

    /** Starts the activity that the given one started last. */
    protected static <T extends Activity> T startNext(Activity from, Class<T> type) {
        return startNextController(from, type).get();
    }

    protected static <T extends Activity> ActivityController<T> startNextController(Activity from,
            Class<T> type) {
        // Takes the intent off the shadow's queue of started activities, so the next call moves
        // past it; the assertion fails if it names another class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(intent.getComponent().getClassName().equals(type.getName()));
        // Building with that intent carries its extras into the new activity.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Hands an activity's result back to the one that started it. */
    protected static void returnResult(Activity from, Activity to) {
        // from.getIntent() is the intent the starter used, which lets the starter's shadow match
        // it to its request code; the code and data are whatever the finished activity set.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(),
                shadowOf(from).getResultIntent());
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the contacts screen from the main screen and waits for its group tabs. */
    static SmsGroupContactActivity openContacts(SMSGroupActivity main) {
        main.findViewById(R.id.add_contact).performClick();
        // The tabs appear only after setup returns, so the wait ends once there are three of them.
        SmsGroupContactActivity contacts = startNext(main, SmsGroupContactActivity.class);
        ScrollTabItemGroup tabs = (ScrollTabItemGroup) contacts.findViewById(R.id.sab_sgc_type);
        waitFor(() -> tabs.getChildCount() == 3);
        return contacts;
    }

    static void clickRow(Activity activity, int listId, int position) {
        ListView list = (ListView) activity.findViewById(listId);
        // The row view comes fresh from the adapter and is never attached to the list; the
        // position also serves as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Picks contacts by row on the contacts screen and confirms. */
    static void pickContacts(SMSGroupActivity main, int... positions) {
        SmsGroupContactActivity contacts = openContacts(main);
        for (int position : positions) {
            clickRow(contacts, R.id.list_sgc_contact, position);
        }
        // If the contact screen sets RESULT_OK, handing its result back makes the main screen
        // rebuild its recipients.
        contacts.findViewById(R.id.btn_sgc_sure).performClick();
        returnResult(contacts, main);
    }

    protected SmsSendDialogActivity resultDialog;

    /** Sends what the main screen holds; returns the texts saved per number. */
    Map<String, String> send(SMSGroupActivity main, String content) {
        ((EditText) main.findViewById(R.id.edt_sg_content)).setText(content);
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(
                RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements();
        // Only inserts made after this point are collected, so earlier sends in the same test are
        // ignored.
        int before = inserts.size();
        main.findViewById(R.id.btn_sg_send).performClick();
        SmsSendDialogActivity sending = startNext(main, SmsSendDialogActivity.class);
        waitFor(sending::isFinishing);
        Map<String, String> sent = new LinkedHashMap<String, String>();
        for (ShadowContentResolver.InsertStatement insert : inserts.subList(before, inserts.size())) {
            assertEquals("content://sms", insert.getUri().toString());
            sent.put(insert.getContentValues().getAsString("address"),
                    insert.getContentValues().getAsString("body"));
        }
        // The sending screen has started a further SmsSendDialogActivity, which is kept for tests
        // to inspect.
        resultDialog = startNext(sending, SmsSendDialogActivity.class);
        return sent;
    }

    protected static void waitFor(BooleanSupplier condition) {
        // Runs up to 1500 rounds of queued main-looper tasks with 10 ms sleeps, about 15 seconds
        // in all, so worker threads can post back. The last idle and the assertion make a timeout
        // fail the test.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }
}
