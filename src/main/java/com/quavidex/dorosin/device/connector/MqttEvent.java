/*
 * Gson maps a pushed event onto this. iotId tells which device raised it, value holds its error
 * code, and the other keys are skipped.
 */
package com.quavidex.dorosin.device.connector;

import com.google.gson.annotations.SerializedName;

/**
 * Event push (/thing/events), e.g. {"iotId":"…","identifier":"Error","value":{"ErrorCode":4}}.
 */
public class MqttEvent {
    private String iotId;
    private ValueBean value;

    public String getIotId() {
        return iotId;
    }

    public ValueBean getValue() {
        return value;
    }

    public static class ValueBean {
        /**
         * A missing ErrorCode leaves 0, which looks the same as a reported 0.
         */
        @SerializedName("ErrorCode")
        private int errorCode;

        public int getErrorCode() {
            return errorCode;
        }
    }
}
