/*
 * A LinearLayout that, while disabled, claims every touch event before its children can see it, so
 * disabling the row also blocks the controls inside it.
 */
package com.quavidex.dorosin.device.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class InterceptTouchLinearLayout extends LinearLayout {

    public InterceptTouchLinearLayout(Context context) {
        this(context, null);
    }

    public InterceptTouchLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterceptTouchLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true routes the gesture to this layout's own onTouchEvent instead of the child
        // views.
        if(!isEnabled()) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Only delegates; the intercept check reads isEnabled on each event, so a change takes effect
     * on the next touch.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }
}
