// Stand-in for the IndicatorSeekBar library: a SeekBar that shows its progress as text above the
// thumb. The listener hears every change, from a drag or from setProgress in code.
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * Unlike the library's IndicatorSeekBar, which extends View and draws its own track, this stub
 * extends the platform SeekBar, so progress, thumb and touch handling come from SeekBar.
 */
public class IndicatorSeekBar extends SeekBar {

    private static final String PROGRESS = "${PROGRESS}";

    private OnSeekChangeListener mListener;
    private String mIndicatorTextFormat = PROGRESS;
    private boolean mUserSeekAble = true;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTextPaint.setTextSize(12 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(0xFF4A4A4A);
        // Room above the track for the indicator text.
        setPadding(getPaddingLeft(), getPaddingTop() + (int) (18 * density), getPaddingRight(), getPaddingBottom());
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mListener != null) {
                    mListener.onSeeking(new SeekParams(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mListener != null) {
                    mListener.onStartTrackingTouch(IndicatorSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mListener != null) {
                    mListener.onStopTrackingTouch(IndicatorSeekBar.this);
                }
            }
        });
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        mListener = listener;
    }

    /**
     * "${PROGRESS}" in format is replaced by the progress, e.g. "${PROGRESS}%" shows "55%".
     */
    public void setIndicatorTextFormat(String format) {
        mIndicatorTextFormat = format;
        invalidate();
    }

    /**
     * false: touches no longer move the thumb; setProgress still does.
     */
    public void setUserSeekAble(boolean seekAble) {
        mUserSeekAble = seekAble;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUserSeekAble && super.onTouchEvent(event);
    }

    private String getIndicatorText() {
        // Only ${PROGRESS} is replaced here; the library also fills in ${TICK_TEXT}.
        return mIndicatorTextFormat.replace(PROGRESS, String.valueOf(getProgress()));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getThumb() == null) {
            return;
        }
        Rect thumb = getThumb().getBounds();
        float x = getPaddingLeft() - getThumbOffset() + thumb.centerX();
        canvas.drawText(getIndicatorText(), x, getPaddingTop() - mTextPaint.descent() - 2, mTextPaint);
    }
}
