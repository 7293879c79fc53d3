/*
 * A toolbar-style button that, once given a target view, hides that view and then, on each click,
 * swaps its own label and background and starts an ExpandAnimation on the target. Clicks do
 * nothing until setAnimView has supplied a target, because onClick checks for null first.
 */
package com.rallatra.smsgroup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.rallatra.smsgroup.R;
import com.rallatra.smsgroup.animation.ExpandAnimation;

public class AnimButton extends Button implements View.OnClickListener {

	private View mAnimView;
	private Context mContext;
	public AnimButton(Context context) {
		super(context);
	}

	public AnimButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AnimButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void init(Context ctx) {
		mContext = ctx;
		setText("");
		setBackgroundResource(R.drawable.topbar_lbtn_bg);
		setOnClickListener(this);
	}

	/**
	 * A visible target is set to GONE here, so the first click that switchView handles always
	 * starts from the hidden case.
	 */
	public void setAnimView(View view){
		mAnimView = view;
		if(mAnimView.getVisibility()==View.VISIBLE)
			mAnimView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		if(mAnimView != null) {
			switchView(v);
		}
	}

	private void switchView(View v)
	{
		// The label is chosen from the visibility before the animation starts: hidden gives the
		// unexpand text, visible resets to empty.
		if(mAnimView.getVisibility() == View.VISIBLE) {
			setText("");
			setBackgroundResource(R.drawable.topbar_lbtn_bg);
		} else {
			setText(R.string.unexpand);
			setBackgroundResource(R.drawable.topbar_rbtn_bg);
		}

		if(mAnimView != null) {
			new ExpandAnimation(mContext).startAnim(mAnimView);
		}
	}
}
