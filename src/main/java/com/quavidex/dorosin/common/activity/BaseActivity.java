/*
 * Supplies the common setup and teardown for the app's screens. onCreate first asks AppUtils for
 * the app status and, when it is 1, hands off to the splash screen without building the view;
 * otherwise it inflates the subclass layout, binds views, lets the subclass initialise and
 * registers the activity with the application. One lazily created loading dialog is shared by all
 * the show and dismiss helpers, and mDestroy, set during onDestroy, stops those helpers from
 * touching it afterwards.
 */
package com.quavidex.dorosin.common.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quavidex.baselibrary.utils.TitleBarImpl;
import com.quavidex.baselibrary.utils.ToastHelper;
import com.quavidex.baselibrary.widget.LoadingDialog;
import com.quavidex.baselibrary.widget.TitleBar;
import com.quavidex.dorosin.DorosinApplication;
import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.utils.AppUtils;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Public so subclasses can check it before acting on a closing window; it becomes true partway
     * through onDestroy.
     */
    public boolean mDestroy = false;
    protected static final String EXTRA_SCENE_INFO = "sceneInfo";
    protected boolean isRestartApp = false;
    protected boolean allowUmeng = true;
    protected TitleBarImpl titleBarUtil;

    private Unbinder mUnbinder;
    private LoadingDialog mLoadingDialog;

    protected abstract int getContentViewId();

    /**
     * Called after ButterKnife binding, so implementations may use bound view fields.
     */
    protected abstract void initAllMembersData(Bundle savedInstanceState);

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1: app state lost, restart from the splash screen; 0: normal
        switch (AppUtils.getInstance().getAppStatus()) {
            case 1:
                isRestartApp = true;
                restartApp();
                break;
            case 0:
                isRestartApp = false;
                break;
            default:
                break;
        }
        // On restart the layout, binding, initialisation and registration are all skipped, which
        // leaves mUnbinder null; onDestroy checks for that.
        if (isRestartApp) return;
        setContentView(getContentViewId());
        mUnbinder = ButterKnife.bind(this);
        initAllMembersData(savedInstanceState);
        DorosinApplication.getInstance().addActivity(this, getClass());
    }

    protected void restartApp() {
        // Opens the splash screen with extra start_launch_action set to 1, then finishes this
        // activity.
        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra("start_launch_action", 1);
        startActivity(intent);
        finish();
    }

    /**
     * 获取标题导航栏
     */
    public TitleBar getTopTitleBar() {
        // Created on first request and released in onDestroy.
        if (titleBarUtil == null) {
            titleBarUtil = new TitleBarImpl(this);
        }
        return titleBarUtil.getTopTitleBar();
    }

    public void showLoadingDialog() {
        showLoadingDialog(R.string.loading);
    }

    public void showLoadingDialog(int resId) {
        showLoadingDialog(getString(resId));
    }

    /**
     * Every other show overload ends here. The one dialog is reused, and each call overwrites its
     * message, outside-touch flag and dismiss listener, so a listener set by an earlier call is
     * replaced, by null when a short overload is used.
     */
    public void showLoadingDialog(String loading, boolean canceled, DialogInterface.OnDismissListener listener) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.setMessage(loading);
        mLoadingDialog.setCanceledOnTouchOutside(canceled);
        mLoadingDialog.setOnDismissListener(listener);
        mLoadingDialog.show();
    }

    public void showLoadingDialog(int resId, boolean canceled, DialogInterface.OnDismissListener listener) {
        showLoadingDialog(getString(resId), canceled, listener);
    }

    public void showLoadingDialog(String loading) {
        // Short overloads default to not cancelable by touching outside and no dismiss listener.
        showLoadingDialog(loading, false, null);
    }

    public void dismissLoadingDialog() {
        // Does nothing if the dialog was never created, is already hidden, or the activity has
        // passed onDestroy.
        if (mLoadingDialog != null && mLoadingDialog.isShowing() && !mDestroy) {
            mLoadingDialog.dismiss();
        }
    }

    public void dismissWithSuccess(int strId) {
        dismissWithSuccess(getString(strId));
    }

    public void dismissWithSuccess(String message) {
        if (mLoadingDialog != null && mLoadingDialog.isShowing() && !mDestroy) {
            mLoadingDialog.dismissWithSuccess(message);
        }
    }

    public void dismissWithFailure(int strId) {
        dismissWithFailure(getString(strId));
    }

    public void dismissWithFailure(String message) {
        if (mLoadingDialog != null && mLoadingDialog.isShowing() && !mDestroy) {
            mLoadingDialog.dismissWithFailure(message);
        }
    }

    public void displayToast(String str) {
        ToastHelper.showToast(this, str);
    }

    public void displayToast(int resId) {
        ToastHelper.showToast(this, resId);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        DorosinApplication.getInstance().removeActivity(this);
        // A loading dialog still showing is closed with the window; from here on the dialog
        // helpers no longer touch it.
        dismissLoadingDialog();
        // Set only after the dismiss above, because dismissLoadingDialog refuses to run once
        // mDestroy is true.
        mDestroy = true;
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        if (titleBarUtil != null) {
            titleBarUtil.onDestroy();
            titleBarUtil = null;
        }
        super.onDestroy();
    }
}
