// Stand-in for the device SDK's device center: gets a device's bind token. The devices live in the cloud
// stand-in, so the token comes from there; a device it does not know gives no token.
package com.aliyun.alink.business.devicecenter.api.discovery;

import android.content.Context;

import cloud.CloudStandIn;

public class LocalDeviceMgr {
    private static final LocalDeviceMgr INSTANCE = new LocalDeviceMgr();

    public static LocalDeviceMgr getInstance() {
        return INSTANCE;
    }

    public void getDeviceToken(Context context, String productKey, String deviceName, int timeoutMs, int intervalMs,
                               IOnDeviceTokenGetListener listener) {
        String token = CloudStandIn.get().deviceToken(productKey, deviceName);
        if (token == null) {
            listener.onFail("no token from device " + productKey + "/" + deviceName);
        } else {
            listener.onSuccess(token);
        }
    }
}
