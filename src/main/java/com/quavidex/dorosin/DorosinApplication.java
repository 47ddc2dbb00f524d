package com.quavidex.dorosin;

import android.app.Activity;
import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;
import com.aliyun.iot.aep.sdk.framework.sdk.SDKManager;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.quavidex.dorosin.common.entity.UserEntity;
import com.quavidex.dorosin.common.mqtt.AliMqttManager;
import com.quavidex.dorosin.common.utils.QuaviDexLog;
import com.quavidex.dorosin.common.utils.SharePreferecnceUtils;
import com.quavidex.dorosin.sdk.delegate.OpenAccountSDKDelegate;
import com.quavidex.dorosin.sdk.delegate.ThingModuleSDKDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the open activities, the signed-in user and the Volley queue, and starts the IoT SDK.
 */
public class DorosinApplication extends Application {
    private static final String TAG = "DorosinApplication";

    private static DorosinApplication instance;

    private final List<Activity> mActivities = new ArrayList<>();
    private UserEntity mUserEntity;
    private RequestQueue mRequestQueue;
    private boolean mInitialized = false;

    public static DorosinApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // On the first run the SDK starts only after the user agrees in the splash screen's
        // dialog, which calls init(); later runs start it here.
        if (!SharePreferecnceUtils.getIsFirst()) {
            init();
        }
    }

    /**
     * Starts the SDK delegates (sign-in, credentials, device discovery) and the push listener.
     * Runs once per process.
     */
    public void init() {
        if (mInitialized) return;
        mInitialized = true;
        Map<String, String> params = new HashMap<>();
        params.put("KEY_APPKEY", "YOUR_APP_KEY");
        params.put("KEY_API_CLIENT_API_ENV", "RELEASE");
        params.put("KEY_IS_DEBUG", "false");
        params.put(OpenAccountSDKDelegate.ENV_KEY_OPEN_ACCOUNT_HOST, "");
        SDKManager.init(this, params, new OpenAccountSDKDelegate(), new ThingModuleSDKDelegate());
        // Listens on the push channel from here on.
        AliMqttManager.getInstance();
    }

    public void addActivity(Activity activity, Class<?> clazz) {
        QuaviDexLog.d(TAG, "addActivity " + clazz.getSimpleName());
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * Finishes every open activity.
     */
    public void finishActivity() {
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
        mActivities.clear();
    }

    /**
     * The signed-in user, made from the sign-in session (its account and IoT identity) the first
     * time it is asked for; null while signed out.
     */
    public UserEntity getUserEntity() {
        if (mUserEntity == null && LoginBusiness.isLogin()) {
            mUserEntity = new UserEntity(LoginBusiness.getSession().getAccount(),
                    IoTCredentialManageImpl.getInstance(this).getIoTIdentity());
        }
        return mUserEntity;
    }

    public void setUserEntity(UserEntity userEntity) {
        mUserEntity = userEntity;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        mRequestQueue.add(request);
    }
}
