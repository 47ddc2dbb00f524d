// Stand-in for the device SDK's device center: the answer of a device token request.
package com.aliyun.alink.business.devicecenter.api.discovery;

public interface IOnDeviceTokenGetListener {
    void onSuccess(String token);

    void onFail(String reason);
}
