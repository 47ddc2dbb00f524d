// Stand-in for the OpenAccount sign-in SDK: e-mail register result, plus "code sent".
package com.alibaba.sdk.android.openaccount.ui.callback;

import com.alibaba.sdk.android.openaccount.callback.LoginCallback;

public interface EmailRegisterCallback extends LoginCallback {
    void onEmailSent(String email);
}
