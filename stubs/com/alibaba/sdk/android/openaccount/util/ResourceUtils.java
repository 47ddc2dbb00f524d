// Stand-in for the OpenAccount sign-in SDK: resource ids looked up by name in the app package.
package com.alibaba.sdk.android.openaccount.util;

import android.content.Context;

public class ResourceUtils {
    public static int getRId(Context context, String name) {
        return getIdentifier(context, "id", name);
    }

    public static int getIdentifier(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
