/*
 * Keeps a few app settings in one private preferences file: a Wi-Fi password list stored as JSON,
 * a per-user avatar URI, a one-time flag for the white-list dialog, and a per-user time of the
 * last energy update. A lazily created singleton holds the SharedPreferences, and every write uses
 * apply(), so it returns before the data reaches disk.
 */
package com.quavidex.dorosin.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavidex.dorosin.DorosinApplication;

public class IotSPFUtil {

    private static final String SPF_FILE_NAME = "com.quavidex.dorosin";

    private static IotSPFUtil instance;
    private SharedPreferences mPrefs;

    private static final String KEY_WIFI_PASSWORD = "wifi_password";
    private static final String KEY_AVATAR_URI = "avatar_uri";
    private static final String KEY_WHITE_LIST_DIALOG = "white_list_dialog";
    private static final String KEY_LAST_ENERGY_UPDATE = "last_energy_update";

    private IotSPFUtil() {
        mPrefs = DorosinApplication.getInstance().getSharedPreferences(SPF_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads making the first call at the same moment cannot build two
     * instances.
     */
    public static synchronized IotSPFUtil getInstance() {
        if (instance == null) {
            instance = new IotSPFUtil();
        }
        return instance;
    }

    public void saveWifiPasswordListJson(String json) {
        mPrefs.edit().putString(KEY_WIFI_PASSWORD, json).apply();
    }

    public String getWifiPasswordListJson() {
        return mPrefs.getString(KEY_WIFI_PASSWORD, "");
    }

    /**
     * The key is the prefix followed directly by the uid with no separator, so uid "42" gives
     * "avatar_uri42".
     */
    public void saveHeader(String uid, String localUri) {
        mPrefs.edit().putString(KEY_AVATAR_URI + uid, localUri).apply();
    }

    public String getHeader(String uid) {
        return mPrefs.getString(KEY_AVATAR_URI + uid, "");
    }

    public void saveWhiteListDialogShow() {
        mPrefs.edit().putBoolean(KEY_WHITE_LIST_DIALOG, true).apply();
    }

    public boolean getWhiteListDialogShow() {
        return mPrefs.getBoolean(KEY_WHITE_LIST_DIALOG, false);
    }

    public void saveLastEnergyUpdate(String uid, long time) {
        mPrefs.edit().putLong(KEY_LAST_ENERGY_UPDATE + uid, time).apply();
    }

    /**
     * Returns 0 when nothing has been stored for this uid.
     */
    public long getLastEnergyUpdate(String uid) {
        return mPrefs.getLong(KEY_LAST_ENERGY_UPDATE + uid, 0);
    }
}
