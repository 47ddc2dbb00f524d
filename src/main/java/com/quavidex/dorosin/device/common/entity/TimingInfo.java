package com.quavidex.dorosin.device.common.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One device timer as /scene/timing/info/get answers it. A new one already holds its trigger
 * params and one action, because DeviceTimingActivity.save fills them in place.
 */
public class TimingInfo implements Serializable {
    /**
     * Gson fills this from a "sceneId" key or, failing that, an "id" key.
     */
    @SerializedName(value = "sceneId", alternate = {"id"})
    private String sceneId;
    private String name;
    private boolean enable;
    private String icon;
    private String description;
    private Triggers triggers = new Triggers();
    private List<Action> actions = new ArrayList<>();

    public TimingInfo() {
        actions.add(new Action());
    }

    public String getSceneId() {
        return sceneId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDescription() {
        return description;
    }

    public Triggers getTriggers() {
        return triggers;
    }

    public List<Action> getActions() {
        return actions;
    }

    public static class Triggers implements Serializable {
        private Timer params = new Timer();

        public Timer getParams() {
            return params;
        }

        public static class Timer implements Serializable {
            private String cron;
            /**
             * The cron is read as a Quartz expression: seconds, minutes, hours, day of month,
             * month, day of week, year.
             */
            private String cronType = "quartz_cron";

            public String getCron() {
                return cron;
            }

            public void setCron(String cron) {
                this.cron = cron;
            }

            public String getCronType() {
                return cronType;
            }
        }
    }

    public static class Action implements Serializable {
        private Property params;

        public Property getParams() {
            return params;
        }

        public void setParams(Property params) {
            this.params = params;
        }

        /**
         * Sets one property of one device, e.g. PowerSwitch to 1.
         */
        public static class Property implements Serializable {
            private String iotId;
            private String propertyName;
            private int propertyValue;

            public String getIotId() {
                return iotId;
            }

            public void setIotId(String iotId) {
                this.iotId = iotId;
            }

            public String getPropertyName() {
                return propertyName;
            }

            public void setPropertyName(String propertyName) {
                this.propertyName = propertyName;
            }

            public int getPropertyValue() {
                return propertyValue;
            }

            public void setPropertyValue(int propertyValue) {
                this.propertyValue = propertyValue;
            }
        }
    }
}
