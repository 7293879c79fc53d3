/*
 * Unit checks of three rules that need no launch: the phone-number test, splitting a name into a
 * short name and a title by its surname, and ContactAdapter's letter index. Robolectric is used
 * here only for the application context the adapter needs.
 */
package com.rallatra.smsgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rallatra.smsgroup.adapter.ContactAdapter;
import com.rallatra.smsgroup.bean.Lname;
import com.rallatra.smsgroup.utils.StringUtil;
import com.rallatra.smsgroup.view.contactsequence.ContactInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void isPhoneNumTakesElevenDigitsWithAKnownPrefix() {
        // A +86 prefix and dashes are accepted; a 12 prefix, ten digits, a leading 2 and the empty
        // string are rejected.
        assertTrue(StringUtil.isPhoneNum("13800000001"));
        assertTrue(StringUtil.isPhoneNum("+8618900000006"));
        assertTrue(StringUtil.isPhoneNum("138-0000-0001"));
        assertFalse(StringUtil.isPhoneNum("12345678901"));
        assertFalse(StringUtil.isPhoneNum("1380000000"));
        assertFalse(StringUtil.isPhoneNum("23800000001"));
        assertFalse(StringUtil.isPhoneNum(""));
    }

    @Test
    public void splitStringGivesShortNameAndSurnamePlusManager() {
        ArrayList<Lname> surnames = new ArrayList<Lname>();
        for (String name : new String[] {"张", "欧阳"}) {
            Lname lname = new Lname();
            lname.setName(name);
            surnames.add(lname);
        }
        // The result is comma-led: first the short name, then the surname plus 总; a name with no
        // listed surname, or one that is only the surname, comes back unchanged.
        assertEquals(",伟,张总", StringUtil.splitString("张伟", surnames));
        assertEquals(",娜娜,欧阳总", StringUtil.splitString("欧阳娜娜", surnames));
        assertEquals("李娜", StringUtil.splitString("李娜", surnames));
        assertEquals("张", StringUtil.splitString("张", surnames));
    }

    @Test
    public void contactAdapterIndexesTheFirstRowOfEachLetter() {
        ArrayList<ContactInfo> list = new ArrayList<ContactInfo>();
        // A digit-led or null sort key goes under "#"; keys are grouped by first letter regardless
        // of case, so CHEN and chu share C, which points to its first row, 2.
        for (String key : new String[] {"123", null, "CHEN", "chu", "LI"}) {
            ContactInfo info = new ContactInfo();
            info.setContactSortKey(key);
            list.add(info);
        }
        ContactAdapter adapter = new ContactAdapter(RuntimeEnvironment.getApplication(), list, null);
        HashMap<String, Integer> expected = new HashMap<String, Integer>();
        expected.put("#", 0);
        expected.put("C", 2);
        expected.put("L", 4);
        assertEquals(expected, adapter.getAlphaIndexer());
        // The sections array has the letter at the row where that letter starts and null
        // elsewhere, so row 3 (chu) holds null.
        assertEquals("C", adapter.getSections()[2]);
        assertNull(adapter.getSections()[3]);
    }
}
