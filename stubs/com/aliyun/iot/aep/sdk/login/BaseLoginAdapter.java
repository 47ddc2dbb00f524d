// Stand-in for the IoT SDK's sign-in layer: the login adapter the app configures and hands to
// LoginBusiness.init. It opens the configured login screen and keeps the session and listeners.
package com.aliyun.iot.aep.sdk.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.openaccount.OpenAccountSDK;
import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;
import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIService;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaseLoginAdapter {
    private final Context context;
    private final List<ILoginStatusChangeListener> listeners = new CopyOnWriteArrayList<>();
    private Class<?> defaultLoginClass;
    private OpenAccountSession session;

    public BaseLoginAdapter(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** There is no sign-in server to reach, so the host is not kept. */
    public void setDefaultOAHost(String host) {
    }

    public void setDefaultLoginClass(Class<?> loginClass) {
        defaultLoginClass = loginClass;
    }

    /** There is no server to reach, so environment and auth code are not kept. */
    public void init(String apiEnv, String authCode) {
    }

    public void registerLoginListener(ILoginStatusChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public OpenAccountSession getSession() {
        return session;
    }

    public boolean isLogin() {
        return session != null;
    }

    /** Opens the default login screen; its result reaches the callback. */
    public void login(final ILoginCallback callback) {
        if (defaultLoginClass == null) {
            if (callback != null) callback.onLoginFailed(-1, "no login screen configured");
            return;
        }
        OpenAccountSDK.getService(OpenAccountUIService.class).showLogin(context, defaultLoginClass, new LoginCallback() {
            @Override
            public void onSuccess(OpenAccountSession s) {
                if (callback != null) callback.onLoginSuccess();
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callback != null) callback.onLoginFailed(code, msg);
            }
        });
    }

    /** Opens the session for the account, signs the IoT credential in and tells the listeners. */
    public void signIn(String account) {
        session = new OpenAccountSession(account);
        IoTCredentialManageImpl.getInstance(context).signIn(account);
        notifyListeners();
    }

    /** Signs out; the callback answers on the main thread, as the SDK's does. */
    public void logout(ILogoutCallback callback) {
        Runnable signOut = () -> {
            session = null;
            IoTCredentialManageImpl.getInstance(context).signOut();
            notifyListeners();
            if (callback != null) callback.onLogoutSuccess();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            signOut.run();
        } else {
            new Handler(Looper.getMainLooper()).post(signOut);
        }
    }

    private void notifyListeners() {
        for (ILoginStatusChangeListener l : listeners) {
            l.onLoginStatusChange();
        }
    }
}
