package com.rallatra.smsgroup;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.rallatra.smsgroup.activity.SMSGroupActivity;
import com.rallatra.smsgroup.activity.SmsGroupContactActivity;
import com.rallatra.smsgroup.bean.Contact;
import com.rallatra.smsgroup.dao.SQLiteHelper;
import com.rallatra.smsgroup.view.contactsequence.ContactInfo;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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

    /** Starts the launcher and waits for its launch work to finish. */
    protected SMSGroupActivity launch() {
        ArrayList<Contact> before = SMSGroupActivity.searchContact;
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
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Hands an activity's result back to the one that started it. */
    protected static void returnResult(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(),
                shadowOf(from).getResultIntent());
    }

    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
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
