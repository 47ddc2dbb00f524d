/*
 * Carries a device's online state as parsed by Gson, with the numeric status nested inside
 * StatusBean.
 */
package com.quavidex.dorosin.device.common.entity;

import com.google.gson.annotations.SerializedName;

public class OnlineStatusEntity {
    private String iotId;
    private StatusBean status;

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public StatusBean getStatus() {
        return status;
    }

    public void setStatus(StatusBean status) {
        this.status = status;
    }

    /**
     * Online only when the nested value is exactly 1. A null status throws NullPointerException
     * here.
     */
    public boolean isOnline() {
        return status.getValue() == 1;
    }

    public static class StatusBean {
        /**
         * Gson fills this field from a JSON key named either value or status.
         */
        @SerializedName(value = "value", alternate={"status"})
        private int value;

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

}
