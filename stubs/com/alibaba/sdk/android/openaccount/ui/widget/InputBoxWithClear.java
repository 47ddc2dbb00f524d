// Stand-in for the OpenAccount sign-in SDK: one-line input with a clear button. It builds its own
// children; android:hint in the layout becomes the field's hint.
package com.alibaba.sdk.android.openaccount.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InputBoxWithClear extends LinearLayout {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final EditText editText;

    public InputBoxWithClear(Context context) {
        this(context, null);
    }

    public InputBoxWithClear(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        editText.setSingleLine(true);
        applyHint(editText, attrs);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView clear = new TextView(context);
        clear.setText("\u00d7");
        clear.setPadding(24, 8, 24, 8);
        clear.setOnClickListener(v -> editText.setText(""));
        addView(clear, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Copies android:hint (a string or a @string reference) of the layout tag onto the field. */
    static void applyHint(TextView field, AttributeSet attrs) {
        if (attrs == null) return;
        int res = attrs.getAttributeResourceValue(ANDROID_NS, "hint", 0);
        if (res != 0) {
            field.setHint(res);
        } else if (attrs.getAttributeValue(ANDROID_NS, "hint") != null) {
            field.setHint(attrs.getAttributeValue(ANDROID_NS, "hint"));
        }
    }

    public EditText getEditText() {
        return editText;
    }
}
