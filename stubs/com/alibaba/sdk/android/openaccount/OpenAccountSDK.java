// Stand-in for the OpenAccount sign-in SDK: service lookup. Only the UI service exists here;
// there is no external (OAuth) authorisation, so other services are null.
package com.alibaba.sdk.android.openaccount;

import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIService;

public class OpenAccountSDK {
    private static final OpenAccountUIService UI_SERVICE = new OpenAccountUIService();

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        if (clazz == OpenAccountUIService.class) {
            return (T) UI_SERVICE;
        }
        return null;
    }
}
