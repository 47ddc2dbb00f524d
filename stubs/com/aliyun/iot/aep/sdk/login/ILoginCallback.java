// Stand-in for the IoT SDK's sign-in layer: result of LoginBusiness.login.
package com.aliyun.iot.aep.sdk.login;

public interface ILoginCallback {
    void onLoginSuccess();

    void onLoginFailed(int code, String msg);
}
