// Stand-in for the IoT SDK's credential data: the IoT token and the identity it belongs to.
package com.aliyun.iot.aep.sdk.credential.data;

public class IoTCredentialData {
    public String iotToken;
    public String identity;

    public IoTCredentialData(String iotToken, String identity) {
        this.iotToken = iotToken;
        this.identity = identity;
    }
}
