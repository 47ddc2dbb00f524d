// Stand-in for the IoT SDK's sign-in layer: result of LoginBusiness.logout.
package com.aliyun.iot.aep.sdk.login;

public interface ILogoutCallback {
    void onLogoutSuccess();

    void onLogoutFailed(int code, String msg);
}
