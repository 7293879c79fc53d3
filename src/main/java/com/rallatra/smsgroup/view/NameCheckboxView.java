/*
 * A row in a RelativeLayout with a label on the left, optionally followed by an editable field,
 * and a checkbox on the right whose changes are forwarded to an OnNameCheckedChangedListener. The
 * CheckViewStyle attribute chooses the layout when the constructor runs initView: the default
 * style 1 builds a label plus an EditText, -1 builds only the stored mTextView, and any other
 * value builds only the checkbox. The field and label accessors return null or do nothing when
 * their view was not created for the chosen style.
 */
package com.rallatra.smsgroup.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallatra.smsgroup.R;

public class NameCheckboxView extends RelativeLayout{
	private final static boolean DEBUG = false;
	private final static String TAG = "NameCheckboxView";
	private static final int TEXT_VIEW_STYLE = -1;
	private static final int EDIT_TEXT_STYLE = 1;
	private EditText mEditText;
	private TextView mTextView;
	private CheckBox mCheckBox;
	private int mViewStyle ;// textview 还是 edittext
	private String mViewText; // 默认值
	private OnNameCheckedChangedListener mListener ;
	
	public NameCheckboxView(Context context) {
		this(context,null);
	}

	public NameCheckboxView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NameCheckboxView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		TypedArray mArray = context.obtainStyledAttributes(attrs, R.styleable.NameCheck);
		if(mArray!=null) {
			// With no attribute set the style falls back to EDIT_TEXT_STYLE, so the one- and
			// two-argument constructors give the label-plus-field layout; a missing CheckViewText
			// leaves mViewText null.
			mViewStyle = mArray.getInt(R.styleable.NameCheck_CheckViewStyle, EDIT_TEXT_STYLE);
			mViewText = mArray.getString(R.styleable.NameCheck_CheckViewText);
			mArray.recycle();
			
			initView(context);
		}
		
	}
	
	public void initView(Context ctx) {
		if(mViewStyle==EDIT_TEXT_STYLE) {
			LayoutParams mParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			mParams.addRule(ALIGN_PARENT_LEFT);
			mParams.addRule(CENTER_VERTICAL);
			// In this style the label is a local variable and is not stored in mTextView, so
			// setTextView and getTextView only affect the TEXT_VIEW_STYLE layout.
			TextView mText = new TextView(ctx);
			mText.setLayoutParams(mParams);
			mText.setText(mViewText);
			mText.setTextColor(Color.DKGRAY);
			addView(mText);
			
			RelativeLayout.LayoutParams mParamsEdit = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			mParamsEdit.addRule(CENTER_VERTICAL);
			// The field has no horizontal rule, so its position comes only from this 45 px left
			// margin, not from the label's width.
			mParamsEdit.leftMargin = 45;
			mEditText = new EditText(ctx);
			mEditText.setLayoutParams(mParamsEdit);
			mEditText.setHint(R.string.edit_hint);
			mEditText.setTextSize(12);
			mEditText.setSingleLine();
			mEditText.setTextColor(Color.DKGRAY);
			addView(mEditText);
		} else if(mViewStyle ==TEXT_VIEW_STYLE) {
			LayoutParams  mParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			mParams.addRule(ALIGN_PARENT_LEFT);
			mParams.addRule(CENTER_VERTICAL);
			mTextView = new TextView(ctx);
			mTextView.setLayoutParams(mParams);
			mTextView.setText(mViewText);
			mTextView.setTextColor(Color.DKGRAY);
			addView(mTextView);
		}
		
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		mParams.addRule(ALIGN_PARENT_RIGHT);
		mParams.addRule(CENTER_VERTICAL);
		mCheckBox = new CheckBox(ctx);
		mCheckBox.setLayoutParams(mParams);
		mCheckBox.setButtonDrawable(R.drawable.checkbox_bg);
		// The callback passes the CheckBox itself as the view, and CompoundButton fires it for
		// user taps and for setChecked calls that change the state.
		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(mListener!=null) {
					mListener.onNameCheckedChanged(buttonView, isChecked);
				}
			}
		});
		addView(mCheckBox);
	}
	
	public void setOnNameCheckedChangedListener(OnNameCheckedChangedListener listener) {
		mListener = listener;
	}
	
	public void setEditText(String text) {
		if(mEditText != null) {
			mEditText.setText(text);
		}
	}
	
	/**
	 * Returns the field's current Editable, or null when the layout was built without a field.
	 */
	public Editable getEditText () {
		return (mEditText == null) ? null :mEditText.getText();
	}
	
	public void setTextView(String text) {
		if(mTextView != null) {
			mTextView.setText(text);
		}
	}
	
	public String getTextView() {
		// The cast expects the label's text to be a String, which is what setTextView and the
		// attribute text supply.
		return (mTextView == null) ? null : (String)mTextView.getText() ;
	}
	
	/**
	 * Goes through the CheckBox, so a real state change also reaches the registered listener.
	 */
	public void setChecked(boolean isChecked) {
		mCheckBox.setChecked(isChecked);
	}
	
	public boolean isChecked() {
		return mCheckBox.isChecked();
	}
	
}
