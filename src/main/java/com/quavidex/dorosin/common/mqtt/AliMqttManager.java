package com.quavidex.dorosin.common.mqtt;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.aliyun.alink.linksdk.channel.mobile.api.IMobileDownstreamListener;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.quavidex.dorosin.common.utils.QuaviDexLog;

import org.json.JSONObject;

import java.util.Observable;

/**
 * 长连接推送: listens on the SDK's mobile channel and hands every push on to its observers as a
 * ChangeObject, always on the main thread. Started with the SDK (DorosinApplication.init).
 */
public class AliMqttManager extends Observable {

    private static final String TAG = "AliMqttManager";

    private static AliMqttManager sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private int mNoResponseCount = 0;

    private final IMobileDownstreamListener mDownstreamListener = new IMobileDownstreamListener() {
        @Override
        public void onCommand(String topic, String payload) {
            QuaviDexLog.d(TAG, "onCommand: " + topic + " " + payload);
            final ChangeObject changeObject = new ChangeObject(topic, parseIotId(payload), payload);
            if (Looper.myLooper() == Looper.getMainLooper()) {
                notifyChange(changeObject);
            } else {
                mMainHandler.post(() -> notifyChange(changeObject));
            }
        }
    };

    private AliMqttManager() {
        MobileChannel.getInstance().registerDownstreamListener(mDownstreamListener);
    }

    public static synchronized AliMqttManager getInstance() {
        if (sInstance == null) {
            sInstance = new AliMqttManager();
        }
        return sInstance;
    }

    private void notifyChange(ChangeObject changeObject) {
        // Any push shows the channel is alive.
        mNoResponseCount = 0;
        setChanged();
        notifyObservers(changeObject);
    }

    /**
     * Records a control command that got no report in time; any push resets the count.
     */
    public void addNoResponseCount() {
        mNoResponseCount++;
    }

    /**
     * The iotId is at the top of property, status and event pushes, and under "value" in bind
     * notices. Null when the payload has neither.
     */
    private static String parseIotId(String payload) {
        try {
            JSONObject json = new JSONObject(payload);
            String iotId = json.optString("iotId");
            if (TextUtils.isEmpty(iotId) && json.optJSONObject("value") != null) {
                iotId = json.optJSONObject("value").optString("iotId");
            }
            return TextUtils.isEmpty(iotId) ? null : iotId;
        } catch (Exception e) {
            QuaviDexLog.e(TAG, "parseIotId: " + e.getMessage());
            return null;
        }
    }

    /**
     * One push: its topic, the device it is about and the raw payload.
     */
    public static class ChangeObject {
        private final String topic;
        private final String iotId;
        private final String pushMsg;

        ChangeObject(String topic, String iotId, String pushMsg) {
            this.topic = topic;
            this.iotId = iotId;
            this.pushMsg = pushMsg;
        }

        public String getTopic() {
            return topic;
        }

        public String getIotId() {
            return iotId;
        }

        public String getPushMsg() {
            return pushMsg;
        }
    }
}
