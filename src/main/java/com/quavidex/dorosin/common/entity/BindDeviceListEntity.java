package com.quavidex.dorosin.common.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 绑定设备列表 (/uc/listBindingByAccount); the devices come under "data".
 */
public class BindDeviceListEntity {

    @SerializedName("data")
    private List<IotDevice> iotDevices;

    public List<IotDevice> getIotDevices() {
        return iotDevices;
    }
}
