/*
 * Holds one process-wide appStatus flag in an eagerly created singleton, plus static helpers that
 * read the application's screen density and connectivity service.
 */
package com.quavidex.dorosin.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quavidex.dorosin.DorosinApplication;

/**
 * App state and small device helpers.
 */
public class AppUtils {
    private static final AppUtils INSTANCE = new AppUtils();

    /**
     * 1: the process started without the splash screen (app state lost), 0: normal. The splash
     * screen sets 0.
     */
    private int appStatus = 1;

    public static AppUtils getInstance() {
        return INSTANCE;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, which the cast
     * makes 28.
     */
    public static int Dp2Px(int dp) {
        float density = DorosinApplication.getInstance().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) DorosinApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Returns false when there is no active network at all, not only when one exists but is
        // disconnected.
        return info != null && info.isConnected();
    }
}
