// Stand-in for the OpenAccount sign-in SDK: configuration. Offline login is not offered.
package com.alibaba.sdk.android.openaccount;

public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean isSupportOfflineLogin() {
        return false;
    }
}
