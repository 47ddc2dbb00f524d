// Stand-in for the OpenAccount sign-in SDK: e-mail reset result, plus "code sent".
package com.alibaba.sdk.android.openaccount.ui.callback;

import com.alibaba.sdk.android.openaccount.callback.LoginCallback;

public interface EmailResetPasswordCallback extends LoginCallback {
    void onEmailSent(String email);
}
