// Stand-in for the OpenAccount sign-in SDK: base phone reset screen (number, code, next).
package com.alibaba.sdk.android.openaccount.ui.ui;

import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIConfigs;

public abstract class ResetPasswordActivity extends MobileCodeActivity {
    @Override
    Class<?> countrySelectorClass() {
        return OpenAccountUIConfigs.MobileResetPasswordLoginFlow.mobileCountrySelectorActvityClazz;
    }

    @Override
    Class<?> fillPasswordClass() {
        return OpenAccountUIConfigs.MobileResetPasswordLoginFlow.resetPasswordPasswordActivityClazz;
    }
}
