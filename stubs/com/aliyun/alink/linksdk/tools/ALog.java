// Stand-in for the device SDK's log: nothing logs through it here, so the level the app sets is not kept.
package com.aliyun.alink.linksdk.tools;

public class ALog {
    public static void setLevel(byte level) {
    }
}
