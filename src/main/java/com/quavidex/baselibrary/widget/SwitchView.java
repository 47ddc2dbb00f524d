/*
 * Draws an on/off switch by itself. The state lives in mOpened and changes only in performClick,
 * which flips it and tells the listener. onMeasure picks a default size, and onDraw paints the
 * track and knob from the current size and state. The three colours are read once in the
 * constructor.
 */
package com.quavidex.baselibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.quavidex.baselibrary.R;

/**
 * 开关: a track with a round knob, on (knob right, coloured track) or off (knob left, grey
 * track). A tap while enabled flips it and tells the listener toggleToOn or toggleToOff.
 */
public class SwitchView extends View {

    private boolean mOpened;
    private OnStateChangedListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrack = new RectF();
    private final int mOnColor;
    private final int mOffColor;
    private final int mKnobColor;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOnColor = ContextCompat.getColor(context, R.color.switch_view_on);
        mOffColor = ContextCompat.getColor(context, R.color.switch_view_off);
        mKnobColor = ContextCompat.getColor(context, R.color.white);
        // Makes the view take taps, so a touch ends in performClick even when no click listener is
        // set.
        setClickable(true);
    }

    public interface OnStateChangedListener {
        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mListener = listener;
    }

    @Override
    public boolean performClick() {
        // A disabled switch keeps its state, but super.performClick still runs any click listener
        // and returns its result.
        if (isEnabled()) {
            mOpened = !mOpened;
            invalidate();
            if (mListener != null) {
                if (mOpened) {
                    mListener.toggleToOn(this);
                } else {
                    mListener.toggleToOff(this);
                }
            }
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 52 x 32 dp unless the layout gives a size.
        float density = getResources().getDisplayMetrics().density;
        // An exact size from the layout is used as given; otherwise the default is used within the
        // parent's limit. At density 2 the default is 104 × 64 px.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (32 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        float radius = h / 2;
        mTrack.set(0, 0, w, h);
        mPaint.setColor(mOpened ? mOnColor : mOffColor);
        canvas.drawRoundRect(mTrack, radius, radius, mPaint);
        // The knob's radius is 80% of half the height. For example, h = 64 gives a radius of 32
        // and a knob of 25.6.
        float knob = radius - h * 0.1f;
        mPaint.setColor(mKnobColor);
        // The knob centre sits one radius in from the chosen end: at w = 104 and h = 64 it is at x
        // = 32 when off and x = 72 when on.
        canvas.drawCircle(mOpened ? w - radius : radius, radius, knob, mPaint);
    }
}
