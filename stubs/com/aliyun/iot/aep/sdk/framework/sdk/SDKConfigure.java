// Stand-in for the IoT SDK framework: the configuration handed to each SDK delegate (nothing to configure here).
package com.aliyun.iot.aep.sdk.framework.sdk;

public class SDKConfigure {
}
