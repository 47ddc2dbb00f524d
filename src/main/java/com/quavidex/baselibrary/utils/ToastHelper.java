package com.quavidex.baselibrary.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts for a text or a string resource.
 */
public class ToastHelper {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
