/*
 * Registers the app's own screens for the open-account register, login and reset-password flows.
 * It then builds a CustomLoginAdapter from the host and environment in params and hands it to
 * LoginBusiness. Next it sets up the credential manager with the app key and registers the
 * resulting provider on the shared API client under "iotAuth". Last, a login-status listener binds
 * the push user when the status changes to logged in. The order matters where later steps read
 * what earlier ones set: the listener is added through the adapter that LoginBusiness received.
 */
package com.quavidex.dorosin.sdk.delegate;

import android.app.Application;

import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIConfigs;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientImpl;
import com.aliyun.iot.aep.sdk.credential.IoTCredentialProviderImpl;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;
import com.aliyun.iot.aep.sdk.framework.sdk.SDKConfigure;
import com.aliyun.iot.aep.sdk.framework.sdk.SimpleSDKDelegateImp;
import com.aliyun.iot.aep.sdk.log.ALog;
import com.aliyun.iot.aep.sdk.login.ILoginStatusChangeListener;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.push.PushManager;
import com.quavidex.dorosin.sdk.activity.DorosinEmailResetPasswordFillPwdActivity;
import com.quavidex.dorosin.sdk.activity.DorosinLoginActivity;
import com.quavidex.dorosin.sdk.activity.DorosinMobileCountrySelectorActivity;
import com.quavidex.dorosin.sdk.activity.DorosinRegisterFillPasswordActivity;
import com.quavidex.dorosin.sdk.activity.DorosinResetPasswordActivity;
import com.quavidex.dorosin.sdk.activity.DorosinResetPasswordFillPwdActivity;
import com.quavidex.dorosin.sdk.adapter.CustomLoginAdapter;

import java.util.Map;

/**
 * 登录、注册业务
 */
public final class OpenAccountSDKDelegate extends SimpleSDKDelegateImp {
    public static final String ENV_KEY_OPEN_ACCOUNT_HOST = "ENV_KEY_OPEN_ACCOUNT_HOST";

    private static final String TAG = "OpenAccountSDKDelegate";
    /* Twitter 接入所需配置项的键名 */
    private String CONSUMER_KEY = "com.twitter.sdk.android.CONSUMER_KEY";
    private String CONSUMER_SECRET = "com.twitter.sdk.android.CONSUMER_SECRET";

    @Override
    public int init(Application application, SDKConfigure config,
                    Map<String, String> params) {
        ALog.i(TAG, "init OpenAccount -- isDebug :"
                + "true".equals(params.get("KEY_IS_DEBUG"))
                + " env is:"
                + params.get("KEY_API_CLIENT_API_ENV"));

        // A null params map yields an empty environment and host instead of a lookup.
        final String apiEnv =
                params == null ? "" : params
                        .get("KEY_API_CLIENT_API_ENV");
        final String openAccountHost =
                params == null ? "" : params
                        .get(ENV_KEY_OPEN_ACCOUNT_HOST);


        //设置UI,可以不设置,使用默认UI
        OpenAccountUIConfigs.MobileRegisterFlow.mobileCountrySelectorActvityClazz = DorosinMobileCountrySelectorActivity.class;
        OpenAccountUIConfigs.MobileRegisterFlow.registerFillPasswordActivityClazz = DorosinRegisterFillPasswordActivity.class ;
        OpenAccountUIConfigs.UnifyLoginFlow.resetPasswordActivityClass = DorosinResetPasswordActivity.class;

        //手机重置密码流程
        OpenAccountUIConfigs.MobileResetPasswordLoginFlow.mobileCountrySelectorActvityClazz = DorosinMobileCountrySelectorActivity.class;
        // The same country-selector activity serves both the register flow and the mobile reset
        // flow, and the fill-password step of mobile reset uses the custom
        // DorosinResetPasswordFillPwdActivity.
        OpenAccountUIConfigs.MobileResetPasswordLoginFlow.resetPasswordPasswordActivityClazz = DorosinResetPasswordFillPwdActivity.class;

        //邮箱重置密码流程
        OpenAccountUIConfigs.EmailResetPasswordLoginFlow.resetPasswordActivityClazz = DorosinEmailResetPasswordFillPwdActivity.class;


        CustomLoginAdapter loginAdapter = new CustomLoginAdapter(application);

        // The host and the default login screen are set on the adapter before its init call.
        loginAdapter.setDefaultOAHost(openAccountHost);
        loginAdapter.setDefaultLoginClass(DorosinLoginActivity.class);
        //初始化
        loginAdapter.init(apiEnv, "114d");
        //补充登陆SDK的数据
        LoginBusiness.init(application, loginAdapter, apiEnv);

        //IoTCredentialManage安全鉴权SDK
        IoTCredentialProviderImpl credentialProvider;
        // The credential manager is initialised with the app key before getInstance is asked for
        // it on the next line.
        IoTCredentialManageImpl.init(params.get("KEY_APPKEY"));
        credentialProvider = new IoTCredentialProviderImpl(IoTCredentialManageImpl.getInstance(application));
        // The provider is registered under the name "iotAuth" on the singleton API client.
        IoTAPIClientImpl.getInstance().registerIoTAuthProvider("iotAuth", credentialProvider);


        //绑定推送 用户userid和设备id
        LoginBusiness.getLoginAdapter().registerLoginListener(new ILoginStatusChangeListener() {
            @Override
            public void onLoginStatusChange() {
                //登陆后，绑定推送
                if(LoginBusiness.isLogin()){
                    PushManager.getInstance().bindUser();
                }
            }
        });

        // Always returns 0.
        return 0;
    }
}
