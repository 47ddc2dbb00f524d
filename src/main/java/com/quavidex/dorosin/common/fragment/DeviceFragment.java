/*
 * Lists the devices bound to the account. The adapter draws from AliDeviceManager, and this
 * fragment observes that manager, so fetches and unbinds change the manager rather than the
 * adapter, and update() then redraws. Row taps open the device screen, delete actions unbind the
 * device, and switch actions send one property change. Callbacks that touch the manager or the UI
 * check mDestroy first, because answers can arrive after the page is gone.
 */
package com.quavidex.dorosin.common.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.adapter.DeviceAdapter;
import com.quavidex.dorosin.common.entity.BindDeviceListEntity;
import com.quavidex.dorosin.common.entity.IotDevice;
import com.quavidex.dorosin.common.http.EmptyResponse;
import com.quavidex.dorosin.common.http.HttpApi;
import com.quavidex.dorosin.common.utils.AliDeviceManager;
import com.quavidex.dorosin.device.garage.activity.GarageDehumidifier;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 设备页 (page 0 of MainActivity): lists the account's bound devices from AliDeviceManager,
 * reloads them whenever the page resumes or a device goes online/offline, and redraws on every
 * change of the manager.
 */
public class DeviceFragment extends BaseFragment implements Observer {

    private static final String TAG = DeviceFragment.class.getSimpleName();

    RecyclerView mRecyclerView;

    private DeviceAdapter mDeviceAdapter;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_device;
    }

    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mDeviceAdapter = new DeviceAdapter(mContext);
        mDeviceAdapter.setOnItemClickListener(mOnItemClickListener);
        mRecyclerView.setAdapter(mDeviceAdapter);
        // Registering before the first draw means no change made between the two is missed. The
        // registration is removed in onDestroyView.
        AliDeviceManager.getInstance().addObserver(this);
        // Draws the devices the manager already holds, so the list is not blank while the fetch is
        // in flight.
        mDeviceAdapter.deviceChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the page fetches the list again, so binds and unbinds made on other
        // screens show up.
        getBindDeviceList();
    }

    /**
     * Status pushes arrive through MainActivity. The list answer carries each device's online
     * status, so it is fetched again.
     */
    public void onDeviceStatusChange(String iotId, String pushMsg) {
        Log.d(TAG, "onDeviceStatusChange: " + iotId + " " + pushMsg);
        getBindDeviceList();
    }

    @Override
    public void update(Observable o, Object arg) {
        // Skips a change that arrives after the page has been torn down.
        if (mDestroy) return;
        mDeviceAdapter.deviceChanged();
    }

    private void getBindDeviceList() {
        // The subscription is not cancelled when the page closes; the callbacks check mDestroy
        // instead.
        HttpApi.getBindDeviceList().subscribe(new io.reactivex.Observer<BindDeviceListEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BindDeviceListEntity entity) {
                if (mDestroy) {
                    return;
                }
                AliDeviceManager.getInstance().addDevices(entity.getIotDevices());
            }

            @Override
            public void onError(Throwable e) {
                // A failed fetch is only logged, and the list stays as the manager last held it.
                Log.e(TAG, "getBindDeviceList onError: " + e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private DeviceAdapter.OnItemClickListener mOnItemClickListener = new DeviceAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(String iotId) {
            // When the manager has no device with this iotId, the lookup is null and nothing
            // opens.
            IotDevice device = AliDeviceManager.getInstance().getDeviceWithIotId(iotId);
            if (device != null) {
                GarageDehumidifier.startActivity(mContext, device);
            }
        }

        @Override
        public void onItemDelAction(String iotId) {
            unbindDevice(iotId);
        }

        @Override
        public void onSetDeviceSwitch(String iotId, String switchPropertyName, int value) {
            Map<String, Object> items = new HashMap<>();
            // The map holds a single entry: the row's switch property set to value.
            items.put(switchPropertyName, value);
            // The row is redrawn when the device reports the new value back.
            HttpApi.setProperties(iotId, items).subscribe(new io.reactivex.Observer<EmptyResponse>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(EmptyResponse emptyResponse) {
                }

                @Override
                public void onError(Throwable e) {
                    Log.e(TAG, "setProperties onError: " + e.getMessage());
                    // The error is logged even after the page is gone; only the toast needs a live
                    // activity.
                    if (mDestroy) {
                        return;
                    }
                    mBaseActivity.displayToast(e.getMessage());
                }

                @Override
                public void onComplete() {
                }
            });
        }
    };

    /**
     * On success the device leaves AliDeviceManager, and so the list.
     */
    private void unbindDevice(final String iotId) {
        // Opened here and closed by whichever callback runs.
        showLoadingDialog();
        HttpApi.unbindDevice(iotId).subscribe(new io.reactivex.Observer<EmptyResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(EmptyResponse emptyResponse) {
                if (mDestroy) {
                    return;
                }
                dismissLoadingDialog();
                // The dialog is closed before the device is removed from the manager, and that
                // removal leads to the redraw through update().
                AliDeviceManager.getInstance().removeDevice(iotId);
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "unbindDevice onError: " + e.getMessage());
                if (mDestroy) {
                    return;
                }
                // Every unbind error shows the same network-abort text, whatever the cause.
                dismissWithFailure(R.string.error_network_abort);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Pairs with the addObserver in initAllMembersData; without it the long-lived manager
        // would keep this fragment and keep calling update() on it.
        AliDeviceManager.getInstance().deleteObserver(this);
        super.onDestroyView();
    }
}
