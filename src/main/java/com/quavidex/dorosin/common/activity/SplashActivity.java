/*
 * Decides where the app goes after launch. On first launch it shows
 * PrivilegeDescriptionDialogFragment: disagree finishes, while agree runs DorosinApplication.init
 * through the handler at once and posts GO_MAIN_HOME 2000 ms later. Otherwise GO_MAIN_HOME is
 * posted after 1000 ms. goMainHome opens MainActivity directly if the user is logged in; if not,
 * it starts LoginBusiness.login and posts FINISH 100 ms later. Every step runs through mHandler,
 * which ignores messages once the activity is destroyed and whose queue onDestroy empties.
 */
package com.quavidex.dorosin.common.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialListener;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageError;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;
import com.aliyun.iot.aep.sdk.credential.data.IoTCredentialData;
import com.aliyun.iot.aep.sdk.framework.sdk.SDKManager;
import com.aliyun.iot.aep.sdk.login.ILoginCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.quavidex.dorosin.DorosinApplication;
import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.utils.AppUtils;
import com.quavidex.dorosin.common.utils.SharePreferecnceUtils;
import com.quavidex.dorosin.common.widget.PrivilegeDescriptionDialogFragment;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * 第一个界面
 * First screen: shows the privilege dialog on first launch, then goes to MainActivity or the
 * login flow.
 */
public class SplashActivity extends BaseActivity {
    private static final String TAG = SplashActivity.class.getSimpleName();

    /**
     * Message codes read by mHandler; the values only need to be distinct.
     */
    private static final int GO_MAIN_HOME = 1000;
    private static final int FINISH = 1001;
    private static final int INIT = 1002;

    /**
     * 校验标记
     */
    private boolean isRequireCheck = true;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initAllMembersData(Bundle bundle) {

    }

    private RxPermissions rxPermissions;


    /**
     * Created without a Looper argument, so it uses the Looper of the thread that constructs the
     * activity.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {


            // Drops any message that arrives after destruction, for example a GO_MAIN_HOME queued
            // before the user left.
            if (mDestroy)
                return;
            switch (msg.what) {
                case GO_MAIN_HOME:
                    goMainHome();
                    break;
                case FINISH:
                    finish();
                    break;
                case INIT:
                    DorosinApplication.getInstance().init();
                    break;

            }
            super.handleMessage(msg);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e(TAG, "onCreate");
        AppUtils.getInstance().setAppStatus(0);
        super.onCreate(savedInstanceState);

        if (SharePreferecnceUtils.getIsFirst()) {
            PrivilegeDescriptionDialogFragment privilegeDescriptionDialogFragment = new PrivilegeDescriptionDialogFragment();
            privilegeDescriptionDialogFragment.setOnBtnClickListener(new PrivilegeDescriptionDialogFragment.OnBtnClickListener() {
                @Override
                public void onDisagreeClick() {
                    finish();
                }

                @Override
                public void onAgreeClick() {
                    // INIT is queued ahead of the delayed GO_MAIN_HOME, so app init runs first on
                    // the same thread.
                    mHandler.sendEmptyMessage(INIT);
                    mHandler.sendEmptyMessageDelayed(GO_MAIN_HOME, 2000);
                }
            });
            privilegeDescriptionDialogFragment.show(getSupportFragmentManager(), "");
        } else {
            mHandler.sendEmptyMessageDelayed(GO_MAIN_HOME, 1000);
            allowUmeng = false;
        }
    }

    /**
     * 主页
     */
    private void goMainHome() {
        SDKManager.InitResultHolder.dump();

        // Already logged in: opens MainActivity and finishes at once, without the login flow.
        if (LoginBusiness.isLogin()) {
            MainActivity.startActivity(this);
            finish();
        } else {
            LoginBusiness.login(new ILoginCallback() {
                @Override
                public void onLoginSuccess() {

                    // The token refresh is started but not awaited; both of its callbacks are
                    // empty, so MainActivity opens whatever the result.
                    refreshIoTCredentialIfMissing();

                    MainActivity.startActivity(SplashActivity.this);
                }

                @Override
                public void onLoginFailed(int code, String msg) {
                    // Code 10003 returns without a toast; any other failure shows the message the
                    // SDK passes in.
                    if (code == 10003) {
                        return;
                    }
                    displayToast(msg);
                }
            });
            // FINISH is posted whatever the login outcome, so this screen closes 100 ms after the
            // login flow starts; the callbacks above still use SplashActivity.this as their
            // context.
            mHandler.sendEmptyMessageDelayed(FINISH, 100);
        }


    }

    private void refreshIoTCredentialIfMissing() {
        IoTCredentialManageImpl credentialManage = IoTCredentialManageImpl.getInstance(DorosinApplication.getInstance());
        // 没有IoT token时刷新凭证
        if (TextUtils.isEmpty(credentialManage.getIoTToken())) {
            credentialManage.asyncRefreshIoTCredential(new IoTCredentialListener() {
                @Override
                public void onRefreshIoTCredentialFailed(IoTCredentialManageError ioTCredentialManageError) {

                }

                @Override
                public void onRefreshIoTCredentialSuccess(IoTCredentialData ioTCredentialData) {

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Removing all callbacks and messages stops a pending GO_MAIN_HOME or FINISH from firing
        // after the activity is gone.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

    }
}
