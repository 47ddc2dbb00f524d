// Stand-in for the OpenAccount sign-in SDK: shared part of the "set a password" screens: any
// non-empty password ends the flow signed in as the account of the screen before.
package com.alibaba.sdk.android.openaccount.ui.ui;

import android.os.Bundle;
import android.view.View;

import com.alibaba.sdk.android.openaccount.ui.widget.InputBoxWithClear;
import com.alibaba.sdk.android.openaccount.ui.widget.PasswordInputBox;

public abstract class FillPasswordActivity extends OpenAccountBaseActivity {
    protected PasswordInputBox passwordInputBox;
    protected InputBoxWithClear inputBoxWithClear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        passwordInputBox = (PasswordInputBox) findViewById("password");
        inputBoxWithClear = passwordInputBox.getInputBoxWithClear();
    }

    @Override
    protected void onNext(View v) {
        if (required(inputBoxWithClear.getEditText(), "Please enter a password") == null) return;
        signInAndFinish(getIntent().getStringExtra(EXTRA_ACCOUNT));
    }
}
