// Stand-in for the IoT SDK's credential manager: why a credential refresh failed.
package com.aliyun.iot.aep.sdk.credential.IotCredentialManager;

public class IoTCredentialManageError {
    public final String detail;

    public IoTCredentialManageError(String detail) {
        this.detail = detail;
    }
}
