// Stand-in for the OpenAccount sign-in SDK: base "set a password" screen of the phone reset flow.
package com.alibaba.sdk.android.openaccount.ui.ui;

public abstract class ResetPasswordFillPasswordActivity extends FillPasswordActivity {
}
