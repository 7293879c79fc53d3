/*
 * Builds one chip for the sequence: a button showing a contact label followed by a separator text
 * from a string resource, laid out horizontally. The button's tag holds the chip's index in the
 * group, while the group stores the ContactInfo as the chip's own tag. A button click passes the
 * button itself to the OnRemoveListener, which is how the listener reads the index tag.
 */
package com.rallatra.smsgroup.view.contactsequence;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallatra.smsgroup.R;

/**
 * 用于封装发送顺序的联系人姓名信息,内部包含了Button和TextView
 */
public class ContactSequenceItem extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "ContactSequenceItem";

    private Button mContentView;

    /**
     * Set by the group to itself; a click does nothing while it is null.
     */
    private OnRemoveListener mlistener;

    private static final boolean DEBUG = false;

    public void setOnRemoveListener(OnRemoveListener listener) {
        this.mlistener = listener;
    }

    public ContactSequenceItem(Context context) {
        this(context, null);
    }

    public ContactSequenceItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The button is added first and the separator second, so the separator sits to its right.
     */
    public void initView(Context context) {
        {
            LayoutParams lp = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            mContentView = new Button(context);
            mContentView.setLayoutParams(lp);
            mContentView.setOnClickListener(this);
            // valueOf resolves the MIDDLE constant, so long labels are shortened in the middle.
            mContentView.setEllipsize(TextUtils.TruncateAt.valueOf("MIDDLE"));
            mContentView.setSingleLine(true);//设置该值时ellipsize生效
            mContentView.setBackgroundResource(R.drawable.contact_name_bg);
            ContactSequenceItem.this.addView(mContentView);
        }

        {
            LayoutParams lp3 = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp3.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            TextView view = new TextView(context);
            view.setLayoutParams(lp3);
            view.setText(R.string.contact_sequence_divide_label);
            // Padding in pixels: left 5, top 1, right 1, bottom 5.
            view.setPadding(5, 1, 1, 5);
            view.setTextColor(Color.BLACK);
            ContactSequenceItem.this.addView(view);
        }
    }

    /**
     * 获取当前的Button
     */
    public Button getContentView() {
        return mContentView;
    }

    /**
     * 设置顺序显示的文本内容,必须要此方法在获取控件引用后才调用
     * 
     * @param text
     */
    public void setContentViewText(String text) {
        if(mContentView!=null){
            this.mContentView.setText(text);
        }
    }

    /**
     * 获得顺序显示的文本内容
     */
    public String getContentViewText() {
        if (mContentView == null) {
            return null;
        }
        return (String) this.mContentView.getText();
    }

    /**
     * 该方法内部设置文本的颜色
     * 
     * @param color
     */
    public void setContentTextColor(int color) {
        this.mContentView.setTextColor(color);
    }

    /**
     * 设置顺序的文本的大小
     * 
     * @param size
     */
    public void setContentTextSize(int size) {
        // TextView takes this value in scaled pixels.
        this.mContentView.setTextSize(size);
    }

    /**
     * 设置当前的内容的在ContactSequenceGroup当中的位置
     * 
     * @param pos
     */
    public void setContentViewPosition(int pos) {
        // Stored as an Integer tag; the group's remove casts it back and uses it as a child index.
        this.mContentView.setTag(pos);
    }

    @Override
    public void onClick(View v) {
        // Forwards the clicked button, not this chip.
        if (mlistener != null) {
            mlistener.remove(v);
        }
    }
}
