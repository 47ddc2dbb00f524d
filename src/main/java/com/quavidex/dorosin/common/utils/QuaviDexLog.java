/*
 * Passes each tag and message unchanged to Log.d or Log.e, with no level filtering of its own.
 */
package com.quavidex.dorosin.common.utils;

import android.util.Log;

/**
 * App log: forwards to android.util.Log.
 */
public class QuaviDexLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
