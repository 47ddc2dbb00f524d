/*
 * Holds one snapshot of a dehumidifier's properties as Gson reads them. Each property has its own
 * small bean so that Gson can map the {"value":…} object; the time key has no field and is
 * skipped. Callers that read values without null checks must call setDefaults first. The setters
 * let a caller replace single properties one at a time.
 */
package com.quavidex.dorosin.device.garage;

import com.google.gson.annotations.SerializedName;

/**
 * 除湿机属性: read from /thing/properties/get data and from the "items" of a property push. Each
 * property is {"value":…,"time":…}; one the answer or push did not carry stays null.
 */
public class DorosinEntity {

    /**
     * The device's keys are capitalised, so each field names its JSON key.
     */
    @SerializedName("PowerSwitch")
    private PowerSwitchBean powerSwitch;
    @SerializedName("ChildLockSwitch")
    private ChildLockSwitchBean childLockSwitch;
    @SerializedName("WorkMode")
    private WorkModeBean workMode;
    @SerializedName("TargetHumidity")
    private TargetHumidityBean targetHumidity;
    @SerializedName("CurrentHumidity")
    private CurrentHumidityBean currentHumidity;
    @SerializedName("IndoorTemperature")
    private IndoorTemperatureBean indoorTemperature;
    @SerializedName("WorkState")
    private WorkStateBean workState;
    /**
     * The device's Error property, held as an int code.
     */
    @SerializedName("Error")
    private ErrorBean error;

    /**
     * Gives every property the device has not reported yet the value 0.
     */
    public void setDefaults() {
        // Only fills gaps: a bean that was already read keeps its value, so calling this again
        // after a push changes nothing that was reported.
        if (powerSwitch == null) powerSwitch = new PowerSwitchBean();
        if (childLockSwitch == null) childLockSwitch = new ChildLockSwitchBean();
        if (workMode == null) workMode = new WorkModeBean();
        if (targetHumidity == null) targetHumidity = new TargetHumidityBean();
        if (currentHumidity == null) currentHumidity = new CurrentHumidityBean();
        // IndoorTemperatureBean has no setter, so the new bean reads 0.0f.
        if (indoorTemperature == null) indoorTemperature = new IndoorTemperatureBean();
        if (workState == null) workState = new WorkStateBean();
        if (error == null) error = new ErrorBean();
    }

    /**
     * This getter and the others below return null until the property is reported or setDefaults
     * runs.
     */
    public PowerSwitchBean getPowerSwitch() {
        return powerSwitch;
    }

    public void setPowerSwitch(PowerSwitchBean powerSwitch) {
        this.powerSwitch = powerSwitch;
    }

    public ChildLockSwitchBean getChildLockSwitch() {
        return childLockSwitch;
    }

    public void setChildLockSwitch(ChildLockSwitchBean childLockSwitch) {
        this.childLockSwitch = childLockSwitch;
    }

    public WorkModeBean getWorkMode() {
        return workMode;
    }

    public void setWorkMode(WorkModeBean workMode) {
        this.workMode = workMode;
    }

    public TargetHumidityBean getTargetHumidity() {
        return targetHumidity;
    }

    public void setTargetHumidity(TargetHumidityBean targetHumidity) {
        this.targetHumidity = targetHumidity;
    }

    public CurrentHumidityBean getCurrentHumidity() {
        return currentHumidity;
    }

    public void setCurrentHumidity(CurrentHumidityBean currentHumidity) {
        this.currentHumidity = currentHumidity;
    }

    public IndoorTemperatureBean getIndoorTemperature() {
        return indoorTemperature;
    }

    public void setIndoorTemperature(IndoorTemperatureBean indoorTemperature) {
        this.indoorTemperature = indoorTemperature;
    }

    public WorkStateBean getWorkState() {
        return workState;
    }

    public void setWorkState(WorkStateBean workState) {
        this.workState = workState;
    }

    public ErrorBean getError() {
        return error;
    }

    public void setError(ErrorBean error) {
        this.error = error;
    }

    /**
     * An int property; value 0 until reported.
     */
    public static class IntBean {
        /**
         * A value key missing from the object leaves 0.
         */
        private int value;

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * The empty subclasses give each property its own type, so the getters return distinct types
     * even though each holds a single int.
     */
    public static class PowerSwitchBean extends IntBean {
    }

    public static class ChildLockSwitchBean extends IntBean {
    }

    public static class WorkModeBean extends IntBean {
    }

    public static class TargetHumidityBean extends IntBean {
    }

    public static class CurrentHumidityBean extends IntBean {
    }

    public static class WorkStateBean extends IntBean {
    }

    public static class ErrorBean extends IntBean {
    }

    /**
     * 室内温度, in degrees with a fraction.
     */
    public static class IndoorTemperatureBean {
        /**
         * A float rather than an IntBean, so a reading such as 23.5 keeps its fraction. It has no
         * setter, so only Gson fills it.
         */
        private float value;

        public float getValue() {
            return value;
        }
    }
}
