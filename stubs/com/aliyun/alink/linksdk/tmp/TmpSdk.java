// Stand-in for the device SDK's LAN discovery: there is no LAN here, so a search finds nothing and
// reports to nobody.
package com.aliyun.alink.linksdk.tmp;

import android.content.Context;

import com.aliyun.alink.linksdk.tmp.api.TmpInitConfig;

public class TmpSdk {
    private static final DeviceManager DEVICE_MANAGER = new DeviceManager();

    public static void init(Context context, TmpInitConfig config) {
    }

    public static DeviceManager getDeviceManager() {
        return DEVICE_MANAGER;
    }

    public static class DeviceManager {
        public void discoverDevices(Object tag, boolean isLocalOnly, long timeoutMs, Object listener) {
        }
    }
}
