// Stand-in for the IoT push SDK: binds the phone's push channel to the signed-in account, so that the
// cloud stand-in knows whose view (owned or shared) its unbind notices take.
package com.aliyun.iot.push;

import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;

import cloud.CloudStandIn;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void bindUser() {
        CloudStandIn.get().bindPushUser(IoTCredentialManageImpl.getInstance(null).getIoTIdentity());
    }
}
