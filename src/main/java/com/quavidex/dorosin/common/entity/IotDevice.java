/*
 * Holds one device's identity, ownership, online and switch state, plus work state, mode and
 * target humidity that only their setters change. The nickname methods build on each other.
 * getDeviceIconNickName falls back to deviceName when the nickname is empty, getDeviceNickName
 * strips a trailing "@-" icon index from that text, and getDeviceIcon parses the same index and
 * looks it up in the device_img_list array resource. update copies the other descriptive fields
 * from another instance. It leaves iotId, productKey, productName and the locally set fields as
 * they are.
 */
package com.quavidex.dorosin.common.entity;

import android.content.res.TypedArray;
import android.text.TextUtils;

import com.quavidex.dorosin.DorosinApplication;
import com.quavidex.dorosin.R;

import java.io.Serializable;

/**
 * 设备实体类
 */
public class IotDevice implements Serializable {
    private long gmtModified;
    private String nickName;
    private String productKey;
    private String deviceName;
    private String productName;
    private String identityAlias;
    private String iotId;
    /**
     * Only the value 1 counts as owned in isOwned; any other value means not owned.
     */
    private int owned;
    private String identityId;
    private int status; //在线状态 1 在线
    private int open; //开关状态 0 关闭 1 打开

    private boolean error;  //报警

    private int mWorkState;  //工作状态
    /**
     * Read through getMode but written through setWorkMode; update never changes it.
     */
    private int mMode = 0;  // 工作模式
    /**
     * Starts at 10 rather than 0 and keeps that value until setTargetHumidity is called, since
     * update does not copy it.
     */
    private int mTargetHumidity = 10; //目标湿度


    public int getTargetHumidity() {
        return mTargetHumidity;
    }

    public int getMode() {
        return mMode;
    }

    public long getGmtModified() {
        return gmtModified;
    }

    public int getWorkState() {
        return mWorkState;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getProductName() {
        return productName;
    }

    public String getIdentityAlias() {
        return identityAlias;
    }

    public String getIotId() {
        return iotId;
    }

    public String getIdentityId() {
        return identityId;
    }

    public int getOwned() {
        return owned;
    }

    public int getStatus() {
        return status;
    }

    public boolean isOwned() {
        return owned == 1;
    }

    public boolean isOnline() {
        return status == 1;
    }

    public boolean isOpen() {
        return open == 1;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }


    /**
     * Get device nickname
     *
     * @return nickname without the icon suffix
     */
    public String getDeviceNickName() {
        // When the nickname is null or empty, deviceName is returned as it is, without looking for
        // an "@-" suffix; it may itself be null.
        if (TextUtils.isEmpty(nickName)) {
            return deviceName;
        }
        String deviceIconNickName = getDeviceIconNickName();
        if (deviceIconNickName != null && !TextUtils.isEmpty(deviceIconNickName)) {
            // The nickname may carry an icon index after the last "@-". For example, "Bedroom@-3"
            // returns "Bedroom" and "A@-B@-3" returns "A@-B". Without "@-", or with nothing after
            // it (split drops trailing empty parts), the whole nickname is returned.
            String[] split = deviceIconNickName.split("\\@-");
            if (split.length > 1) {
                return deviceIconNickName.substring(0, deviceIconNickName.lastIndexOf("@-"));
            }
        }
        return deviceIconNickName;
    }

    /**
     * Uses the same fallback as getDeviceNickName but keeps the "@-" suffix, so getDeviceIcon can
     * read the icon index from it.
     */
    public String getDeviceIconNickName() {
        if (TextUtils.isEmpty(nickName)) {
            return deviceName;
        }
        return nickName;
    }

    /**
     * Get device icon
     *
     * @return icon resource id taken from the index after "@-" in the nickname
     */
    public int getDeviceIcon() {
        // Stays 0 when there is no suffix, so such devices get the first entry of device_img_list.
        int icon = 0;
        String deviceIconNickName = getDeviceIconNickName();
        if (deviceIconNickName != null && !TextUtils.isEmpty(deviceIconNickName)) {
            String[] split = deviceIconNickName.split("\\@-");
            if (split.length > 1) {
                if (!TextUtils.isEmpty(split[split.length - 1])) {
                    // Throws NumberFormatException for a non-numeric suffix such as "Room@-x".
                    // The index is the last part, as a name may hold "@-": "A@-B@-4" uses "4".
                    icon = Integer.parseInt(split[split.length - 1]);
                }
            }
        }
        // Depends on DorosinApplication.getInstance() returning the running application to reach
        // its resources.
        TypedArray typedArray = DorosinApplication.getInstance().getApplicationContext().getResources().obtainTypedArray(R.array.device_img_list);
        // Gives 0 when the entry at that index holds no resource.
        int resId = typedArray.getResourceId(icon, 0);
        // The array must not be used after recycle, so resId is read before this call.
        typedArray.recycle();
        return resId;
    }

    /**
     * Update IotDevice, exclude iotId, productKey, productName
     */
    public void update(IotDevice newDevice) {


        // newDevice must be non-null. Only these seven fields are copied, so open, error, work
        // state, mode and target humidity keep their current values.
        this.gmtModified = newDevice.getGmtModified();
        this.nickName = newDevice.getNickName();
        this.deviceName = newDevice.getDeviceName();
        this.identityAlias = newDevice.getIdentityAlias();
        this.identityId = newDevice.getIdentityId();
        this.owned = newDevice.getOwned();
        this.status = newDevice.getStatus();


    }

    public void setWorkState(int workState) {
        this.mWorkState = workState;
    }

    public void setWorkMode(int mMode) {
        this.mMode = mMode;
    }

    public void setTargetHumidity(int targetHumidity) {
        this.mTargetHumidity = targetHumidity;
    }

    @Override
    public String toString() {
        // Lists every field, including the locally set state fields.
        return "IotDevice{" +
                "gmtModified=" + gmtModified +
                ", nickName='" + nickName + '\'' +
                ", productKey='" + productKey + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", productName='" + productName + '\'' +
                ", identityAlias='" + identityAlias + '\'' +
                ", iotId='" + iotId + '\'' +
                ", owned=" + owned +
                ", identityId='" + identityId + '\'' +
                ", status=" + status +
                ", open=" + open +
                ", error=" + error +
                ", mWorkState=" + mWorkState +
                ", mMode=" + mMode +
                ", mTargetHumidity=" + mTargetHumidity +
                '}';
    }
}
