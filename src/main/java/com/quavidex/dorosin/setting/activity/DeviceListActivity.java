/*
 * Lists the user's bound devices in a RecyclerView and opens DeviceDetailActivity for a tapped
 * one. It reloads the list from the server on every resume, and again when a detail screen returns
 * RESULT_OK. Each reply is stored in the shared AliDeviceManager cache, the empty view is toggled,
 * and the adapter is refreshed. It also observes that cache as a java.util.Observer, so cache
 * changes made elsewhere refresh the adapter; it registers in initAllMembersData and unregisters
 * in onDestroy.
 */
package com.quavidex.dorosin.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.activity.BaseActivity;
import com.quavidex.dorosin.common.entity.BindDeviceListEntity;
import com.quavidex.dorosin.common.entity.IotDevice;
import com.quavidex.dorosin.common.http.HttpApi;
import com.quavidex.dorosin.common.utils.AliDeviceManager;
import com.quavidex.dorosin.setting.adapter.DeviceListAdapter;

import io.reactivex.disposables.Disposable;

import java.util.Observable;
import java.util.Observer;

/**
 * Observer here is java.util.Observer, which is why the RxJava observer below is written with its
 * full name.
 */
public class DeviceListActivity extends BaseActivity implements Observer {
    RecyclerView mListView;
    RelativeLayout rlEmpty;

    private DeviceListAdapter mDeviceListAdapter;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, DeviceListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_device_list;
    }

    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {
        getTopTitleBar().setTitle(R.string.device_list);
        getTopTitleBar().setDisplayShowHomeEnabled(true);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mDeviceListAdapter = new DeviceListAdapter();
        mListView.setAdapter(mDeviceListAdapter);
        mDeviceListAdapter.setOnItemClickListener(mOnItemClickListener);
        AliDeviceManager.getInstance().addObserver(this);
    }

    public void onClick(View view) {
        if (R.id.home == view.getId()) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume also picks up renames made on the detail screen.
        getBindDeviceList();
    }

    private DeviceListAdapter.OnItemClickListener mOnItemClickListener = new DeviceListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(IotDevice device) {
            DeviceDetailActivity.startActivity(DeviceListActivity.this, device);
        }
    };

    /**
     * Fetches the bound devices and stores them in the shared cache; errors are dropped, leaving
     * the list and empty view as they were.
     */
    private void getBindDeviceList() {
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
                // The emptiness test reads the cache's id list after addDevices, not the reply
                // itself.
                if (AliDeviceManager.getInstance().getIotIdList().size() > 0) {
                    rlEmpty.setVisibility(View.GONE);
                } else {
                    rlEmpty.setVisibility(View.VISIBLE);
                }
                mDeviceListAdapter.deviceChanged();
            }

            @Override
            public void onError(Throwable e) {
                if (mDestroy) {
                    return;
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Called when the cache notifies its observers; the argument is ignored and the whole adapter
     * refreshes.
     */
    @Override
    public void update(Observable o, Object arg) {
        mDeviceListAdapter.deviceChanged();
    }

    @Override
    protected void onDestroy() {
        // Paired with addObserver in initAllMembersData.
        AliDeviceManager.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1003 matches DeviceDetailActivity.startActivity, which returns RESULT_OK after an
        // unbind.
        if (resultCode == RESULT_OK && requestCode == 1003) {
            getBindDeviceList();
        }
    }
}
