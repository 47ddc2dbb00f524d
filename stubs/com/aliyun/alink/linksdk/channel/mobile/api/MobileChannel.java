// Stand-in for the device SDK's mobile push channel: the cloud stand-in hands each push to deliver(),
// which calls the listeners on the caller's thread.
package com.aliyun.alink.linksdk.channel.mobile.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MobileChannel {
    private static final MobileChannel INSTANCE = new MobileChannel();

    private final List<IMobileDownstreamListener> mListeners = new CopyOnWriteArrayList<>();

    public static MobileChannel getInstance() {
        return INSTANCE;
    }

    public void registerDownstreamListener(IMobileDownstreamListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterDownstreamListener(IMobileDownstreamListener listener) {
        mListeners.remove(listener);
    }

    public void deliver(String topic, String payload) {
        for (IMobileDownstreamListener listener : mListeners) {
            listener.onCommand(topic, payload);
        }
    }
}
