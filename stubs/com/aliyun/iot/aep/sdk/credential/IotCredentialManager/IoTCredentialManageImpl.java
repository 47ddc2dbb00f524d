// Stand-in for the IoT SDK's credential manager: holds the IoT token and identity of the signed-in
// account, issued by the cloud stand-in (cloud.CloudStandIn). signIn/signOut are stand-in members
// called by the sign-in stand-in (LoginBusiness).
package com.aliyun.iot.aep.sdk.credential.IotCredentialManager;

import android.content.Context;

import com.aliyun.iot.aep.sdk.credential.data.IoTCredentialData;
import com.aliyun.iot.aep.sdk.credential.listener.IoTTokenInvalidListener;

import java.util.ArrayList;
import java.util.List;

import cloud.CloudStandIn;

public class IoTCredentialManageImpl {
    private static IoTCredentialManageImpl sInstance;

    private String mAccount;
    private String mIoTToken;
    private String mIdentity;
    private List<IoTCredentialListener> mListeners = new ArrayList<>();
    /** The token-invalid listener (the app reads it by reflection under this name). */
    private IoTTokenInvalidListener j;
    /** True once the token-invalid listener was told; cleared by a new sign-in (the app clears it by reflection). */
    private boolean f;

    /** Creates the manager; the cloud stand-in needs no app key. */
    public static synchronized void init(String appKey) {
        if (sInstance == null) {
            sInstance = new IoTCredentialManageImpl();
        }
    }

    public static synchronized IoTCredentialManageImpl getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new IoTCredentialManageImpl();
        }
        return sInstance;
    }

    public synchronized String getIoTToken() {
        return mIoTToken;
    }

    public synchronized String getIoTIdentity() {
        return mIdentity;
    }

    public synchronized IoTCredentialData getIoTCredential() {
        return new IoTCredentialData(mIoTToken, mIdentity);
    }

    public void setIotTokenInvalidListener(IoTTokenInvalidListener listener) {
        j = listener;
    }

    public synchronized void setIotCredentialListenerList(List<IoTCredentialListener> listeners) {
        mListeners = listeners == null ? new ArrayList<>() : new ArrayList<>(listeners);
    }

    /** Signs the account in: a new token from the cloud, told to the credential listeners. */
    public void signIn(String account) {
        IoTCredentialData data;
        synchronized (this) {
            mAccount = account;
            mIoTToken = CloudStandIn.get().issueToken(account);
            mIdentity = CloudStandIn.get().identityOf(account);
            f = false;
            data = getIoTCredential();
        }
        for (IoTCredentialListener listener : listeners()) {
            listener.onRefreshIoTCredentialSuccess(data);
        }
    }

    public synchronized void signOut() {
        mAccount = null;
        mIoTToken = null;
        mIdentity = null;
    }

    /**
     * Asks the cloud for a new token of the signed-in account. Fails when no account is signed in or the
     * cloud no longer knows it (unregistered); the latter also tells the token-invalid listener once.
     */
    public void asyncRefreshIoTCredential(IoTCredentialListener listener) {
        String account;
        synchronized (this) {
            account = mAccount;
        }
        if (account == null || !CloudStandIn.get().hasAccount(account)) {
            boolean tell = account != null && !f && j != null;
            if (tell) f = true;
            listener.onRefreshIoTCredentialFailed(new IoTCredentialManageError());
            if (tell) j.onIoTTokenInvalid();
            return;
        }
        signIn(account);
        listener.onRefreshIoTCredentialSuccess(getIoTCredential());
    }

    private synchronized List<IoTCredentialListener> listeners() {
        return new ArrayList<>(mListeners);
    }
}
