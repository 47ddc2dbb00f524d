package com.quavidex.dorosin.common.entity;

/**
 * 虚拟设备 (/thing/virtual/register): the device the cloud made, bound later by productKey and
 * deviceName.
 */
public class VirtualDevice {
    private String productKey;
    private String deviceName;
    private String iotId;

    public String getProductKey() {
        return productKey;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getIotId() {
        return iotId;
    }
}
