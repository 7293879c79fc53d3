package com.rallatra.smsgroup.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * RestorePosListView
 */
public class RestoreListView extends ListView
    implements AbsListView.OnScrollListener{

    private final static String TAG = "RestorePosListView";
    private final static boolean DEBUG = false;
    private int mListFirstPos = 0;
    private int mFirstViewOffset;

    public RestoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnScrollListener(this);
    }

    public RestoreListView(Context context) {
        this(context, null);    
    }

    public RestoreListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);            
    }

    public void clearData() {
        mListFirstPos = 0;
        mFirstViewOffset = 0;
    }

    //Called when the scroll state changes. Useful for discovering when 
    //the user begins dragging, when the list is being flung, and when the 
    //fling/drag has stopped.
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
        case SCROLL_STATE_IDLE:
            // Saved only when scrolling goes idle; a position changed through code alone is not
            // recorded.
            mListFirstPos = getFirstVisiblePosition();
            mFirstViewOffset  =  getFirstViewOffset();
            break;
        case SCROLL_STATE_TOUCH_SCROLL:
        default: 
            break;
        }
    }
    
    //Callback method to be invoked when the list or grid has been scrolled.
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) { }
    
    /**
     * Returns r.top of the first child whose visible rect top is at least 0, or of the last child
     * if none is; returns 0 when there are no children.
     */
    private int getFirstViewOffset() {
        View firstView = null;
        int top = 0;
        Rect r = new Rect();
        for (int index = 0, count = getChildCount(); index < count; ++index) { 
            firstView = this.getChildAt(index);
            firstView.getLocalVisibleRect(r);
            top = r.top;
            if (top >= 0) {
                break;    
            }
        }
        return top;
    }

    //restore the list position
    public void restorePosition() {
        if (mListFirstPos >= 0) {
            // The offset is negated, so a first row hidden 20 px at the top is restored with a top
            // of -20.
            setSelectionFromTop(mListFirstPos, - mFirstViewOffset);
        }
    }
}
