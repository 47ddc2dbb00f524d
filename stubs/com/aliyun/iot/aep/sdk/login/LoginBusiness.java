// Stand-in for the IoT SDK's sign-in layer: static entry the app calls; the adapter does the work.
package com.aliyun.iot.aep.sdk.login;

import android.app.Application;

import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;

public class LoginBusiness {
    private static BaseLoginAdapter loginAdapter;

    public static void init(Application application, BaseLoginAdapter adapter, String env) {
        loginAdapter = adapter;
    }

    public static BaseLoginAdapter getLoginAdapter() {
        return loginAdapter;
    }

    public static boolean isLogin() {
        return loginAdapter != null && loginAdapter.isLogin();
    }

    /** The signed-in account's session, or null when signed out. */
    public static OpenAccountSession getSession() {
        return loginAdapter == null ? null : loginAdapter.getSession();
    }

    public static void login(ILoginCallback callback) {
        if (loginAdapter == null) {
            if (callback != null) callback.onLoginFailed(-1, "login not initialised");
            return;
        }
        loginAdapter.login(callback);
    }

    public static void logout(ILogoutCallback callback) {
        if (loginAdapter == null) {
            if (callback != null) callback.onLogoutFailed(-1, "login not initialised");
            return;
        }
        loginAdapter.logout(callback);
    }

    /**
     * What a sign-in screen does once its inputs passed: opens the session, signs the IoT
     * credential in and tells the login listeners. Tests call it to start signed in.
     */
    public static void signIn(String account) {
        if (loginAdapter == null) {
            throw new IllegalStateException("LoginBusiness.init has not run");
        }
        loginAdapter.signIn(account);
    }
}
