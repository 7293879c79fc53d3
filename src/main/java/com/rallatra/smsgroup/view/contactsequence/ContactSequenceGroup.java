/*
 * Lays out contact chips in wrapped rows, followed by one phone-number input field as the last
 * child, and turns typed numbers into new chips. Chips sit at child indexes 0 to count-2 and the
 * field at count-1, so adding a chip removes the field, puts the chip in its place and appends a
 * fresh field. Typed text is debounced through mHandler, which checks it, looks it up in
 * SMSGroupActivity.searchContact and adds a chip. A chip click reaches remove() through
 * OnRemoveListener, which drops the chip by its button's index tag. Child positions are set while
 * measuring.
 */
package com.rallatra.smsgroup.view.contactsequence;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.rallatra.smsgroup.R;
import com.rallatra.smsgroup.activity.SMSGroupActivity;
import com.rallatra.smsgroup.activity.SmsGroupContactActivity;
import com.rallatra.smsgroup.bean.Contact;
import com.rallatra.smsgroup.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义ViewGroup用于自动换行显示数据信息,同时包含一个用于输入的EditText
 */
public class ContactSequenceGroup extends ViewGroup implements OnRemoveListener {
    private final static String TAG = "ContactSequenceGroup";

    private static final boolean DEBUG = false;

    private static final int EDIT_MSG = 101;

    /**
     * Text size from styleable index 1, default 16, applied to every chip and to the input field.
     */
    private int mTextSize;

    private int mTextColor;

    private String mEditHint;

    private OnRemoveListener mlistener;

    private EditText mEditText;

    public void setOnRemoveListener(OnRemoveListener listener) {
        this.mlistener = listener;
    }

    public ContactSequenceGroup(Context context) {
        this(context, null);
    }

