/*
 * Wraps an EditText beside a hidden button and forwards text, hint, style and watcher setters to
 * the field. At construction, focus is requested for the button and cleared from the field. A
 * message posted for 500 ms later moves focus from the button to the field. Each forwarding setter
 * does nothing while the field is still null.
 */
package com.rallatra.smsgroup.view.contactsequence;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

//解决输入框不能获取到焦点的问题
public class RefocusEditText extends LinearLayout {
    private static final String TAG = "SpecialEditText";
    private static final boolean DEBUG = true;
    /**
     * What code of the delayed refocus message.
     */
    private static final int EDIT_MSG = 101;

    private EditText mEditText;
    private Context mContext;
    private Button mBtn;

    public RefocusEditText(Context context) {
        this(context, null);
    }

    public RefocusEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        {
            // The field fills the width and is centered; the button wraps its content.
            LayoutParams lp = new LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            LayoutParams lp2 = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mBtn = new Button(context);
            mBtn.setLayoutParams(lp2);
            // GONE keeps the button from taking any space in the row.
            mBtn.setVisibility(View.GONE);
            RefocusEditText.this.addView(mBtn);
            // 加入输入框
            mEditText = new EditText(getContext());
            mEditText.setLayoutParams(lp);
            RefocusEditText.this.addView(mEditText);
            
            //初次加载时将焦点显示到按钮上
            setFocused(mBtn, true);
            setFocused(mEditText, false);
            // Any pending refocus for this instance is dropped first, so only one stays queued.
            mHandler.removeMessages(EDIT_MSG);
            Message msg = mHandler.obtainMessage(EDIT_MSG);
            mHandler.sendMessageDelayed(msg, 500);
            
        }
    }

    /**
     * Adds rather than replaces, so each call stacks another watcher; addTextChangedListener does
     * the same.
     */
    public void setTextWatcher(TextWatcher textWatcher) {
        if (mEditText != null) {
            mEditText.addTextChangedListener(textWatcher);
        }
    }

    public void setHint(String hint) {
        if (mEditText != null) {
            mEditText.setHint(hint);
        }
    }

    /**
     * Styles only the inner field; the layout itself keeps its own background.
     */
    @Override
    public void setBackgroundResource(int resid) {
        if (mEditText != null) {
            mEditText.setBackgroundResource(resid);
        }
    }

    public void setTextSize(int textSize) {
        if (mEditText != null) {
            mEditText.setTextSize(textSize);
        }
    }

    public void setSingleLine() {
        if (mEditText != null) {
            mEditText.setSingleLine();
        }
    }

    public void setText(CharSequence text) {
        if (mEditText != null) {
            mEditText.setText(text);
        }
    }

    public void setTextColor(int color) {
        if (mEditText != null) {
            mEditText.setTextColor(color);
        }
    }

    public void setInputType(int type) {
        if (mEditText != null) {
            mEditText.setInputType(type);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        if (mEditText != null) {
            mEditText.setBackgroundColor(color);
        }
    }

    public void addTextChangedListener(TextWatcher watcher) {
        if (mEditText != null) {
            mEditText.addTextChangedListener(watcher);
        }
    }

    /**
     * Requests focus when focused is true and clears it otherwise; a null view is ignored.
     */
    private void setFocused(View view, boolean focused) {
        if (view != null) {
            if (focused) {
                view.requestFocus();
            }else {
                view.clearFocus();
            }
        }
    }
    
    // 延迟后将焦点从按钮移到输入框
    private Handler mHandler = new Handler() {

        // The default Handler posts to the Looper of the thread that built this view, so the
        // refocus runs there after the delay.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case EDIT_MSG:
                    // Focus is cleared from the button before the field requests it.
                    if(mBtn != null && mEditText != null){
                        setFocused(mBtn, false);
                        setFocused(mEditText, true);
                    }
                    break;

                default:
                    break;
            }
        }

    };
    
}
