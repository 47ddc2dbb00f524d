/*
 * Initialises the Tmp SDK's device discovery at startup. A background Timer then starts a
 * discovery run right away and again every minute.
 */
package com.quavidex.dorosin.sdk.delegate;

import android.app.Application;

import com.aliyun.alink.linksdk.tmp.TmpSdk;
import com.aliyun.alink.linksdk.tmp.api.TmpInitConfig;
import com.aliyun.alink.linksdk.tools.ALog;
import com.aliyun.iot.aep.sdk.framework.sdk.SDKConfigure;
import com.aliyun.iot.aep.sdk.framework.sdk.SimpleSDKDelegateImp;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ThingModuleSDKDelegate extends SimpleSDKDelegateImp {

    @Override
    public int init(Application application, SDKConfigure config, Map<String, String> params) {
        ALog.setLevel((byte) 1);

        TmpInitConfig initConfig = new TmpInitConfig(0);
        //初始化Tmp设备发现能力
        TmpSdk.init(application, initConfig);

        //每分钟启动一次设备搜索
        Timer timer = new Timer();
        // Delay 0 and period 1 * 60 * 1000 = 60000 ms. The Timer is kept in no field, so nothing
        // here can cancel it. TmpSdk.init above has already run when the first task fires.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                TmpSdk.getDeviceManager().discoverDevices(null, false, 10000, null);
            }
        }, 0, 1 * 60 * 1000);

        return 0;
    }

}
