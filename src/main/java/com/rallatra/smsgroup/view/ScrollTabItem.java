/*
 * A single tab made of a main label with a select/unselect background and a small count badge
 * drawn over the label's top-right corner. The tab measures and places both children itself and
 * sizes itself to the main label alone. A click on an unchecked tab only notifies the
 * OnTabViewChangeListener; the checked look changes only when something calls setItemChecked,
 * which ScrollTabItemGroup does in its callback. A group id can be stored in the label's tag so
 * the owner can read it back.
 */
package com.rallatra.smsgroup.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallatra.smsgroup.R;

/**
 * ScrollTabItem界面上每个标签, 包括背景 ，左标签,右标签 判断是否点击
 */
public class ScrollTabItem extends ViewGroup {
    private final String TAG = "ScrollTabItem";

    private TextView mMainTextView;// 左边显示的标签
    private TextView mCountTextView;// 右边显示的标签(圆圈)
    private Drawable mCountBg, mMainPressOn, mMainPressOff;// 切换背景图,计数的小圆圈，左边显示标签的背景图片
    private int mMainMeasuredWidth, mMainMeasuredHeight, mCountMeasuredWidth, mCountMeasuredHeight;// 测量尺寸

    /**
     * Tracks the selected look; setItemChecked keeps this flag, the label background and the text
     * color in step.
     */
    private boolean mIsChecked = false;
    private final boolean DEBUG = false;

    public interface OnTabViewChangeListener {
        void onTabViewChange(ScrollTabItem tabItem, boolean isOn);
    }

    private OnTabViewChangeListener mOnTabViewChangeListener;

    public ScrollTabItem(Context context) {
        super(context);
        initView(context);
    }

    public ScrollTabItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public ScrollTabItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        Resources resources = context.getResources();
        // The three drawables are loaded once per tab and reused each time the checked state
        // flips.
        mCountBg = resources.getDrawable(R.drawable.icon_dian);
        mMainPressOn = resources.getDrawable(R.drawable.tabbar_select);
        mMainPressOff = resources.getDrawable(R.drawable.tabbar_unselect);

        LinearLayout.LayoutParams mainLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mMainTextView = new TextView(context);
        mMainTextView.setLayoutParams(mainLp);
        // Sets the least width in pixels; the 13 sp text sets the real size.
        mMainTextView.setMinWidth(25);
        mMainTextView.setTextSize(13);
        mMainTextView.setSingleLine(true);
        mMainTextView.setGravity(Gravity.CENTER);
        mMainTextView.setTextColor(Color.parseColor("#615C56"));
        mMainTextView.setBackgroundDrawable(mMainPressOff);
        mMainTextView.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams countLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mCountTextView = new TextView(context);
        mCountTextView.setLayoutParams(countLp);
        mCountTextView.setGravity(Gravity.CENTER);
        mCountTextView.setTextColor(Color.WHITE);
        mCountTextView.setTextSize(12);
        mCountTextView.setBackgroundDrawable(mCountBg);
        // The badge starts hidden; owners reveal it through setCountTextVisibility.
        mCountTextView.setVisibility(View.INVISIBLE);

        // The badge is added after the label, so it is drawn on top where the two overlap.
        addView(mMainTextView);
        addView(mCountTextView);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking a tab that is already checked is ignored, so the listener is not called
                // again for the current selection.
                if (isChecked()) {
                    return;
                }
                // 点击后通知监听器切换标签
                if (mOnTabViewChangeListener != null) {
                    // mIsChecked is always false here because of the return above; the tab stays
                    // unchecked until the listener calls setItemChecked.
                    mOnTabViewChangeListener.onTabViewChange(ScrollTabItem.this, mIsChecked);
                }
            }
        });
    }

    public void setOnTabViewChangeListener(OnTabViewChangeListener onTabViewChangeListener) {
        mOnTabViewChangeListener = onTabViewChangeListener;
    }

    public void setItemChecked(boolean isChecked) {
        // Repeated calls with the same state return early and leave the background and color
        // untouched.
        if (mIsChecked != isChecked) {
            mIsChecked = isChecked;
            if (isChecked) {
                mMainTextView.setBackgroundDrawable(mMainPressOn);
                mMainTextView.setTextColor(Color.WHITE);
            } else {
                mMainTextView.setBackgroundDrawable(mMainPressOff);
                mMainTextView.setTextColor(Color.parseColor("#615C56"));
            }
        }
    }

    public boolean isChecked() {
        return mIsChecked;
    }

    public void setItemText(String text) {
        // 设置ITEM的标签
        String str = text;
        // Titles longer than three characters are cut to three plus an ellipsis, so "Friends"
        // becomes "Fri..."; shorter titles are kept, and a null text throws a NullPointerException
        // at length().
        if (str.length() > 3) {
            str = text.substring(0, 3) + "...";
        }
        mMainTextView.setText(str);
    }

    public void setGroupId(Integer gid) {
        mMainTextView.setTag(gid);
    }

    public Integer getGroupId() {
        // Returns null until setGroupId has been called on this tab.
        return (Integer) mMainTextView.getTag();
    }

    public void setItemTextColor(int color) {
        mMainTextView.setTextColor(color);
    }

    public void setItemTextSize(int dip) {
        mMainTextView.setTextSize(dip);
    }

    public String getItemText() {
        // 获得当前的标签内容
        return (String) mMainTextView.getText();
    }

    public String getCountText() {
        // 获得计数(右标签)的内容
        return (String) mCountTextView.getText();
    }

    public void setCountTextVisibility(int visibility) {
        // 设置计数(右标签)的可见性
        mCountTextView.setVisibility(visibility);
    }

    public int getCountTextVisibility() {
        // 获得计数(右标签)的可见性
        return mCountTextView.getVisibility();
    }

    public void setCountText(int count) {
        // 设置计数(右标签)
        mCountTextView.setText(String.valueOf(count));
        if (count <= 0) {
            mCountTextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The labels are measured unbounded, so they take their natural size; the sizes are read after
     * measuring. The tab takes the label's size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mMainTextView.measure(unspecified, unspecified);
        mCountTextView.measure(unspecified, unspecified);

        mMainMeasuredWidth = mMainTextView.getMeasuredWidth();
        mMainMeasuredHeight = mMainTextView.getMeasuredHeight();
        mCountMeasuredWidth = mCountTextView.getMeasuredWidth();
        mCountMeasuredHeight = mCountTextView.getMeasuredHeight();
        // The parent's measure specs are ignored, so the tab reports the label's natural size and
        // the badge adds nothing to it.
        setMeasuredDimension(mMainMeasuredWidth, mMainMeasuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Layout reuses the sizes saved in onMeasure, so it depends on a measure pass having run
        // first; with a 60 px label and a 20 px badge, the badge spans x = 40 to 60.
        mMainTextView.layout(0, 0, mMainMeasuredWidth, mMainMeasuredHeight);
        // The badge is pinned to the top-right corner of the label at its own size.
        mCountTextView.layout(mMainMeasuredWidth - mCountMeasuredWidth, 0, mMainMeasuredWidth,
                mCountMeasuredHeight);
    }
}
