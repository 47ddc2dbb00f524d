package com.quavidex.dorosin.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * Scrolling number picker from 0 to the maximum set with setMaxValue (hours 0-23, minutes 0-59),
 * wrapping around at both ends.
 */
public class NumberPickerView extends NumberPicker {

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinValue(0);
        // Typing into the picker is not wanted, only scrolling.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }
}
