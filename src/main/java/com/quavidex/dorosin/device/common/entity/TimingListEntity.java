package com.quavidex.dorosin.device.common.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of a device's timers as /scene/timing/list/get answers it. Each entry carries only id
 * and name; its details are fetched one by one and kept in the entry.
 */
public class TimingListEntity {
    private List<TimingEntity> scenes = new ArrayList<>();

    public List<TimingEntity> getScenes() {
        return scenes;
    }

    public static class TimingEntity implements Serializable {
        private String id;
        private String name;
        /**
         * Not in the list answer; set from /scene/timing/info/get.
         */
        private TimingInfo timingInfo;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public TimingInfo getTimingInfo() {
            return timingInfo;
        }

        public void setTimingInfo(TimingInfo timingInfo) {
            this.timingInfo = timingInfo;
        }
    }
}
