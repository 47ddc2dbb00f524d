// Stand-in for the OpenAccount sign-in SDK: base e-mail reset screen: address and code (not
// checked; "send" reports onEmailSent), then the flow's password screen.
package com.alibaba.sdk.android.openaccount.ui.ui;

import android.os.Bundle;
import android.view.View;

import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIConfigs;
import com.alibaba.sdk.android.openaccount.ui.callback.EmailResetPasswordCallback;
import com.alibaba.sdk.android.openaccount.ui.widget.CheckCodeInputBox;
import com.alibaba.sdk.android.openaccount.ui.widget.InputBoxWithClear;

public abstract class EmailResetPasswordActivity extends OpenAccountBaseActivity {
    protected InputBoxWithClear mailInputBox;
    protected CheckCodeInputBox checkCodeInputBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mailInputBox = (InputBoxWithClear) findViewById("mail");
        checkCodeInputBox = (CheckCodeInputBox) findViewById("check_code");
        // Tapping send only reports onEmailSent to the flow's callback, so no reset code is
        // mailed, whereas the SDK's own screen asks the account service to send one.
        checkCodeInputBox.getSend().setOnClickListener(v -> {
            String mail = required(mailInputBox.getEditText(), "Please enter your e-mail address");
            if (mail != null && flowCallback() instanceof EmailResetPasswordCallback) {
                ((EmailResetPasswordCallback) flowCallback()).onEmailSent(mail);
            }
        });
    }

    @Override
    protected void onNext(View v) {
        String mail = required(mailInputBox.getEditText(), "Please enter your e-mail address");
        if (mail == null) return;
        if (required(checkCodeInputBox.getEditText(), "Please enter the verification code") == null) return;
        openNext(OpenAccountUIConfigs.EmailResetPasswordLoginFlow.resetPasswordActivityClazz, mail);
    }
}
