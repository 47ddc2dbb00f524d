// Stand-in for the OpenAccount sign-in SDK: base e-mail register screen: address, code (not
// checked; "send" reports onEmailSent) and password on one screen.
package com.alibaba.sdk.android.openaccount.ui.ui;

import android.os.Bundle;
import android.view.View;

import com.alibaba.sdk.android.openaccount.ui.callback.EmailRegisterCallback;
import com.alibaba.sdk.android.openaccount.ui.widget.CheckCodeInputBox;
import com.alibaba.sdk.android.openaccount.ui.widget.InputBoxWithClear;
import com.alibaba.sdk.android.openaccount.ui.widget.PasswordInputBox;

public abstract class EmailRegisterActivity extends OpenAccountBaseActivity {
    protected InputBoxWithClear mailInputBox;
    protected CheckCodeInputBox emailCodeInputBox;
    protected PasswordInputBox passwordInputBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mailInputBox = (InputBoxWithClear) findViewById("mail");
        emailCodeInputBox = (CheckCodeInputBox) findViewById("check_code");
        passwordInputBox = (PasswordInputBox) findViewById("password");
        // Tapping send only reports onEmailSent to the flow's callback, so no mail with a code
        // goes out, whereas the SDK's own screen asks the account service to send one.
        emailCodeInputBox.getSend().setOnClickListener(v -> {
            String mail = required(mailInputBox.getEditText(), "Please enter your e-mail address");
            if (mail != null && flowCallback() instanceof EmailRegisterCallback) {
                ((EmailRegisterCallback) flowCallback()).onEmailSent(mail);
            }
        });
    }

    @Override
    protected void onNext(View v) {
        String mail = required(mailInputBox.getEditText(), "Please enter your e-mail address");
        if (mail == null) return;
        if (required(emailCodeInputBox.getEditText(), "Please enter the verification code") == null) return;
        if (required(passwordInputBox.getInputBoxWithClear().getEditText(), "Please enter a password") == null) return;
        signInAndFinish(mail);
    }
}
