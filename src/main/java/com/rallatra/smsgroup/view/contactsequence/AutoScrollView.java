/*
 * ScrollView that, after startScroll has been called, scrolls to the bottom after every layout
 * pass; the flag is never cleared afterward.
 */
package com.rallatra.smsgroup.view.contactsequence;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * startScroll()之后内容增加时自动滚动到底部
 */
public class AutoScrollView extends ScrollView {

    private boolean mAutoScroll = false;

    public AutoScrollView(Context context) {
        this(context, null);
    }

    public AutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startScroll() {
        mAutoScroll = true;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mAutoScroll && getChildCount() > 0) {
            // The bottom offset is the child height minus the view height, floored at 0. A 800 px
            // child in a 300 px view scrolls to 500; a 200 px child stays at 0.
            scrollTo(0, Math.max(0, getChildAt(0).getHeight() - getHeight()));
        }
    }
}
