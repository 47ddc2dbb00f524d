// Stand-in for the OpenAccount sign-in SDK: opens the sign-in screens. The flow's callback travels
// to the screens under an id in the intent, so each screen of a flow reports to the same one.
package com.alibaba.sdk.android.openaccount.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.ui.callback.EmailRegisterCallback;
import com.alibaba.sdk.android.openaccount.ui.callback.EmailResetPasswordCallback;

import java.util.HashMap;
import java.util.Map;

public class OpenAccountUIService {
    public static final String EXTRA_CALLBACK_ID = "oa_callback_id";

    private static final Map<Integer, Object> CALLBACKS = new HashMap<>();
    private static int nextId = 1;

    public void showLogin(Context context, Class<?> loginActivityClass, LoginCallback callback) {
        context.startActivity(intentFor(context, loginActivityClass, callback));
    }

    public void showRegister(Context context, Class<?> registerActivityClass, LoginCallback callback) {
        context.startActivity(intentFor(context, registerActivityClass, callback));
    }

    public void showEmailRegister(Context context, Class<?> activityClass, EmailRegisterCallback callback) {
        context.startActivity(intentFor(context, activityClass, callback));
    }

    public void showEmailResetPassword(Context context, Class<?> activityClass, EmailResetPasswordCallback callback) {
        context.startActivity(intentFor(context, activityClass, callback));
    }

    /** An intent for a sign-in screen that reports to the callback. */
    public static synchronized Intent intentFor(Context context, Class<?> activityClass, Object callback) {
        Intent intent = new Intent(context, activityClass);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (callback != null) {
            int id = nextId++;
            CALLBACKS.put(id, callback);
            intent.putExtra(EXTRA_CALLBACK_ID, id);
        }
        return intent;
    }

    /** The callback the intent was opened with, or null. */
    public static synchronized Object callbackOf(Intent intent) {
        return intent == null ? null : CALLBACKS.get(intent.getIntExtra(EXTRA_CALLBACK_ID, 0));
    }
}
