// Stand-in for the OpenAccount sign-in SDK: base login screen. Any non-empty account with a
// non-empty password signs in. Leaving with back reports code 10003 (cancelled).
package com.alibaba.sdk.android.openaccount.ui.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;
import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIConfigs;
import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIService;
import com.alibaba.sdk.android.openaccount.ui.widget.InputBoxWithClear;
import com.alibaba.sdk.android.openaccount.ui.widget.PasswordInputBox;

public abstract class LoginActivity extends OpenAccountBaseActivity {
    private InputBoxWithClear loginIdEdit;
    protected PasswordInputBox passwordEdit;
    protected TextView registerTV;
    protected TextView resetPasswordTV;
    private boolean reported;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginIdEdit = (InputBoxWithClear) findViewById("login_id");
        passwordEdit = (PasswordInputBox) findViewById("password");
    }

    @Override
    protected void onNext(View v) {
        login(v);
    }

    public void login(View v) {
        String account = required(loginIdEdit.getEditText(), "Please enter your account");
        if (account == null) return;
        if (required(passwordEdit.getInputBoxWithClear().getEditText(), "Please enter your password") == null) return;
        reported = true;
        signInAndFinish(account);
    }

    /** Opens the phone reset flow; its end signs in and closes this screen. */
    public void forgetPassword(View v) {
        startActivity(OpenAccountUIService.intentFor(this,
                OpenAccountUIConfigs.UnifyLoginFlow.resetPasswordActivityClass, getRegisterLoginCallback()));
    }

    protected LoginCallback getLoginCallback() {
        Object callback = flowCallback();
        return callback instanceof LoginCallback ? (LoginCallback) callback : null;
    }

    /** For flows opened from this screen: success goes to the login callback and closes this. */
    protected LoginCallback getRegisterLoginCallback() {
        return new LoginCallback() {
            @Override
            public void onSuccess(OpenAccountSession session) {
                LoginCallback loginCallback = getLoginCallback();
                if (loginCallback != null) {
                    loginCallback.onSuccess(session);
                }
                finishWithoutCallback();
            }

            @Override
            public void onFailure(int code, String msg) {
                LoginCallback loginCallback = getLoginCallback();
                if (loginCallback != null) {
                    loginCallback.onFailure(code, msg);
                }
            }
        };
    }

    protected void finishWithoutCallback() {
        reported = true;
        finish();
    }

    @Override
    public void onBackPressed() {
        LoginCallback loginCallback = getLoginCallback();
        if (!reported && loginCallback != null) {
            reported = true;
            loginCallback.onFailure(10003, "cancelled");
        }
        super.onBackPressed();
    }
}
