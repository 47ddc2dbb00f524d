// Stand-in for the IoT SDK's sign-in layer: told after every sign-in and sign-out.
package com.aliyun.iot.aep.sdk.login;

public interface ILoginStatusChangeListener {
    void onLoginStatusChange();
}
