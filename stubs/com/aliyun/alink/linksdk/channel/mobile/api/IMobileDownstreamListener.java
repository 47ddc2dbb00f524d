// Stand-in for the device SDK's mobile push channel: receives a push (topic, JSON payload).
package com.aliyun.alink.linksdk.channel.mobile.api;

public interface IMobileDownstreamListener {
    void onCommand(String topic, String payload);
}
