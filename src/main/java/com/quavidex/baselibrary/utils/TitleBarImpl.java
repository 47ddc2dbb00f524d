package com.quavidex.baselibrary.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.quavidex.baselibrary.R;
import com.quavidex.baselibrary.widget.TitleBar;

/**
 * Finds the screen's TitleBar (id title_bar) and sets the status bar icon colour.
 */
public class TitleBarImpl {

    private Activity mActivity;
    private TitleBar mTitleBar;

    public TitleBarImpl(Activity activity) {
        mActivity = activity;
        mTitleBar = activity.findViewById(R.id.title_bar);
    }

    /**
     * Looks in root, e.g. a fragment's view that is not attached to the activity yet.
     */
    public TitleBarImpl(Activity activity, View root) {
        mActivity = activity;
        mTitleBar = root.findViewById(R.id.title_bar);
    }

    /**
     * Null when the layout holds no title_bar.
     */
    public TitleBar getTopTitleBar() {
        return mTitleBar;
    }

    public void setDarkStatusIcon(boolean dark) {
        setDarkStatusIcon(mActivity, dark);
    }

    /**
     * Dark status bar icons for a light bar (true) or light icons (false). Before API 23 the
     * icon colour cannot be changed, so nothing happens.
     */
    public static void setDarkStatusIcon(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * 状态栏亮色模式: dark icons on a light status bar.
     */
    public static void StatusBarLightMode(Activity activity) {
        setDarkStatusIcon(activity, true);
    }

    public void onDestroy() {
        mTitleBar = null;
        mActivity = null;
    }
}
