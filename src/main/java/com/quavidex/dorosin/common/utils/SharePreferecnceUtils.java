/*
 * Stores the first-run flag, the first location-request flag, the first-check flag and the user
 * name in the "Dorosin" preferences file, which is separate from the file IotSPFUtil uses. Every
 * method looks the file up again through the application instance. Every setter writes with
 * commit(), which blocks until the value is on disk.
 */
package com.quavidex.dorosin.common.utils;

import android.content.Context;

import com.quavidex.dorosin.DorosinApplication;

public class SharePreferecnceUtils {
    private static final String SHARE_SUNWAY = "Dorosin";

    private static final String SHARE_IS_FIRST = "IS_FIRST";
    private static final String SHARE_IS_FIRST_LOCATION_REQUEST = "SHARE_IS_FIRST_LOCATION_REQUEST";
    private static final String SHARE_CREATE_TIME = "CREATE_TIME";
    private static final String SHARE_IS_FIRST_CHECK = "IS_FIRST_CHECK";
    private static final String SHARE_USER_NAME = "USER_NAME";

    /**
     * The Boolean is unboxed for putBoolean, so passing null throws NullPointerException; the same
     * is true of the other Boolean setters.
     */
    public static void setIsFirst(Boolean isFirst) {
        DorosinApplication.getInstance().getSharedPreferences(SHARE_SUNWAY, Context.MODE_PRIVATE).edit().putBoolean(SHARE_IS_FIRST, isFirst).commit();
    }

    /**
     * Defaults to true, so a fresh install counts as a first run until setIsFirst(false) is
     * called.
     */
    public static boolean getIsFirst() {
        return DorosinApplication.getInstance().getSharedPreferences(SHARE_SUNWAY, Context.MODE_PRIVATE).getBoolean(SHARE_IS_FIRST, true);
    }

    public static void setIsFirstCheck(Boolean isFirstCheck) {
        DorosinApplication.getInstance().getSharedPreferences(SHARE_SUNWAY, Context.MODE_PRIVATE).edit().putBoolean(SHARE_IS_FIRST_CHECK, isFirstCheck).commit();
    }

    public static boolean getIsFirstCheck() {
        return DorosinApplication.getInstance().getSharedPreferences(SHARE_SUNWAY, Context.MODE_PRIVATE).getBoolean(SHARE_IS_FIRST_CHECK, true);
    }

    public static void setUserName(String name) {
        DorosinApplication.getInstance().getSharedPreferences(SHARE_SUNWAY, Context.MODE_PRIVATE).edit().putString(SHARE_USER_NAME, name).commit();
    }

    /**
     * Returns an empty string when no name has been saved.
     */
    public static String getUserName() {
        return DorosinApplication.getInstance().getSharedPreferences(SHARE_SUNWAY, Context.MODE_PRIVATE).getString(SHARE_USER_NAME, "");
    }

    public static void setIsFirstLocationRequest(Boolean isFirst) {
        DorosinApplication.getInstance().getSharedPreferences(SHARE_SUNWAY, Context.MODE_PRIVATE).edit().putBoolean(SHARE_IS_FIRST_LOCATION_REQUEST, isFirst).commit();
    }

    /**
     * Like the other flags, this stays true until it is set to false.
     */
    public static boolean getIsFirstLocationRequest() {
        return DorosinApplication.getInstance().getSharedPreferences(SHARE_SUNWAY, Context.MODE_PRIVATE).getBoolean(SHARE_IS_FIRST_LOCATION_REQUEST, true);
    }

}
