package com.quavidex.dorosin.sdk;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * The "next step" button of the sign-in layouts, found by the id name btn_next_step. The sign-in
 * screens use it as their next button and recolour its text after the layout is set.
 */
public class NextStepButton extends AppCompatButton {

    public NextStepButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
