/*
 * A horizontal pair of a background-drawn button and a text label that behaves as a checkbox whose
 * state changes only through setChecked. A click on the button does not toggle anything; it tells
 * the listener the opposite of the current state, and the listener decides whether to call
 * setChecked. The text color comes from the multipleCheckBox styleable attributes, which the
 * constructor reads before init creates the label that needs it.
 */
package com.rallatra.smsgroup.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallatra.smsgroup.R;

public class MultipleCheckBox extends LinearLayout implements View.OnClickListener {
	private final static String TAG = "MultipleCheckBox";
	private final static boolean DEBUG = false;
	private Context mContext;
	private OnCheckChangedListener mListener;
	private Button mBtn;
	private TextView mTextView;
	private boolean mIsCheck = false;
	private boolean mIsDisable = false;
	public enum CheckType {
		CHECK,
		UNCHECK,
		DISABLE
	}
	private float mTextSize ;
	private int mTextColor;

	
	public MultipleCheckBox(Context context) {
		this(context, null);
	}
	
	public MultipleCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		
		//init the attributes of class
		TypedArray mArray = context.obtainStyledAttributes(attrs, R.styleable.multipleCheckBox);
		// Missing attributes fall back to 16 px for size and to color 0, which Android draws as
		// fully transparent.
		mTextSize = mArray.getDimensionPixelSize(R.styleable.multipleCheckBox_txSize,16);
		mTextColor = mArray.getColor(R.styleable.multipleCheckBox_txColor, 0);
		mArray.recycle();
		
		init(context);
	}
	
	private void init(Context ctx) {
		mContext = ctx;
		
		LayoutParams mParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		mBtn = new Button(ctx);
		mBtn.setLayoutParams(mParams);
		// This runs after mBtn is created because setChecked sets the button's drawable; it starts
		// every box unchecked.
		setChecked(false);
		mBtn.setOnClickListener(this);
		addView(mBtn);
		
		LayoutParams mTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		mTextParams.gravity = Gravity.CENTER_VERTICAL;
		mTextView = new TextView(ctx);
		mTextView.setTextColor(mTextColor);
		mTextView.setTextSize(12);
		mTextView.setLayoutParams(mTextParams);
		addView(mTextView);
	}
	
	public void setText(String txt) {
		//set the text
		mTextView.setText(txt);
	}
	
	/**
	 * Ignored entirely once setDisable has run, so a disabled box keeps the state and drawable it
	 * had at that moment.
	 */
	public void setChecked(boolean isCheck) {
		if(!mIsDisable) {
			if(isCheck) {
				mIsCheck = true;
				mBtn.setBackgroundResource(R.drawable.checkbox_check);
			}else {
				mIsCheck = false;
				mBtn.setBackgroundResource(R.drawable.checkbox_uncheck);
			}
		}
	}
	
	/**
	 * Nothing in this class clears mIsDisable, so disabling is one-way for both clicks and
	 * setChecked.
	 */
	public void setDisable() {
		mIsDisable = true;
		mBtn.setClickable(false);
	}	
	
	public boolean isChecked() {
		return mIsCheck;
	}
	
	@Override
	public void onClick(View v) {
		// The inverted state is only reported, not applied: with no listener, or a listener that
		// never calls setChecked, a click changes nothing on screen.
		if(mListener!=null) {
			if(mIsCheck) {
				mListener.checkChanged(false);
			}else {
				mListener.checkChanged(true);
			}
		}
	}
	
	public void setOnCheckChangedListener(OnCheckChangedListener listener) {
		mListener = listener;
	}
	
	public interface OnCheckChangedListener {
		public void checkChanged(boolean isChecked);
	}

}
