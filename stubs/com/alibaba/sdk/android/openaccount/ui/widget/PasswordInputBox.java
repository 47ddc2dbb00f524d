// Stand-in for the OpenAccount sign-in SDK: password input, masked until told otherwise.
package com.alibaba.sdk.android.openaccount.ui.widget;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

public class PasswordInputBox extends LinearLayout {
    private final InputBoxWithClear inputBoxWithClear;

    public PasswordInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        inputBoxWithClear = new InputBoxWithClear(context);
        InputBoxWithClear.applyHint(inputBoxWithClear.getEditText(), attrs);
        addView(inputBoxWithClear, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setUsePasswordMasking(true);
    }

    public InputBoxWithClear getInputBoxWithClear() {
        return inputBoxWithClear;
    }

    public void setUsePasswordMasking(boolean masking) {
        EditText editText = inputBoxWithClear.getEditText();
        editText.setTransformationMethod(masking ? PasswordTransformationMethod.getInstance()
                : HideReturnsTransformationMethod.getInstance());
        editText.setSelection(editText.getText().length());
    }
}
