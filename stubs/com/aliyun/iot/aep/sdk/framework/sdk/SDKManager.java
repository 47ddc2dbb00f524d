// Stand-in for the IoT SDK framework: runs the SDK delegates it is handed and keeps their results.
package com.aliyun.iot.aep.sdk.framework.sdk;

import android.app.Application;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class SDKManager {

    public static void init(Application application, Map<String, String> params, SimpleSDKDelegateImp... delegates) {
        for (SimpleSDKDelegateImp delegate : delegates) {
            String name = delegate.getClass().getSimpleName();
            try {
                InitResultHolder.put(name, String.valueOf(delegate.init(application, new SDKConfigure(), params)));
            } catch (RuntimeException e) {
                InitResultHolder.put(name, e.toString());
                Log.e("SDKManager", "init " + name + " failed", e);
            }
        }
    }

    /** The result of each delegate's init, by delegate. */
    public static class InitResultHolder {
        private static final Map<String, String> RESULTS = new LinkedHashMap<>();

        static synchronized void put(String delegate, String result) {
            RESULTS.put(delegate, result);
        }

        public static synchronized void dump() {
            for (Map.Entry<String, String> entry : RESULTS.entrySet()) {
                Log.d("SDKManager", entry.getKey() + " init: " + entry.getValue());
            }
        }
    }
}
