/*
 * Extends the base screen for pages tied to one IoT device, registering as a java.util.Observer of
 * the shared AliMqttManager. update sorts each pushed message by topic substring into property,
 * status, OTA and event hooks; only the status hook has a default, which parses the payload and
 * shows or hides an offline dialog for the current device. getOnlineStatus asks the HTTP API for
 * the same state on demand, and onDestroy closes the dialog and unregisters before the base
 * teardown.
 */
package com.quavidex.dorosin.common.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.quavidex.baselibrary.widget.MaterialDialog;
import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.entity.IotDevice;
import com.quavidex.dorosin.common.http.HttpApi;
import com.quavidex.dorosin.common.mqtt.AliMqttManager;
import com.quavidex.dorosin.device.common.entity.OnlineStatusEntity;
import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;

import java.util.Observable;
import java.util.Observer;

public abstract class BaseDeviceActivity extends BaseActivity implements Observer {

    protected static final String EXTRA_DEVICE = "extra_device";

    private MaterialDialog mOfflineDialog;
    /**
     * Null is tolerated; status handling and getOnlineStatus do nothing without a device.
     */
    protected IotDevice mIotDevice;

    public abstract IotDevice getIotDevice();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate because the base class calls initAllMembersData from there,
        // so subclasses can use mIotDevice during initialisation; getIotDevice therefore runs
        // before any layout is set.
        mIotDevice = getIotDevice();
        super.onCreate(savedInstanceState);
        if (isRestartApp) return;
        // Skipped on the restart path; the deleteObserver call in onDestroy still works then,
        // since java.util.Observable ignores an observer it does not hold.
        AliMqttManager.getInstance().addObserver(this);
    }

    protected void onPropertyChange(String iotId, String pushMsg) {
    }

    protected void onDeviceStatusChange(String iotId, String pushMsg) {
        // Messages for other devices are ignored, as are any arriving after onDestroy.
        if (!mDestroy && mIotDevice != null && mIotDevice.getIotId().equals(iotId)) {
            OnlineStatusEntity jsonDevice = new Gson().fromJson(pushMsg, OnlineStatusEntity.class);
            if (jsonDevice.isOnline()) {
                dismissOfflineDialog();
            } else {
                showDeviceOfflineDialog();
            }
        }
    }

    protected void onOtaResult(String iotid, String pushMsg) {
    }

    protected void onEventChange(String topic,String iotid, String pushMsg) {
    }

    @Override
    public void update(Observable o, Object arg) {
        // Checks run in order and the first matching substring wins, so a topic containing both
        // "properties" and "status" reaches only onPropertyChange; topics matching none are
        // dropped.
        AliMqttManager.ChangeObject changeObject = (AliMqttManager.ChangeObject) arg;
        //设备属性
        if (changeObject.getTopic().contains("properties")) {
            this.onPropertyChange(changeObject.getIotId(), changeObject.getPushMsg());
        }
        //设备状态
        else if (changeObject.getTopic().contains("status")) {
            this.onDeviceStatusChange(changeObject.getIotId(), changeObject.getPushMsg());
        }

        //OTA升级进度
        else if (changeObject.getTopic().contains("/ota/device/forward")) {
            this.onOtaResult(changeObject.getIotId(), changeObject.getPushMsg());
        }

        //事件订阅
        else if (changeObject.getTopic().contains("events")||changeObject.getTopic().contains("event/notify")) {
            this.onEventChange(changeObject.getTopic(), changeObject.getIotId(), changeObject.getPushMsg());
        }
    }

    protected void getOnlineStatus() {
        if (mIotDevice == null) return;
        HttpApi.getOnlineStatus(mIotDevice.getIotId())
                .subscribe(new io.reactivex.Observer<OnlineStatusEntity.StatusBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(OnlineStatusEntity.StatusBean value) {
                        // Any status value other than 1 counts as offline; a null value or an
                        // error leaves the screen as it is.
                        if (!mDestroy && value != null && value.getValue() != 1) {
                            showDeviceOfflineDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("WANG", "getOnlineStatus onError: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    protected void showDeviceOfflineDialog() {
        // Built once and reused; it cannot be dismissed by touching outside, and confirming closes
        // it and opens MainActivity.
        if (mOfflineDialog == null) {
            mOfflineDialog = new MaterialDialog(this);
            mOfflineDialog.setMessage(R.string.device_offline_message);
            mOfflineDialog.setPositiveButton(R.string.dialog_confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOfflineDialog.dismiss();
                    MainActivity.startActivity(BaseDeviceActivity.this);
                }
            });
            mOfflineDialog.setCanceledOnTouchOutside(false);
        }
        mOfflineDialog.show();
    }

    protected void dismissOfflineDialog() {
        if (mOfflineDialog != null && mOfflineDialog.isShowing()) {
            mOfflineDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so the manager stops notifying this activity before the base
        // teardown sets mDestroy.
        dismissOfflineDialog();
        AliMqttManager.getInstance().deleteObserver(this);
        super.onDestroy();
    }
}
