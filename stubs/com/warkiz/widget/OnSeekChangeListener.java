// Stand-in for the IndicatorSeekBar library's listener.
package com.warkiz.widget;

public interface OnSeekChangeListener {
    /** Every progress change, from a drag or from code. */
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
