/*
 * Covers the help screen, the sample screens for the index list and contact sequence widgets, and
 * HanziToPinyin's sort key. The index list test reaches the widget's parts by child position
 * (list, letter strip, overlay). It reads PinnedHeaderListView's private header view by reflection
 * to see which letter is pinned. The contact sequence test runs launch() before starting its own
 * sample activity.
 */
package com.rallatra.smsgroup;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rallatra.smsgroup.activity.HelpActivity;
import com.rallatra.smsgroup.activity.SMSGroupActivity;
import com.rallatra.smsgroup.view.contactsequence.ContactSequenceGroup;
import com.rallatra.smsgroup.view.contactsequence.ContactSequenceGroupActivity;
import com.rallatra.smsgroup.view.contactsequence.ContactSequenceItem;
import com.rallatra.smsgroup.view.indexListView.HanziToPinyin;
import com.rallatra.smsgroup.view.indexListView.IndexListView;
import com.rallatra.smsgroup.view.indexListView.PinnedHeaderListView;
import com.rallatra.smsgroup.view.indexListView.TestIndexListActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SampleScreensTest extends AppTestBase {

    @Test
    public void helpShowsItsTwoSections() {
        SMSGroupActivity main = launch();
        main.findViewById(R.id.btn_sg_help).performClick();
        HelpActivity help = startNext(main, HelpActivity.class);
        assertEquals("帮助", text(help, R.id.txt_topbar_title));
        assertEquals("1.称谓的作用，称谓的使用方式", text(help, R.id.help_txt));
        assertEquals("2.“继续发送”功能如何使用", text(help, R.id.help_two));
    }

    @Test
    public void indexListShowsSectionsAndJumpsToATouchedLetter() throws Exception {
        TestIndexListActivity activity = Robolectric.setupActivity(TestIndexListActivity.class);
        IndexListView indexList = (IndexListView) activity.findViewById(R.id.list);
        // The children are read by position: 0 is the list, 1 the letter strip and 2 the letter
        // overlay.
        ListView list = (ListView) indexList.getChildAt(0);
        View strip = indexList.getChildAt(1);
        TextView overlay = (TextView) indexList.getChildAt(2);

        // Only the first row of a section shows its letter header; row 1, still in section G,
        // hides it.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("G", ((TextView) first.findViewById(R.id.index)).getText().toString());
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.index)
                .getVisibility());

        // the strip holds G, S, B, H: the second band is S, whose first row is 上凝
        long now = SystemClock.uptimeMillis();
        // 1.5/4 of the height is the middle of the second of four bands; a strip 400 px tall gives
        // y = 150.
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5,
                strip.getHeight() * 1.5f / 4, 0));
        // The overlay shows the letter as soon as the strip is touched, while the scroll to row 4
        // comes later, which is why that part is polled.
        assertEquals("S", overlay.getText().toString());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        waitFor(() -> list.getFirstVisiblePosition() == 4);
        // mHeaderView is private, so reflection makes it readable; after the scroll the pinned
        // header should show S.
        Field header = PinnedHeaderListView.class.getDeclaredField("mHeaderView");
        header.setAccessible(true);
        assertEquals("S", ((TextView) ((View) header.get(list)).findViewById(R.id.index)).getText()
                .toString());

        // Clicking the title scrolls the list back to its first row.
        activity.findViewById(R.id.title).performClick();
        waitFor(() -> list.getFirstVisiblePosition() == 0);
    }

    @Test
    public void contactSequenceAddsRemovesAndClears() {
        launch();
        ContactSequenceGroupActivity activity = Robolectric.setupActivity(
                ContactSequenceGroupActivity.class);
        ContactSequenceGroup group = (ContactSequenceGroup) activity.findViewById(R.id.container);
        // The sample screen starts with 4 items.
        assertEquals(4, group.getItemCount());

        // btn3 adds 13900000000 as the fifth item, at index 4.
        activity.findViewById(R.id.btn3).performClick();
        assertEquals(5, group.getItemCount());
        assertEquals("13900000000", item(group, 4).getText().toString());

        // Clicking an item's button removes it, and the next item, 发送混撒, moves to index 0.
        item(group, 0).performClick();
        assertEquals(4, group.getItemCount());
        assertEquals("发送混撒", item(group, 0).getText().toString());

        // btn2 clears every item; the only child left is the EditText, so the items sit ahead of
        // the edit box.
        activity.findViewById(R.id.btn2).performClick();
        assertEquals(0, group.getItemCount());
        assertEquals(EditText.class, group.getChildAt(0).getClass());
    }

    /**
     * Returns the Button inside the child at that position; the position must be below the item
     * count, since the edit box is not a ContactSequenceItem.
     */
    private static Button item(ContactSequenceGroup group, int index) {
        return ((ContactSequenceItem) group.getChildAt(index)).getContentView();
    }

    @Test
    public void sortKeyIsUpperCasePinyinForHanziAndKeepsOtherText() {
        // Hanzi become upper-case pinyin without spaces, while other text keeps its case and
        // spacing, as "Tom 1" shows.
        assertEquals("GUANGDA", HanziToPinyin.getInstance().getSortKey("广大"));
        assertEquals("Tom 1", HanziToPinyin.getInstance().getSortKey("Tom 1"));
        assertEquals("BEIJINGTom", HanziToPinyin.getInstance().getSortKey("北京Tom"));
    }
}
