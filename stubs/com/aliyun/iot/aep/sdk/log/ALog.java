// Stand-in for the IoT SDK's log: writes to the Android log.
package com.aliyun.iot.aep.sdk.log;

import android.util.Log;

public class ALog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
