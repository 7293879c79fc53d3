/*
 * Checks what SMSGroupActivity loads when it starts. The first launch fills the surname and
 * template tables and builds the static searchContact list from the device contacts. A later
 * launch syncs that list with the changed contacts and keeps call names that were edited in the
 * database. Each test starts the screen through launch() from AppTestBase, then reads the static
 * list or a SQLiteHelper, which it closes after the reads.
 */
package com.rallatra.smsgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.rallatra.smsgroup.activity.SMSGroupActivity;
import com.rallatra.smsgroup.bean.Contact;
import com.rallatra.smsgroup.dao.SQLiteHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends AppTestBase {

    /**
     * Returns the first contact whose name matches exactly, or null when none does; assertNull
     * relies on that null instead of an exception.
     */
    private static Contact find(ArrayList<Contact> list, String name) {
        for (Contact contact : list) {
            if (name.equals(contact.getName())) {
                return contact;
            }
        }
        return null;
    }

    @Test
    public void firstLaunchLoadsSurnamesTemplatesAndContacts() {
        contacts.addContact(12, "张伟办公", "+8613800000001");
        SMSGroupActivity activity = launch();

        // 11 sample rows and 张伟's number again with "+86": one number is invalid, "+86" is
        // stripped, and each number is kept once
        ArrayList<Contact> loaded = SMSGroupActivity.searchContact;
        assertEquals(10, loaded.size());
        Contact zhang = find(loaded, "张伟");
        // The short name and the call name come from splitting the full name on a known surname:
        // 张伟 gives 伟 and 张总, and the two-character surname 欧阳 leaves 娜娜.
        assertEquals("伟", zhang.getsName());
        assertEquals("张总", zhang.getcName());
        assertEquals("娜娜", find(loaded, "欧阳娜娜").getsName());
        assertEquals("13900000009", find(loaded, "黄敏").getPhoneNum());
        assertNull(find(loaded, "孙丽"));

        // The helper is taken through getInstance and closed once the table reads are done.
        SQLiteHelper sqlhelp = SQLiteHelper.getInstance(RuntimeEnvironment.getApplication());
        assertFalse(sqlhelp.findLname().isEmpty());
        assertFalse(sqlhelp.findAllMsg().isEmpty());
        sqlhelp.close();
        // Launch picks no recipients, so the counter reads zero people.
        assertEquals("收件人：0人",
                ((TextView) activity.findViewById(R.id.txt_sg_contactcount)).getText().toString());
    }

    @Test
    public void laterLaunchSyncsContactsAndKeepsCallNames() {
        launch();
        SQLiteHelper sqlhelp = SQLiteHelper.getInstance(RuntimeEnvironment.getApplication());
        ArrayList<Contact> all = sqlhelp.findAllContact();
        Contact zhang = find(all, "张伟");
        // The call name is changed in the database before the second launch, so the check below
        // shows that the sync keeps a stored call name instead of working it out again.
        zhang.setCallName("张经理");
        ArrayList<Contact> edited = new ArrayList<Contact>();
        edited.add(zhang);
        assertTrue(sqlhelp.updateContact(edited));
        sqlhelp.close();

        // Removing contact 2 and adding contact 20 with two numbers changes the provider between
        // launches; the list then expects 10 - 1 + 2 = 11 rows.
        contacts.removeContact(2);
        contacts.addContact(20, "钱多多", "13700000020");
        contacts.addContact(20, "钱多多", "13700000022");
        launch();

        ArrayList<Contact> synced = SMSGroupActivity.searchContact;
        assertNull(find(synced, "王芳"));
        assertEquals("张经理", find(synced, "张伟").getCallName());
        assertEquals("多多", find(synced, "钱多多").getsName());
        // a new contact keeps both of its numbers
        assertEquals(11, synced.size());
        assertEquals(Arrays.asList("13700000020", "13700000022"), synced.stream()
                .filter(c -> "钱多多".equals(c.getName())).map(Contact::getPhoneNum).sorted()
                .collect(Collectors.toList()));
    }
}
