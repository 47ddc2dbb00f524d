// Stand-in for the OpenAccount sign-in SDK: the screens each flow opens, set by the app at init.
package com.alibaba.sdk.android.openaccount.ui;

public class OpenAccountUIConfigs {

    public static class MobileRegisterFlow {
        public static Class<?> mobileCountrySelectorActvityClazz;
        public static Class<?> registerFillPasswordActivityClazz;
    }

    public static class UnifyLoginFlow {
        public static Class<?> resetPasswordActivityClass;
    }

    public static class MobileResetPasswordLoginFlow {
        public static Class<?> mobileCountrySelectorActvityClazz;
        public static Class<?> resetPasswordPasswordActivityClazz;
    }

    public static class EmailResetPasswordLoginFlow {
        public static Class<?> resetPasswordActivityClazz;
    }
}