    public ContactSequenceGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read by index: 0 is the text color (default fully transparent), 1 the text
     * size and 2 the hint. The TypedArray is recycled once read.
     */
    public ContactSequenceGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.contactSequence);
        mTextSize = ta.getDimensionPixelSize(1, 16);
        mTextColor = ta.getColor(0, 0x00000000);
        mEditHint = ta.getString(2);
        ta.recycle();
    }

    /**
     * Each entry's list index becomes its position, so on an empty group four entries give chips 0
     * to 3 and the field at 4.
     */
    public void pushData(List<ContactInfo> data) {
        int count = data.size();
        for (int i = 0; i < count; i++) {
            addContactSequenceItem(i, data.get(i));
        }
        addEditText(mEditHint);
    }

    /**
     * Returns the ContactInfo tag of every child but the last, i.e. the copies made in
     * addContactSequenceItem, in display order.
     */
    public ArrayList<ContactInfo> getAllContact() {
        ArrayList<ContactInfo> sequenceData = new ArrayList<ContactInfo>();
        for (int i = 0; i < getChildCount() - 1; i++) {
            ContactSequenceItem item_View = (ContactSequenceItem) getChildAt(i);
            ContactInfo tag = (ContactInfo) item_View.getTag();
            sequenceData.add(tag);
        }
        return sequenceData;
    }

    public void clearAll() {
        removeAllViews();
        addEditText(mEditHint);
    }

    /**
     * With three chips the count is 4: the field at index 3 is removed, the chip goes to 3 and the
     * new field to 4. Focus is parked on SMSGroupActivity.edtTemp during the swap, then given to
     * the new field.
     */
    public void addOneItem(ContactInfo item) {
        int index = getChildCount();
        mEditText.clearFocus();
        SMSGroupActivity.edtTemp.requestFocus();
        removeViewAt(index - 1);
        addContactSequenceItem(index - 1, item);
        addEditText(mEditHint);
        SMSGroupActivity.edtTemp.clearFocus();
        mEditText.requestFocus();
    }

    public int getItemCount() {
        return getChildCount() - 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = getParentHeight();

        setMeasuredDimension(getMeasuredWidth(), height);
    }

    /**
     * Left empty because getParentHeight already calls layout on each child while measuring.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    /**
     * Places children left to right and wraps when a child's right edge plus right padding reaches
     * the measured width. Returns the last child's bottom plus bottom padding; with no children
     * that is just the bottom padding.
     */
    private int getParentHeight() {
        int parentHeight = 0;

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        int count = getChildCount();

        int childLeft = paddingLeft;
        int childTop = paddingTop;
        int bottom = 0;

        for (int j = 0; j < count; j++) {
            View child = getChildAt(j);
            // A spec of 0 is UNSPECIFIED with size 0, so each child reports its own preferred
            // size.
            child.measure(0, 0);

            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();

            int right = childLeft + width;
            bottom = childTop + height;

            child.layout(childLeft, childTop, right, bottom);

            // 超出宽度时换行
            if (right + paddingRight >= getMeasuredWidth()) {
                childLeft = paddingLeft;
                // The next row starts one child height plus a tenth lower, e.g. height 50 moves
                // the top down by 55, using the wrapping child's height.
                childTop += height + height / 10;
                right = childLeft + width;
                bottom = childTop + height;
                child.layout(childLeft, childTop, right, bottom);
            }

            childLeft += width;

        }
        parentHeight = bottom + paddingBottom;
        return parentHeight;
    }

    /**
     * 点击某一项时将其从顺序组中移除
     */
    @Override
    public void remove(View v) {
        // v is a chip's Button, whose Integer tag is the chip's child index as set by
        // addContactSequenceItem or refreshView.
        Button view = (Button) v;
        String content = (String) view.getText();
        int tag = (Integer) view.getTag();
        if (tag >= 0) {
            removeViewAt(tag);
            // Renumbering keeps tags equal to child indexes: removing index 1 of three chips gives
            // the old index 2 the tag 1.
            refreshView();
            if (mlistener != null) {
                mlistener.remove(v);
            }
        }
    }

    private void refreshView() {
        for (int i = 0; i < getChildCount() - 1; i++) {
            Button view = ((ContactSequenceItem) getChildAt(i)).getContentView();
            view.setTag(i);
        }
        postInvalidate();
    }

    /**
     * Shows the number when the name is blank or whitespace, else the name; the name must not be
     * null, since it is trimmed. The button tag holds the position, the chip tag a ContactInfo
     * copy.
     */
    private void addContactSequenceItem(int position, ContactInfo info) {
        // 中间部分的新增元素集合
        ContactSequenceItem view = new ContactSequenceItem(getContext());
        // 添加元素content的内容
        String contactName = info.contactName;
        if (TextUtils.isEmpty(contactName.trim())) {
            // 显示号码
            view.setContentViewText(info.contactPhoneNumber);
        } else {
            // 显示名字
            view.setContentViewText(contactName);
        }

        // 添加元素的position
        view.setContentViewPosition(position);

        // 在添加元素的时候进行大小和颜色的初始化
        view.setContentTextSize(mTextSize);
        view.setContentTextColor(mTextColor);
        // 添加元素行的监听以及焦点设置
        view.setOnRemoveListener(this);
        view.setFocusable(false);
        view.clearFocus();
        view.setFocusableInTouchMode(false);
        // 顺序组只包含了id 和名字 和电话号码 所以只需要将其封装到数据中
        ContactInfo classInfo = new ContactInfo();
        classInfo.contactId = info.contactId;
        classInfo.contactName = info.contactName;
        classInfo.contactPhoneNumber = info.contactPhoneNumber;
        // Only id, name and number are copied, so getAllContact returns entries without a title
        // and unaffected by later changes to the caller's object.
        view.setTag(classInfo);
        // 添加元素行元素
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 加入搜索输入框
     */
    public void addEditText(String hint) {
        mEditText = new EditText(getContext());
        mEditText.setHint(hint);
        mEditText.setSingleLine();
        mEditText.setTextColor(Color.BLACK);
        mEditText.setTextSize(mTextSize);
        // 输入类型为电话号码
        mEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        mEditText.setBackgroundColor(Color.TRANSPARENT);
        mEditText.addTextChangedListener(mTextWatcher);
        mEditText.setFocusableInTouchMode(true);
        mEditText.setFocusable(true);
        addView(mEditText);
    }

    /**
     * Debounces input: ten characters post a lookup due in 3 seconds, and an eleventh cancels it
     * and posts one at once. Blank or whitespace text posts nothing.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 加入数据会调用
            // Earlier pending lookups are dropped, so only the latest text is handled.
            mHandler.removeMessages(EDIT_MSG);
            if (!TextUtils.isEmpty(s.toString().trim())) {
                Message msg = mHandler.obtainMessage(EDIT_MSG);
                msg.obj = s;
                // 输入满11位立即处理,否则等待3秒后处理
                if (s.length() == 11) {
                    mHandler.sendMessageDelayed(msg, 0);
                } else {
                    mHandler.sendMessageDelayed(msg, 3000);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case EDIT_MSG:
                    CharSequence s = (CharSequence) msg.obj;
                    String number = s.toString();

                    // An invalid number shows a toast and clears the field; clearing fires
                    // onTextChanged with empty text, which only cancels pending lookups.
                    if (!StringUtil.isPhoneNum(number)) {
                        Toast.makeText(getContext(), R.string.is_not_phone_number, 200).show();
                        mEditText.setText("");
                        break;
                    }
                    // 根据输入的号码在联系人中查找第一个匹配的联系人

                    ContactInfo contactInfo = new ContactInfo();
                    String temp_contactName = "";
                    String temp_number = "";
                    String temp_title = "";
                    boolean notFound = true;
                    // The loop visits every contact, but notFound keeps the first exact phone
                    // match.
                    for (Contact contact : SMSGroupActivity.searchContact) {
                        if (contact.getPhoneNum().equals(number) && notFound) {
                            temp_contactName = contact.getName();
                            temp_number = contact.getPhoneNum();
                            temp_title = contact.getCallName();
                            notFound = false;
                        }
                    }
                    // 未找到联系人时只保存号码
                    if (notFound) {
                        contactInfo.contactId = "-1";
                        contactInfo.contactName = "";
                        contactInfo.contactPhoneNumber = number;
                    } else {
                        contactInfo.contactId = "-1";
                        contactInfo.contactName = temp_contactName;
                        contactInfo.contactPhoneNumber = temp_number;
                        contactInfo.contactTitle = temp_title;
                    }

                    // addOneItem swaps in a new, empty field. mAddCallBack is called without a
                    // null check, so setAddCallBack must run before any number is handled.
                    addOneItem(contactInfo);
                    SmsGroupContactActivity.contactInfoList.add(contactInfo);

                    mAddCallBack.handleContactAddData(contactInfo);

                    break;

                default:
                    break;
            }
        }

    };

    public EditText SpecialEditText() {
        return mEditText;
    }

    private ContactAddCallBackData mAddCallBack;// 用于添加号码回调提示框数据刷新

    public void setAddCallBack(ContactAddCallBackData cb) {
        this.mAddCallBack = cb;
    }

    public interface ContactAddCallBackData {
        public void handleContactAddData(ContactInfo data);
    }

    public EditText getmEditText() {
        return mEditText;
    }

    public void setmEditText(EditText mEditText) {
        this.mEditText = mEditText;
    }

}
