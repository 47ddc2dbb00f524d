// Stand-in for the IoT SDK's credential manager: a credential refresh failed (the app reads no detail).
package com.aliyun.iot.aep.sdk.credential.IotCredentialManager;

public class IoTCredentialManageError {
}
