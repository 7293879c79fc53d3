/*
 * Toggles a view between shown and hidden with slide animations loaded from resources. startAnim
 * shows a GONE view with a slide-in, and in every other case hands off to hideView. hideView plays
 * a slide-out on a VISIBLE view and marks it GONE once the animation ends.
 */
package com.rallatra.smsgroup.animation;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.rallatra.smsgroup.R;

/**
 *  展现动画效果
 *
 */
public class ExpandAnimation {

    /**
     * Used only to load the animation resources.
     */
    private Context mContext;

    public ExpandAnimation(Context context) {
        this.mContext = context;
    }

    // 显示或隐藏
    public void startAnim(View view) {
        int animationIn = R.anim.more_slide_up_in;
        int animationOut = R.anim.more_slide_up_out;
        // A null or INVISIBLE view also falls through to hideView, which then does nothing.
        if (view != null && view.getVisibility() == View.GONE) {
            // The view is made VISIBLE before the animation starts, because a GONE view is not
            // drawn and the slide-in would not show.
            view.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(mContext, animationIn);
            // Cancels any running slide-out, so its end listener does not hide the view again.
            view.clearAnimation();
            view.startAnimation(anim);
        } else {
            hideView(view, animationOut);
        }
    }

    // 隐藏
    public void hideView(final View view, int animationOut) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            Animation anim = AnimationUtils.loadAnimation(mContext, animationOut);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hiding waits for the end of the animation so that the slide-out stays on
                    // screen while it plays.
                    view.setVisibility(View.GONE);

                }
            });
            view.clearAnimation();
            view.startAnimation(anim);
        }
    }

}
