/*
 * Draws a vertical bar of section labels and turns touches on it into label choices. setIndex
 * supplies the labels. onDraw splits the height into equal cells with one label centered in each.
 * dispatchTouchEvent maps a touch's y to a cell, reports that label to the registered listener
 * with a TouchStatus, and redraws with the cell highlighted. Lifting the finger reports an empty
 * label and clears the highlight.
 */
package com.rallatra.smsgroup.view.indexListView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rallatra.smsgroup.R;

import java.util.ArrayList;

public class IndexView extends View {

    private OnTouchIndexListener onTouchIndexListener;

    /**
     * Null until setIndex is called. While it is null, nothing is drawn and touches are consumed
     * without a report.
     */
    private ArrayList<String> mIndex = null;

    public enum TouchStatus {
        ACTION_DOWN, ACTION_MOVE, ACTION_UP
    }

    private int mSelect = -1; // Selected
    /**
     * True from finger down to finger up; onDraw then paints a translucent backdrop.
     */
    private boolean mIndexBg = false;

    public IndexView(Context context) {
        super(context);
    }

    public IndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Keeps the caller's list and does not invalidate, so new labels appear at the next draw.
     */
    public void setIndex(ArrayList<String> index) {
        mIndex = index;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mIndex != null) {
            if (mIndexBg) {
                canvas.drawColor(Color.parseColor("#40c5e0ed"));
            }

            int length = mIndex.size();
            if (length == 0) {
                return;
            }
            int height = getHeight(); // Index Height
            int width = getWidth(); // Index Width
            // Integer division leaves the remainder pixels unused at the bottom: a height of 530
            // with 26 labels gives 20 px cells.
            int singleHeight = height / length; // Single height for per
            // Character

            for (int i = 0; i < length; i++) {
                Paint paint = new Paint();
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setTypeface(Typeface.DEFAULT_BOLD); // Default Font Style
                paint.setAntiAlias(true); // Anti-aliasing
                paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.sgc_index_textsize));

                if (i == mSelect) { // Change Style While Selected
                    paint.setColor(Color.WHITE);
                    paint.setFakeBoldText(true);
                }

                // x centers the text's measured width. y is the baseline at the cell's middle, so
                // cell 3 of 20 px gets y = 70.
                float xPos = width / 2 - paint.measureText(mIndex.get(i)) / 2;
                float yPos = singleHeight * i + singleHeight / 2;
                canvas.drawText(mIndex.get(i), xPos, yPos, paint);
                paint.reset();// Reset Paint
            }

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mIndex != null) {
            // Get touch action
            final int action = event.getAction();
            // Get finger touch location(Y-axis)
            final float y = event.getY();
            // Previously selected item
            final int oldChoose = mSelect;
            final OnTouchIndexListener listener = onTouchIndexListener;

            // Calculate the location of touch single item
            final int length = mIndex.size();
            // Maps y proportionally to a cell: y 95 on a 600 px bar with 20 labels gives 3. The
            // cast truncates toward zero, so y slightly above the top still gives 0, while y at or
            // past the height gives length and fails the range check.
            final int c = (int) (y / getHeight() * length); // c is position of item

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mIndexBg = true;
                    // A touch on the cell that is already selected reports nothing.
                    if (oldChoose != c && listener != null) { // Not in the same item and
                                                              // listener isn't null
                        if (c >= 0 && c < length) {
                            listener.onTouchingIndexChanged(TouchStatus.ACTION_DOWN, mIndex.get(c));
                            mSelect = c;
                            invalidate();// Redraw itself
                        }
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (oldChoose != c && listener != null) {
                        if (c >= 0 && c < length) {
                            listener.onTouchingIndexChanged(TouchStatus.ACTION_MOVE, mIndex.get(c));
                            mSelect = c;
                            invalidate();
                        }
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    mIndexBg = false;
                    if (listener != null) {
                        // Sent even when the finger never landed on a label.
                        listener.onTouchingIndexChanged(TouchStatus.ACTION_UP, "");
                    }
                    mSelect = -1;
                    invalidate();
                    break;
            }
        }
        // Reports the event as handled whether or not mIndex is set.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Set callback of onTouchingLetterChangedListener
     */
    public void setOnTouchIndexChangedListener(OnTouchIndexListener onTouchingLetterChangedListener) {
        this.onTouchIndexListener = onTouchingLetterChangedListener;
    }

    /**
     * Watch the interface of moving
     * 
     */
    public interface OnTouchIndexListener {
        public void onTouchingIndexChanged(TouchStatus touchStatus, String letter);
    }

}
