/*
 * Tests call names end to end: the default-name dialog and the preferences it writes, the length
 * limits when editing a row, saving to SQLite, the call name shown on the contact screen and
 * prefixed to a sent text, and how EditNameListAdapter fills defaults for each check type.
 */
package com.rallatra.smsgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rallatra.smsgroup.activity.DefaultNameDialog;
import com.rallatra.smsgroup.activity.EditNameActivity;
import com.rallatra.smsgroup.activity.SMSGroupActivity;
import com.rallatra.smsgroup.activity.SmsGroupContactActivity;
import com.rallatra.smsgroup.adapter.EditNameListAdapter;
import com.rallatra.smsgroup.bean.Contact;
import com.rallatra.smsgroup.dao.PreferencesHelper;
import com.rallatra.smsgroup.dao.SQLiteHelper;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class CallNameTest extends AppTestBase {

    private static String callName(String name) {
        // Reads every stored contact and returns the call name of the first one whose name
        // matches; with no match it fails the test with that name.
        SQLiteHelper sqlhelp = SQLiteHelper.getInstance(RuntimeEnvironment.getApplication());
        ArrayList<Contact> all = sqlhelp.findAllContact();
        sqlhelp.close();
        for (Contact contact : all) {
            if (name.equals(contact.getName())) {
                return contact.getCallName();
            }
        }
        throw new AssertionError(name);
    }

    private static View row(Activity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // Builds a fresh, unattached row view from the list adapter's current data.
        return list.getAdapter().getView(position, null, list);
    }

    /** Picks a default row in the dialog that 默认 opens, and closes it with the given button. */
    private static void reopenDefault(ActivityController<EditNameActivity> edit, int rowId,
            int buttonId) {
        edit.get().findViewById(R.id.btn_topbar_right).performClick();
        DefaultNameDialog dialog = startNext(edit.get(), DefaultNameDialog.class);
        // Pausing while the dialog is in front and resuming after its result is delivered follows
        // the order Android uses, so anything EditNameActivity does on resume runs after the
        // result.
        edit.pause();
        dialog.findViewById(rowId).performClick();
        dialog.findViewById(buttonId).performClick();
        returnResult(dialog, edit.get());
        edit.resume();
    }

    @Test
    public void defaultChoiceAndSuffixAreSavedAndAppliedToTheList() {
        SMSGroupActivity main = launch();
        main.findViewById(R.id.btn_sg_callname).performClick();
        ActivityController<EditNameActivity> edit = startNextController(main, EditNameActivity.class);

        // the first visit opens the default dialog by itself
        DefaultNameDialog dialog = startNext(edit.get(), DefaultNameDialog.class);
        edit.pause();
        // Chooses surname plus suffix; the typed four-character suffix is cut to three with a
        // toast.
        dialog.findViewById(R.id.rl_cnameCheck).performClick();
        ((EditText) dialog.findViewById(R.id.cnameEdit)).setText("董事长好");
        assertEquals("后缀不能超过3个字", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.done).performClick();
        PreferencesHelper prefs = new PreferencesHelper(dialog, "default_name");
        assertTrue(prefs.getBoolean(DefaultNameDialog.CNAME_CHECK, false));
        assertEquals("董事长", prefs.getString(DefaultNameDialog.CNAME_SUFFIX, ""));
        returnResult(dialog, edit.get());
        edit.resume();

        // 陈静 is row 0: surname + suffix, cut to 4
        View row = row(edit.get(), 0);
        assertEquals("陈董事长", ((TextView) row.findViewById(R.id.editCallName)).getText().toString());
        assertEquals("静", ((TextView) row.findViewById(R.id.btnSName)).getText().toString());

        // the 默认 button reopens it: full name this time
        reopenDefault(edit, R.id.rl_nameCheck, R.id.done);
        assertEquals("陈静", ((TextView) row(edit.get(), 0).findViewById(R.id.editCallName))
                .getText().toString());

        // a cancelled dialog leaves the list as it was
        reopenDefault(edit, R.id.rl_snameCheck, R.id.cancel);
        // Saving stores the full-name choice made before the cancelled dialog.
        edit.get().findViewById(R.id.save_btn).performClick();
        assertEquals("陈静", callName("陈静"));
        // A four-character name fits the limit and is saved whole.
        assertEquals("欧阳娜娜", callName("欧阳娜娜"));
    }

    @Test
    public void editedCallNameIsSavedShownAndSent() {
        SMSGroupActivity main = launch();
        SmsGroupContactActivity contacts = openContacts(main);
        // The same editor is reached through the contact screen's top-right button; the dialog it
        // opens on entry is cancelled, so no default is applied.
        contacts.findViewById(R.id.btn_topbar_right).performClick();
        EditNameActivity edit = startNext(contacts, EditNameActivity.class);
        DefaultNameDialog dialog = startNext(edit, DefaultNameDialog.class);
        dialog.findViewById(R.id.cancel).performClick();
        returnResult(dialog, edit);

        EditText box = (EditText) row(edit, 1).findViewById(R.id.editCallName);
        // Five characters are cut to four, with a toast.
        box.setText("黄大老板娘");
        assertEquals("黄大老板", box.getText().toString());
        assertEquals("称谓不能超过4个字", ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.save_btn).performClick();
        // Saving finishes the editor and stores the call name in SQLite.
        assertTrue(edit.isFinishing());
        assertEquals("黄大老板", callName("黄敏"));

        returnResult(edit, contacts);
        ListView list = (ListView) contacts.findViewById(R.id.list_sgc_contact);
        // Once the editor's result reaches the contact screen, row 1 shows the new call name in
        // parentheses.
        View contactRow = list.getAdapter().getView(1, null, list);
        assertEquals("(黄大老板)", ((TextView) contactRow.findViewById(R.id.txt_contactTitle))
                .getText().toString());
        clickRow(contacts, R.id.list_sgc_contact, 1);
        contacts.findViewById(R.id.btn_sgc_sure).performClick();
        returnResult(contacts, main);

        Map<String, String> sent = send(main, "周末愉快");
        // The sent text is the call name, a full-width comma, then the typed content.
        assertEquals("黄大老板，周末愉快", sent.get("13900000009"));
    }

    private static ArrayList<Contact> defaults(String checkType, String suffix) {
        // Writes the suffix into the same "default_name" file the dialog uses. The first contact
        // has a five-character name, a short name, a cName and an existing call name; the second
        // has only a Latin name. Results come from getSaveContent without building any view.
        new PreferencesHelper(RuntimeEnvironment.getApplication(), "default_name")
                .setString(DefaultNameDialog.CNAME_SUFFIX, suffix);
        ArrayList<Contact> list = new ArrayList<Contact>();
        Contact contact = new Contact();
        contact.setName("欧阳娜娜娜");
        contact.setsName("娜娜娜");
        contact.setcName("欧阳总");
        contact.setCallName("老欧");
        list.add(contact);
        Contact noSurname = new Contact();
        noSurname.setName("Tom");
        list.add(noSurname);
        return new EditNameListAdapter(RuntimeEnvironment.getApplication(), list, checkType, false)
                .getSaveContent();
    }

    @Test
    public void adapterDefaultsFollowTheChosenType() {
        // The full name is cut to four characters, while a contact with no other name data keeps
        // its name.
        assertEquals("欧阳娜娜", defaults(EditNameActivity.CheckType.NAME_CHECK, "").get(0).getCallName());
        assertEquals("Tom", defaults(EditNameActivity.CheckType.NAME_CHECK, "").get(1).getCallName());
        // SNAME_CHECK uses the short name as it is.
        assertEquals("娜娜娜", defaults(EditNameActivity.CheckType.SNAME_CHECK, "").get(0).getCallName());
        // CNAME_CHECK joins the surname with the stored suffix.
        ArrayList<Contact> cname = defaults(EditNameActivity.CheckType.CNAME_CHECK, "经理");
        assertEquals("欧阳经理", cname.get(0).getCallName());
        // A contact without cName gets null, as does every contact when the suffix is empty.
        assertNull(cname.get(1).getCallName());
        assertNull(defaults(EditNameActivity.CheckType.CNAME_CHECK, "").get(0).getCallName());
        // NO_CHECK sets the call name to null even though the contact already had one.
        assertNull(defaults(EditNameActivity.CheckType.NO_CHECK, "").get(0).getCallName());
    }
}
