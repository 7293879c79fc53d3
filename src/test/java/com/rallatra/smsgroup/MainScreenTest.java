/*
 * Drives the main sending screen and the screens it opens: picking recipients on the contacts
 * screen, the alphabet index strip, typing numbers into the recipient box, choosing a template,
 * and sending with or without a title. Picks pass between screens through the static
 * SmsGroupContactActivity.contactInfoList, the static SMSGroupActivity.CONTINUESEND flag, and
 * returnResult once a screen finishes. Views fill in after layout or later work, so many checks
 * poll with waitFor instead of asserting at once.
 */
package com.rallatra.smsgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.rallatra.smsgroup.activity.SMSGroupActivity;
import com.rallatra.smsgroup.activity.SelectSmsActivity;
import com.rallatra.smsgroup.activity.SmsGroupContactActivity;
import com.rallatra.smsgroup.bean.Contact;
import com.rallatra.smsgroup.bean.Message;
import com.rallatra.smsgroup.dao.SQLiteHelper;
import com.rallatra.smsgroup.view.ContactIndexView;
import com.rallatra.smsgroup.view.ScrollTabItem;
import com.rallatra.smsgroup.view.ScrollTabItemGroup;
import com.rallatra.smsgroup.view.contactsequence.ContactInfo;
import com.rallatra.smsgroup.view.contactsequence.ContactSequenceGroup;
import com.rallatra.smsgroup.view.contactsequence.ContactSequenceItem;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTestBase {

    @Test
    public void contactsScreenSelectionReturnsToMainScreen() {
        SMSGroupActivity main = launch();
        SmsGroupContactActivity contacts = openContacts(main);
        ScrollTabItemGroup tabs = (ScrollTabItemGroup) contacts.findViewById(R.id.sab_sgc_type);
        // The first tab is the all-contacts tab, and its count matches the 10 contacts loaded on
        // launch.
        assertEquals("全部", ((ScrollTabItem) tabs.getChildAt(0)).getItemText());
        assertEquals("10", ((ScrollTabItem) tabs.getChildAt(0)).getCountText());
        contacts.findViewById(R.id.btn_topbar_left).performClick();
        // The third tab's count is read only once that tab has a width.
        waitFor(() -> tabs.getChildAt(2).getWidth() > 0);
        assertEquals(View.VISIBLE, ((ScrollTabItem) tabs.getChildAt(2)).getCountTextVisibility());

        // One row is picked by clicking it and a second by its checkbox; both count, so the
        // confirm button shows 2.
        clickRow(contacts, R.id.list_sgc_contact, 0);
        ListView list = (ListView) contacts.findViewById(R.id.list_sgc_contact);
        list.getAdapter().getView(1, null, list).findViewById(R.id.chk_contact).performClick();
        assertEquals("确定(2)", text(contacts, R.id.btn_sgc_sure));

        // a group tab lists its members; select all there adds them
        ScrollTabItem family = (ScrollTabItem) tabs.getChildAt(1);
        // The order of the group tabs is not fixed, so the test looks for 家人 at position 1 and
        // falls back to position 2.
        if (!"家人".equals(family.getItemText())) {
            family = (ScrollTabItem) tabs.getChildAt(2);
        }
        family.performClick();
        assertEquals(4, list.getAdapter().getCount());
        // Select all on the group's 4 members, added to the 2 rows picked before, gives 2 + 4 = 6
        // entries in the static list.
        contacts.findViewById(R.id.btn_sgc_select).performClick();
        assertEquals("取消选中", text(contacts, R.id.btn_sgc_select));
        assertEquals(6, SmsGroupContactActivity.contactInfoList.size());

        // Confirming finishes the contacts screen; after returnResult the main screen shows one
        // item for each of the 6 picks and updates its counter.
        contacts.findViewById(R.id.btn_sgc_sure).performClick();
        assertTrue(contacts.isFinishing());
        returnResult(contacts, main);
        ContactSequenceGroup group = (ContactSequenceGroup) main.findViewById(R.id.csg_sg_contact);
        assertEquals(6, group.getItemCount());
        assertEquals("陈静", group.getAllContact().get(0).getContactName());
        assertEquals("收件人：6人", text(main, R.id.txt_sg_contactcount));
    }

    @Test
    public void contactsScreenWithoutGroupsListsAll() {
        SMSGroupActivity main = launch();
        // Registering null for the contacts authority changes the provider before the contacts
        // screen starts; the test then expects only the all-contacts tab while the list still
        // holds the 10 loaded contacts.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, null);
        // The add button is clicked directly instead of using openContacts, so the provider change
        // above is already in place when the screen opens.
        main.findViewById(R.id.add_contact).performClick();
        SmsGroupContactActivity contacts = startNext(main, SmsGroupContactActivity.class);
        ScrollTabItemGroup tabs = (ScrollTabItemGroup) contacts.findViewById(R.id.sab_sgc_type);
        waitFor(() -> tabs.getChildCount() == 1);
        ListView list = (ListView) contacts.findViewById(R.id.list_sgc_contact);
        assertEquals(10, list.getAdapter().getCount());
    }

    @Test
    public void indexStripJumpsToTheLetter() {
        SmsGroupContactActivity contacts = openContacts(launch());
        ContactIndexView index = (ContactIndexView) contacts.findViewById(R.id.ci_sgc_contactIndex);
        // "#", A..Z in equal bands: L is the 13th
        float y = index.getHeight() * 12.5f / 27;
        // 12.5/27 of the height is the middle of band 12 counted from 0; for a strip 270 px tall
        // that gives y = 125.
        long now = SystemClock.uptimeMillis();
        index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        waitFor(() -> true);
        ListView list = (ListView) contacts.findViewById(R.id.list_sgc_contact);
        // After the jump, the first visible row should be 李娜, the first contact filed under L.
        assertEquals("李娜", ((ContactInfo) list
                .getItemAtPosition(list.getFirstVisiblePosition())).getContactName());
    }

    @Test
    public void typedNumberIsAddedAndTappedRecipientRemoved() {
        SMSGroupActivity main = launch();
        ContactSequenceGroup group = (ContactSequenceGroup) main.findViewById(R.id.csg_sg_contact);
        // A full valid number that belongs to a loaded contact becomes one recipient item, named
        // after that contact.
        group.getmEditText().setText("13800000001");
        waitFor(() -> group.getItemCount() == 1);
        assertEquals("张伟", group.getAllContact().get(0).getContactName());
        assertEquals("收件人：1人", text(main, R.id.txt_sg_contactcount));

        // 12345678901 fails the phone-number check, so the box is cleared, a toast explains why,
        // and the count stays at 1.
        group.getmEditText().setText("12345678901");
        waitFor(() -> group.getmEditText().getText().length() == 0);
        assertEquals("不是有效的手机号码", ShadowToast.getTextOfLatestToast());
        assertEquals(1, group.getItemCount());

        // A valid number that matches no contact is still added, as a second item.
        group.getmEditText().setText("13912345678");
        waitFor(() -> group.getItemCount() == 2);

        ((ContactSequenceItem) group.getChildAt(0)).getContentView().performClick();
        // Tapping the first item removes 张伟; the group and the static list both shrink to the
        // typed number, so the two stay in step.
        assertEquals(1, group.getItemCount());
        assertEquals(1, SmsGroupContactActivity.contactInfoList.size());
        assertEquals("13912345678", SmsGroupContactActivity.contactInfoList.get(0)
                .getContactPhoneNumber());
        assertEquals("收件人：1人", text(main, R.id.txt_sg_contactcount));
    }

    @Test
    public void templatePickedFillsTheMessage() {
        SMSGroupActivity main = launch();
        // The selection image opens the template list; picking row 0 and returning copies that
        // template's text into the message box.
        main.findViewById(R.id.img_sg_selection).performClick();
        SelectSmsActivity select = startNext(main, SelectSmsActivity.class);
        ListView list = (ListView) select.findViewById(R.id.listview);
        String content = ((Message) list.getAdapter().getItem(0))
                .getContent();
        clickRow(select, R.id.listview, 0);
        returnResult(select, main);
        assertEquals(content, text(main, R.id.edt_sg_content));
        // The counter is the character count followed by 字; for example, 4 characters give "4字".
        assertEquals(content.length() + "字", text(main, R.id.txt_sg_count));
    }

    @Test
    public void sendWithTitleUsesCallNameThenNameAndContinueSendingLeavesOutTheSent() {
        SMSGroupActivity main = launch();
        SQLiteHelper sqlhelp = SQLiteHelper.getInstance(main);
        ArrayList<Contact> all = sqlhelp.findAllContact();
        // The first stored contact is given a call name, which a titled send should use instead of
        // the plain name.
        all.get(0).setCallName("陈老师");
        assertTrue(sqlhelp.updateContact(all));
        sqlhelp.close();

        // Rows 0 and 1 are picked and a third number is typed, giving three recipients.
        pickContacts(main, 0, 1);
        ContactSequenceGroup group = (ContactSequenceGroup) main.findViewById(R.id.csg_sg_contact);
        group.getmEditText().setText("13912345678");
        waitFor(() -> group.getItemCount() == 3);

        // With the title box left as it is, each contact's text starts with its call name, or else
        // its name, and a comma; the typed number gets the bare text.
        Map<String, String> sent = send(main, "新年快乐");
        assertEquals("陈老师，新年快乐", sent.get("13300000005"));
        assertEquals("黄敏，新年快乐", sent.get("13900000009"));
        assertEquals("新年快乐", sent.get("13912345678"));
        // Only contacts are counted: 2 of the 10 were sent to, which leaves 10 - 2 = 8.
        assertEquals("成功发送了通讯录中10人中的2人，对剩下 8人继续发送？",
                text(resultDialog, R.id.txt_ssd_content));

        // 取消 closes the dialogs back to the main screen
        resultDialog.findViewById(R.id.btn_ssd_no).performClick();
        assertTrue(resultDialog.isFinishing());

        ((CheckBox) main.findViewById(R.id.chktxt_sg_title)).setChecked(false);
        // With the title box unchecked, the same recipient gets the text with no prefix.
        sent = send(main, "周末愉快");
        assertEquals("周末愉快", sent.get("13300000005"));

        // 确定 continues: the contacts screen without those sent
        resultDialog.findViewById(R.id.btn_ssd_yes).performClick();
        // Continuing sets CONTINUESEND to 1; the contacts screen it opens lists only the 8 not yet
        // sent to, and no earlier picks carry over.
        assertEquals(1, SMSGroupActivity.CONTINUESEND);
        SmsGroupContactActivity contacts = startNext(resultDialog, SmsGroupContactActivity.class);
        ListView list = (ListView) contacts.findViewById(R.id.list_sgc_contact);
        assertEquals(8, list.getAdapter().getCount());
        assertTrue(SmsGroupContactActivity.contactInfoList.isEmpty());
        clickRow(contacts, R.id.list_sgc_contact, 0);
        // a pick survives a look at another group tab
        ScrollTabItemGroup tabs = (ScrollTabItemGroup) contacts.findViewById(R.id.sab_sgc_type);
        // The group tabs are filled in later, so the test waits for all three before switching
        // tabs.
        waitFor(() -> tabs.getChildCount() == 3);
        tabs.getChildAt(1).performClick();
        tabs.getChildAt(0).performClick();
        assertEquals("确定(1)", text(contacts, R.id.btn_sgc_sure));
        contacts.findViewById(R.id.btn_sgc_sure).performClick();

        // After a pause and resume of the main screen, CONTINUESEND is back to 0 and the single
        // pick from the continue screen is the only recipient.
        mainController.pause().resume();
        assertEquals(0, SMSGroupActivity.CONTINUESEND);
        assertEquals(1, group.getItemCount());
        assertEquals("李娜", group.getAllContact().get(0).getContactName());
    }

    @Test
    public void sendWithoutRecipientOrContentIsRefused() {
        SMSGroupActivity main = launch();
        ((EditText) main.findViewById(R.id.edt_sg_content)).setText("你好");
        // Content without any recipient is refused with a toast.
        main.findViewById(R.id.btn_sg_send).performClick();
        assertEquals("请选择联系人", ShadowToast.getTextOfLatestToast());
        pickContacts(main, 0);
        ((EditText) main.findViewById(R.id.edt_sg_content)).setText("  ");
        main.findViewById(R.id.btn_sg_send).performClick();
        assertEquals("请输入短信内容", ShadowToast.getTextOfLatestToast());
        // Neither refused send started another screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
