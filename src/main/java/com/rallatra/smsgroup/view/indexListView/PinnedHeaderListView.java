/*
 * ListView that draws a separate header view over its rows. The header is not a child, so this
 * class measures it in onMeasure, places it in onLayout, and draws it last in dispatchDraw, which
 * puts it above the rows. For each position, the header adapter decides whether the header is
 * hidden, fixed at the top or being pushed up, and it fills in the header's content.
 */
package com.rallatra.smsgroup.view.indexListView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 列表顶部固定显示当前分组的标题，下一分组到达时将其顶上去
 */
public class PinnedHeaderListView extends ListView {

    public interface PinnedHeaderAdapter {
        /**
         * 0:不显示 1:显示在顶部 2:被下一分组顶上去
         */
        int getPinnedHeaderState(int position);

        void configurePinnedHeader(View header, int position, int alpha);
    }

    private static final int MAX_ALPHA = 255;

    private PinnedHeaderAdapter mAdapter;
    private View mHeaderView;
    /**
     * Set by configureHeaderView; dispatchDraw draws the header only while this is true.
     */
    private boolean mHeaderViewVisible;
    private int mHeaderViewWidth;
    private int mHeaderViewHeight;

    public PinnedHeaderListView(Context context) {
        this(context, null);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPinnedHeaderView(View view) {
        mHeaderView = view;
        if (mHeaderView != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    public void setPinnedHeaderAdapter(PinnedHeaderAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // Measured with the list's own specs, so the header can take the list's full width.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderViewWidth = mHeaderView.getMeasuredWidth();
            mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
            // Each layout pass refreshes the header for the first visible row.
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    public void configureHeaderView(int position) {
        // Does nothing until a header view, a header adapter and a list adapter are all set.
        if (mHeaderView == null || mAdapter == null || getAdapter() == null) {
            return;
        }
        int top = 0;
        int alpha = MAX_ALPHA;
        switch (mAdapter.getPinnedHeaderState(position)) {
            case 0:
                // The header keeps its last layout but is not drawn.
                mHeaderViewVisible = false;
                return;
            case 2:
                View firstView = getChildAt(0);
                // For example, with a 40 px header and the first row's bottom at 10, top becomes
                // -30 and alpha becomes 255*10/40 = 63. Multiplying before dividing keeps the
                // integer result from dropping to 0. When the bottom is at or below the header
                // height, the header stays at 0 with full alpha.
                if (firstView != null && firstView.getBottom() < mHeaderViewHeight) {
                    top = firstView.getBottom() - mHeaderViewHeight;
                    alpha = MAX_ALPHA * firstView.getBottom() / mHeaderViewHeight;
                }
                break;
            default:
                break;
        }
        mAdapter.configurePinnedHeader(mHeaderView, position, alpha);
        // The header is laid out again only when its top changes.
        if (mHeaderView.getTop() != top) {
            mHeaderView.layout(0, top, mHeaderViewWidth, mHeaderViewHeight + top);
        }
        mHeaderViewVisible = true;
    }

    /**
     * 回到列表顶部
     */
    public void startScroll() {
        setSelection(0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderViewVisible) {
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }
}
