/*
 * Combines a pinned-header list, a narrow letter bar on the right and a centered overlay into one
 * RelativeLayout, and keeps them in step. initIndex must run before any touch or scroll, because
 * it builds the per-row sort characters, the section letters handed to the bar, the
 * letter-to-start-row map and the ordered section start rows. Touching the bar calls
 * onTouchingIndexChanged, which jumps the list to that letter's first row. Scrolling passes the
 * top position to the list's header logic, for which this view is the registered
 * PinnedHeaderAdapter, and flashes the first character of the top row. The adapter given to
 * setAdapter must list the same entries in the same order as the array given to initIndex.
 */
package com.rallatra.smsgroup.view.indexListView;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallatra.smsgroup.R;
import com.rallatra.smsgroup.view.indexListView.IndexView.TouchStatus;
import com.rallatra.smsgroup.view.indexListView.PinnedHeaderListView.PinnedHeaderAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

public class IndexListView extends RelativeLayout implements IndexView.OnTouchIndexListener, OnScrollListener,
        PinnedHeaderAdapter {
    private static final String TAG = "IndexListView";
    private static final boolean DEBUG = true;
    private PinnedHeaderListView mListView;
    private IndexView mIndexView;
    /**
     * Raw first character of each row's sort key, read by configurePinnedHeader for the header
     * text.
     */
    private ArrayList<String> mListSections;
    /**
     * Maps a letter to the first row of its section. When a letter's rows are not contiguous, the
     * later run's start wins, because put overwrites the earlier one.
     */
    private HashMap<String, Integer> mSectionIndexes;
    /**
     * Start row of each section in ascending order, scanned by getSectionForPosition.
     */
    private ArrayList<Integer> mSectionStartPosition;
    /**
     * First character of each row's original text, shown in the overlay while scrolling.
     */
    private ArrayList<String> mListCnSections;
    private TextView mOverlay = null;
    private Handler mHandler = new Handler();
    private OverlayThread mOverlayThread = new OverlayThread();
    /**
     * First visible row at the last overlay flash. It starts at 0, so scrolling that leaves row 0
     * on top shows nothing.
     */
    private int mLastFirstPosition = 0;

    /**
     * Not a separate thread: it is posted to mHandler, which uses the looper of the thread that
     * built this view, and it hides the overlay when it runs.
     */
    private class OverlayThread implements Runnable {
        @Override
        public void run() {
            mOverlay.setVisibility(GONE);
        }
    }

    public IndexListView(Context context) {
        this(context, null);
    }

    public IndexListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        mListView = new PinnedHeaderListView(context);
        mListView.setLayoutParams(listParams);
        mListView.setOnScrollListener(this);
        // Inflated with this layout as parent only to resolve its layout params; false keeps it
        // from being added here.
        View pinnedHeader = LayoutInflater.from(context).inflate(R.layout.head_view, IndexListView.this, false);

        mListView.setPinnedHeaderView(pinnedHeader);

        mListView.setPinnedHeaderAdapter(this);
        addView(mListView);

        // Sizes are raw pixels: the bar is 30 px wide, right-aligned and 15 px below the top.
        RelativeLayout.LayoutParams indexParams = new RelativeLayout.LayoutParams(30, LayoutParams.WRAP_CONTENT);
        indexParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        indexParams.topMargin = 15;
        mIndexView = new IndexView(getContext());
        mIndexView.setOnTouchIndexChangedListener(this);
        mIndexView.setLayoutParams(indexParams);
        int index_bg_color = 0xc5e0ed;

        mIndexView.setBackgroundColor(index_bg_color);
        addView(mIndexView);

        // A 100 by 100 px box centered over the list. It starts hidden and is shown for 500 ms at
        // a time.
        RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(100, 100);
        overlayParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mOverlay = new TextView(context);
        mOverlay.setLayoutParams(overlayParams);
        mOverlay.setGravity(Gravity.CENTER);
        mOverlay.setTextColor(Color.parseColor("#3399ff"));
        mOverlay.setBackgroundColor(Color.parseColor("#33333333"));
        mOverlay.setVisibility(View.GONE);
        mOverlay.setTextSize(60);
        addView(mOverlay);
    }

    public void initIndex(String[] cn_content) {
        mListCnSections = getCnIndexes(cn_content);

        ArrayList<String> indexes = getIndexes(cn_content);
        ArrayList<String> sections = new ArrayList<String>();
        HashMap<String, Integer> sectionIndexes = new HashMap<String, Integer>();
        ArrayList<Integer> sectionPos = new ArrayList<Integer>();
        for (int i = 0; i < indexes.size(); i++) {
            String currentStr = getAlpha(indexes.get(i));
            // Row 0 compares against a space, which getAlpha never returns, so row 0 always opens
            // a section.
            String previousStr = (i - 1) >= 0 ? getAlpha(indexes.get(i - 1)) : " ";
            if (!previousStr.equals(currentStr)) {
                String name = getAlpha(indexes.get(i));
                // Example: letters A, A, B, B, B give the map {A=0, B=2}, sections [A, B] and
                // starts [0, 2].
                sectionIndexes.put(name, i);

                sections.add(name);
                sectionPos.add(i);
            }
        }

        if (mIndexView != null) {
            mIndexView.setIndex(sections);
        }
        mSectionIndexes = sectionIndexes;
        mSectionStartPosition = sectionPos;

        // Kept raw rather than mapped through getAlpha, so the header may show a lowercase or
        // non-letter character where the bar shows its uppercase form or #.
        mListSections = indexes;
    }

    private ArrayList<String> getIndexes(String[] cn_content) {
        ArrayList<String> listdata = new ArrayList<String>();

        for (int i = 0; i < cn_content.length; i++) {
            listdata.add(String.valueOf((HanziToPinyin.getInstance().getSortKey(cn_content[i]).charAt(0))));
        }
        return listdata;
    }

    private ArrayList<String> getCnIndexes(String[] cn_content) {
        ArrayList<String> listdata = new ArrayList<String>();

        for (int i = 0; i < cn_content.length; i++) {
            listdata.add(String.valueOf(cn_content[i].charAt(0)));
        }
        return listdata;
    }

    public void setAdapter(ListAdapter adapter) {
        if (mListView != null) {
            mListView.setAdapter(adapter);
        }
    }

    public void scrollToTop() {
        if (mListView != null) {
            mListView.startScroll();
        }
    }

    private boolean mIndexViewTouched = false;

    @Override
    public void onTouchingIndexChanged(TouchStatus touchStatus, String letter) {
        // The flag stays set while a finger is on the bar, so showOverlay does not replace the
        // letter with the scrolled row's text.
        if (touchStatus == TouchStatus.ACTION_DOWN || touchStatus == TouchStatus.ACTION_MOVE) {
            mIndexViewTouched = true;
        } else {
            mIndexViewTouched = false;
        }
        // ACTION_UP sends an empty string, which is never a key, so lifting the finger only clears
        // the flag.
        if (mSectionIndexes.get(letter) != null) {
            int position = mSectionIndexes.get(letter);
            mListView.setSelection(position);
            if (mOverlay != null) {
                mOverlay.setText(letter);
                mOverlay.setVisibility(View.VISIBLE);
                // Removing the pending hide before reposting restarts the 500 ms, so the overlay
                // stays up until 500 ms after the last letter change.
                mHandler.removeCallbacks(mOverlayThread);
                mHandler.postDelayed(mOverlayThread, 500);
            }
        }
    }

    /**
     * Reduces a string to the uppercase of its first non-blank character when that is an ASCII
     * letter, and to # otherwise. Null or blank input also gives #.
     */
    private String getAlpha(String str) {
        if (str == null) {
            return "#";
        }

        if (str.trim().length() == 0) {
            return "#";
        }

        char c = str.trim().substring(0, 1).charAt(0);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");

        if (pattern.matcher(c + "").matches()) {
            return (c + "").toUpperCase();
        } else {
            return "#";
        }
    }

    @Override
    public int getPinnedHeaderState(int position) {
        int headerState;

        // 0: header gone
        if (position < 0) {
            return 0;
        }
        int realPosition = position;
        // The section value is the next section start. With starts [0, 4, 8], position 3 gets 4
        // and so state 2 as the last row of its section. Position 5 gets 8 and state 1, and
        // position 9 gets 8 from the end of the scan and state 1.
        int section = getSectionForPosition(realPosition);
        int nextSectionPosition = section != -1 ? section : -1;
        if (nextSectionPosition != -1 && realPosition == nextSectionPosition - 1) {
            // 2: header pushed up by the next section
            headerState = 2;
        } else {
            // 1: header visible
            headerState = 1;
        }

        return headerState;
    }

    /**
     * Returns the first start row greater than realPosition, or the last start if none is greater,
     * or 0 when there are no sections.
     */
    private int getSectionForPosition(int realPosition) {
        int section = 0;
        int size = mSectionStartPosition.size();
        for (int i = 0; i < size; i++) {
            section = mSectionStartPosition.get(i);
            if (section > realPosition) {
                break;
            }
        }
        return section;
    }

    /**
     * Holder stored as the header's tag, so findViewById runs only on the first configure call.
     */
    static final class PinnedHeaderCache {
        public TextView indexView;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        PinnedHeaderCache cache = (PinnedHeaderCache) header.getTag();
        if (cache == null) {
            cache = new PinnedHeaderCache();
            cache.indexView = (TextView) header.findViewById(R.id.index);
            header.setTag(cache);
        }

        // Keeps white's RGB and puts the low eight bits of alpha in the top byte: alpha 128 gives
        // 0x80ffffff, a half-transparent white.
        int color = 0xffffffff;
        int c = 0x00ffffff & color;
        int a = (0xff000000) & (alpha << 24);
        color = c | a;
        header.setBackgroundColor(color);

        cache.indexView.setText(mListSections.get(position));
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }

        // Called on every scroll callback; showOverlay itself filters out repeats.
        showOverlay();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_FLING:
                break;
            case OnScrollListener.SCROLL_STATE_IDLE:
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                break;
        }
    }

    /**
     * Flashes the first character of the top row's text for 500 ms when scrolling changes the top
     * row.
     */
    private void showOverlay() {
        if (mIndexViewTouched) {
            return;
        }
        int firstPosition = mListView.getFirstVisiblePosition();
        if (mLastFirstPosition == firstPosition) {
            return;
        }
        mLastFirstPosition = firstPosition;

        // DEBUG is true, so each change of top row is logged at error level.
        if (DEBUG) {
            Log.e(TAG, "onScrollStateChanged  firstPosition = " + firstPosition);
        }

        if (mOverlay != null) {
            mOverlay.setText(mListCnSections.get(firstPosition));
            mOverlay.setVisibility(View.VISIBLE);
            mHandler.removeCallbacks(mOverlayThread);
            mHandler.postDelayed(mOverlayThread, 500);
        }
    }
}
