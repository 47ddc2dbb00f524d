// Stand-in for the device SDK's log: keeps the level set by the app (nothing else logs through it).
package com.aliyun.alink.linksdk.tools;

public class ALog {
    private static byte sLevel;

    public static void setLevel(byte level) {
        sLevel = level;
    }
}
