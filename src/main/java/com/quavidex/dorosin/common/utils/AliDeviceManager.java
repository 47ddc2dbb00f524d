package com.quavidex.dorosin.common.utils;

import android.os.Handler;
import android.os.Looper;

import com.quavidex.dorosin.common.entity.IotDevice;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * 设备管理: the account's devices by iotId, in the order the cloud listed them. Observers are told
 * of every change, on the main thread.
 */
public class AliDeviceManager extends Observable {

    private static final String TAG = "AliDeviceManager";

    private static AliDeviceManager sInstance;

    private final Map<String, IotDevice> mDevices = new LinkedHashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private AliDeviceManager() {
    }

    public static synchronized AliDeviceManager getInstance() {
        if (sInstance == null) {
            sInstance = new AliDeviceManager();
        }
        return sInstance;
    }

    public synchronized List<String> getIotIdList() {
        return new ArrayList<>(mDevices.keySet());
    }

    public synchronized IotDevice getDeviceWithIotId(String iotId) {
        return mDevices.get(iotId);
    }

    /**
     * Adds the devices of a bound list. A device already held keeps its object and its local state
     * (open, error, work state, mode, target humidity): only its list fields are updated.
     */
    public void addDevices(List<IotDevice> devices) {
        if (devices == null) return;
        synchronized (this) {
            for (IotDevice device : devices) {
                IotDevice old = mDevices.get(device.getIotId());
                if (old != null) {
                    old.update(device);
                } else {
                    mDevices.put(device.getIotId(), device);
                }
            }
        }
        notifyChange();
    }

    public void removeDevice(String iotId) {
        synchronized (this) {
            if (mDevices.remove(iotId) == null) return;
        }
        notifyChange();
    }

    public void clearDevice() {
        synchronized (this) {
            mDevices.clear();
        }
        notifyChange();
    }

    /**
     * A property push: {"iotId":…,"items":{"PowerSwitch":{"value":1,"time":…},…}}. Sets open (from
     * PowerSwitch or the product's switch property), work state, error, mode and target humidity.
     */
    public void updateProperty(String iotId, String json) {
        IotDevice device = getDeviceWithIotId(iotId);
        if (device == null) return;
        try {
            JSONObject items = new JSONObject(json).optJSONObject("items");
            if (items == null) return;
            String switchName = DeviceHelper.getSwitchPropertyName(device.getProductKey());
            if (items.has("PowerSwitch")) device.setOpen(valueOf(items, "PowerSwitch"));
            if (items.has(switchName)) device.setOpen(valueOf(items, switchName));
            if (items.has("WorkState")) device.setWorkState(valueOf(items, "WorkState"));
            if (items.has("Error")) device.setError(valueOf(items, "Error") != 0);
            if (items.has("WorkMode")) device.setWorkMode(valueOf(items, "WorkMode"));
            if (items.has("TargetHumidity")) device.setTargetHumidity(valueOf(items, "TargetHumidity"));
        } catch (Exception e) {
            QuaviDexLog.e(TAG, "updateProperty: " + e.getMessage());
            return;
        }
        notifyChange();
    }

    /**
     * An event push. An "Error" event sets the error mark from its ErrorCode (0 clears it); an
     * "Unbind" bind notice removes the device.
     */
    public void updateEvent(String iotId, String json) {
        IotDevice device = getDeviceWithIotId(iotId);
        if (device == null) return;
        try {
            JSONObject event = new JSONObject(json);
            JSONObject value = event.optJSONObject("value");
            if (value == null) return;
            if ("Unbind".equals(value.optString("operation"))) {
                removeDevice(iotId);
                return;
            }
            if (!"Error".equals(event.optString("identifier"))) return;
            device.setError(value.optInt("ErrorCode") != 0);
        } catch (Exception e) {
            QuaviDexLog.e(TAG, "updateEvent: " + e.getMessage());
            return;
        }
        notifyChange();
    }

    private static int valueOf(JSONObject items, String name) {
        JSONObject property = items.optJSONObject(name);
        return property == null ? 0 : property.optInt("value");
    }

    private void notifyChange() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setChanged();
            notifyObservers();
        } else {
            mMainHandler.post(this::notifyChange);
        }
    }
}
