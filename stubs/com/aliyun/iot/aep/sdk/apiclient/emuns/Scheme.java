// Stand-in for the IoT SDK's API client: the request scheme.
package com.aliyun.iot.aep.sdk.apiclient.emuns;

public enum Scheme {
    HTTPS
}
