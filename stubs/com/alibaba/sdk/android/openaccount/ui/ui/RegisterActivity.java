// Stand-in for the OpenAccount sign-in SDK: base phone register screen (number, code, next).
package com.alibaba.sdk.android.openaccount.ui.ui;

import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIConfigs;

public abstract class RegisterActivity extends MobileCodeActivity {
    @Override
    Class<?> countrySelectorClass() {
        return OpenAccountUIConfigs.MobileRegisterFlow.mobileCountrySelectorActvityClazz;
    }

    @Override
    Class<?> fillPasswordClass() {
        return OpenAccountUIConfigs.MobileRegisterFlow.registerFillPasswordActivityClazz;
    }
}
