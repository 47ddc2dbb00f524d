// Stand-in for the device SDK's LAN discovery: its init configuration (there is no LAN, so nothing reads it).
package com.aliyun.alink.linksdk.tmp.api;

public class TmpInitConfig {
    public TmpInitConfig(int type) {
    }
}
