// Stand-in for the IoT SDK's credential manager: told of a credential refresh result.
package com.aliyun.iot.aep.sdk.credential.IotCredentialManager;

import com.aliyun.iot.aep.sdk.credential.data.IoTCredentialData;

public interface IoTCredentialListener {
    void onRefreshIoTCredentialFailed(IoTCredentialManageError error);

    void onRefreshIoTCredentialSuccess(IoTCredentialData data);
}
