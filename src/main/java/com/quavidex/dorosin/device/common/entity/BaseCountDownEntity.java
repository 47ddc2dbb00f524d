/*
 * Holds countdown state for a device: a running flag kept as an int, an int time left and a string
 * timestamp. Each subclass decides through isSwitch what counts as switched on.
 */
package com.quavidex.dorosin.device.common.entity;

import java.io.Serializable;

public abstract class BaseCountDownEntity implements Serializable {
    protected int IsRunning;
    protected int TimeLeft;
    protected String Timestamp;

    public int getIsRunning() {
        return IsRunning;
    }

    public void setIsRunning(int isRunning) {
        IsRunning = isRunning;
    }

    public int getTimeLeft() {
        return TimeLeft;
    }

    public void setTimeLeft(int timeLeft) {
        TimeLeft = timeLeft;
    }

    public String getTimestamp() {
        return Timestamp;
    }

    public void setTimestamp(String timestamp) {
        Timestamp = timestamp;
    }

    /**
     * Only the value 1 counts as running; 0 or any other value reads as not running.
     */
    public boolean isRunning() {
        return IsRunning == 1;
    }

    public abstract boolean isSwitch();
}
