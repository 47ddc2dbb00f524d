// Stand-in for the IoT SDK's credential provider: gives the API client the token of the credential manager.
package com.aliyun.iot.aep.sdk.credential;

import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;

public class IoTCredentialProviderImpl {
    private final IoTCredentialManageImpl mManager;

    public IoTCredentialProviderImpl(IoTCredentialManageImpl manager) {
        mManager = manager;
    }

    public String getIoTToken() {
        return mManager.getIoTToken();
    }
}
