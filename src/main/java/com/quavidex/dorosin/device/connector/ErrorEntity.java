/*
 * Gson reads an event list answer into this. Only the error code inside the event body is mapped;
 * Gson skips the other keys.
 */
package com.quavidex.dorosin.device.connector;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of /thing/events/get, newest first: {"identifier":"Error","eventBody":{"ErrorCode":n}}.
 */
public class ErrorEntity {
    private EventBodyBean eventBody;

    public EventBodyBean getEventBody() {
        return eventBody;
    }

    public static class EventBodyBean {
        /**
         * The JSON key is capitalised, so it is named here. A missing key leaves 0.
         */
        @SerializedName("ErrorCode")
        private int errorCode;

        public int getErrorCode() {
            return errorCode;
        }
    }
}
