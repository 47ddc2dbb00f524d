// Stand-in for the OpenAccount sign-in SDK: click listener that drops taps closer than 1 s.
package com.alibaba.sdk.android.openaccount.ui.widget;

import android.os.SystemClock;
import android.view.View;

public abstract class NonMultiClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL = 1000;
    private long lastClick = -MIN_INTERVAL;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < MIN_INTERVAL) {
            return;
        }
        lastClick = now;
        onMonMultiClick(v);
    }

    public abstract void onMonMultiClick(View v);
}
