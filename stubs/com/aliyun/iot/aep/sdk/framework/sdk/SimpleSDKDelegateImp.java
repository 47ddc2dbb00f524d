// Stand-in for the IoT SDK framework: an SDK delegate that SDKManager starts.
package com.aliyun.iot.aep.sdk.framework.sdk;

import android.app.Application;

import java.util.Map;

public abstract class SimpleSDKDelegateImp {
    public abstract int init(Application application, SDKConfigure config, Map<String, String> params);
}
