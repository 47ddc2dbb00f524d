/*
 * Shows one bound IoT device and lets the user rename it, change its icon, call the listed phone
 * number, open the sharing and user-list screens, or unbind it. The whole IotDevice arrives in the
 * intent and fills the labels, and a share-list request decides whether the share row appears.
 * Renames and icon changes both go through modifyDeviceName, which saves "<name>@-<index>". That
 * step then calls getBindDeviceList, which refreshes the shared device cache, updates the labels
 * and posts an event. A successful unbind, or a RESULT_OK for request 1003, finishes the screen
 * with RESULT_OK so the caller can reload.
 */
package com.quavidex.dorosin.setting.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;
import com.quavidex.baselibrary.widget.MaterialDialog;
import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.activity.BaseActivity;
import com.quavidex.dorosin.common.entity.BindDeviceListEntity;
import com.quavidex.dorosin.common.entity.EventMessage;
import com.quavidex.dorosin.common.entity.IotDevice;
import com.quavidex.dorosin.common.http.EmptyResponse;
import com.quavidex.dorosin.common.http.HttpApi;
import com.quavidex.dorosin.common.utils.AliDeviceManager;
import com.quavidex.dorosin.config.activity.SelectImageActivity;
import com.quavidex.dorosin.setting.dialog.DeviceNameEditDialogFragment;
import com.quavidex.dorosin.setting.entity.ShareEntity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeviceDetailActivity extends BaseActivity {
    private static final String TAG = "DeviceDetailActivity";

    /**
     * These view fields are assigned by DeviceDetailActivity_ViewBinding's constructor and set
     * back to null by its unbind.
     */
    TextView tvDeviceEditName;
    TextView tvDeviceName;
    TextView tvDeviceId;
    TextView tvPhone;
    ImageView imgDevice;
    ImageView imgDeviceIcon;
    RelativeLayout rlDeviceShare;
    private MaterialDialog mRemoveDeviceDialog;
    /**
     * Copied from mDevice at start and passed to every server call here; set to "" after a
     * successful unbind.
     */
    private String mIotId;
    /**
     * Despite the "iotId" extra key, this holds the whole device; after a rename it is replaced by
     * the cached entry, when one exists.
     */
    private IotDevice mDevice;

    /**
     * Icon index written as the nickname suffix; it is 0 until a saved nickname is parsed or an
     * icon is picked.
     */
    private int mImageIndex = 0;

    /**
     * Starts for result with request code 1003; DeviceListActivity reloads its list when that
     * request returns RESULT_OK.
     */
    public static void startActivity(Activity activity, IotDevice device) {
        Intent intent = new Intent(activity, DeviceDetailActivity.class);
        intent.putExtra("iotId", device);
        activity.startActivityForResult(intent, 1003);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_device_detail;
    }

    private DeviceNameEditDialogFragment mDeviceNameEditDialogFragment;

    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {
        getTopTitleBar().setTitle(R.string.device_details);
        getTopTitleBar().setDisplayShowHomeEnabled(true);
        // Precondition: the "iotId" extra must hold an IotDevice, as put by startActivity.
        mDevice = (IotDevice) getIntent().getSerializableExtra("iotId");
        mIotId = mDevice.getIotId();
        tvDeviceId.setText(mDevice.getIotId());
        tvDeviceEditName.setText(mDevice.getDeviceNickName());
        tvDeviceName.setText(mDevice.getDeviceNickName());
        // Both image views start from the device's own icon resource; a later icon pick replaces
        // both.
        int icon = mDevice.getDeviceIcon();
        imgDevice.setImageResource(icon);
        imgDeviceIcon.setImageResource(icon);
        requestData();
    }

    /**
     * Asks the server who shares this device and shows the share row only to its owner; errors are
     * logged and the row keeps its layout visibility.
     */
    private void requestData() {

        HttpApi.requestShareUser(mIotId).subscribe(new Observer<ShareEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ShareEntity shareEntity) {
                // Skips the view work when the activity was destroyed before the reply arrived.
                if (mDestroy) {
                    return;
                }
                List<ShareEntity.ShareInfo> shareInfoList = shareEntity.getData();
                // For example, with one entry for another identity and one for this app's identity
                // with owned 1, only the second makes the row visible; with owned 0, nothing
                // changes.
                for (int i = 0; i < shareInfoList.size(); i++) {
                    if (shareInfoList.get(i).getIdentityId().equals(IoTCredentialManageImpl.getInstance(getApplication()).getIoTIdentity())) {
                        if (shareInfoList.get(i).getOwned() == 1) {
                            rlDeviceShare.setVisibility(View.VISIBLE);

                        }
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "requestShareUser onError: " + e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * One handler for every clickable view wired by the view binding, chosen by view id.
     */
    public void onClick(View view) {
        if (R.id.home == view.getId()) {
            finish();
        } else if (R.id.rl_user_list == view.getId()) {
            AdministratorUserListActivity.startActivity(this, mIotId);
        } else if (R.id.rl_device_share == view.getId()) {
            DeviceShareActivity.startActivity(this, mIotId);
        } else if (R.id.btn_unbind == view.getId()) {
            showRemoveDeviceDialog();
        } else if (R.id.rl_device_name == view.getId()) {
            // Prefilled with the current label; kept in a field so getBindDeviceList can close it
            // once the save succeeds.
            mDeviceNameEditDialogFragment = new DeviceNameEditDialogFragment(getResources().getString(R.string.device_name), getResources().getString(R.string.input_device_name), tvDeviceEditName.getText().toString());
            mDeviceNameEditDialogFragment.show(getSupportFragmentManager(), "");
            mDeviceNameEditDialogFragment.setOnConfirmInterface(name -> {
                // the nickname is stored as "<name>@-<image index>"
                String deviceIconNickName = mDevice.getDeviceIconNickName();
                // This recovers the icon index so a rename keeps the icon. For example,
                // "Kitchen@-3" splits to ["Kitchen", "3"] and gives mImageIndex 3. The index is the
                // last part, as a name may hold "@-" itself. Without an "@-" part, mImageIndex keeps
                // its previous value.
                if (deviceIconNickName != null && !TextUtils.isEmpty(deviceIconNickName)) {
                    String[] split = deviceIconNickName.split("\\@-");
                    if (split.length > 1 && !TextUtils.isEmpty(split[split.length - 1])) {
                        mImageIndex = Integer.parseInt(split[split.length - 1]);
                    }
                }

                modifyDeviceName(name);
            });
        } else if (R.id.rl_change_device_icon == view.getId()) {
            SelectImageActivity.startActivity(this);
        } else if (R.id.tv_phone == view.getId()) {
            // ACTION_CALL needs CALL_PHONE at run time, so the permission is requested before
            // dialling.
            checkPermission();
        }
    }

    /**
     * Created on the first call and reused afterwards.
     */
    private RxPermissions rxPermissions;

    private void checkPermission() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        // On grant, dials the number in tvPhone directly; on denial, offers a dialog that opens
        // this app's system settings page.
        rxPermissions.request(Manifest.permission.CALL_PHONE)
                .subscribe(granted -> {
                    if (granted) {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:" + tvPhone.getText().toString());
                        intent.setData(data);
                        startActivity(intent);
                    } else {
                        showPermissionDialog(R.string.phone_permission_tip);
                    }
                });
    }

    private MaterialDialog materialDialog;

    /**
     * The dialog is built only on the first call, so later calls show it again with the first
     * message passed in.
     */
    private void showPermissionDialog(int permissionTip) {
        if (materialDialog == null) {
            materialDialog = new MaterialDialog(this);
            materialDialog.setTitle(R.string.help);
            materialDialog.setMessage(permissionTip);
            materialDialog.setNegativeButton(R.string.dialog_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    materialDialog.dismiss();
                }
            });
            materialDialog.setPositiveButton(R.string.settings, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.parse("package:" + getPackageName());
                    intent.setData(uri);
                    startActivity(intent);
                    materialDialog.dismiss();
                }
            });
        }
        materialDialog.show();

    }

    /**
     * Saves "<name>@-<mImageIndex>". For example, "Lamp" with index 2 is sent as "Lamp@-2". Labels
     * change only after the device list reloads. On failure a toast is shown and the name dialog
     * stays open.
     */
    private void modifyDeviceName(final String name) {
        // The server call only sends the nickname; labels and the dialog wait for the list reload
        // in onNext.
        HttpApi.setDeviceNickName(mIotId, name + "@-" + mImageIndex).subscribe(new Observer<EmptyResponse>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(EmptyResponse emptyResponse) {

                getBindDeviceList(name);
            }

            @Override
            public void onError(Throwable e) {
                displayToast(e.getLocalizedMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Both buttons drop the reference after dismissing, so the next tap builds a new dialog; a
     * dialog closed by touching outside keeps its reference and is shown again.
     */
    private void showRemoveDeviceDialog() {
        if (mRemoveDeviceDialog == null) {
            mRemoveDeviceDialog = new MaterialDialog(this);
            mRemoveDeviceDialog.setTitle(R.string.title_reset_device_confirm);
            mRemoveDeviceDialog.setMessage(R.string.content_reset_device_detail);
            mRemoveDeviceDialog.setPositiveButton(R.string.dialog_confirm, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    unbindDevice(mIotId);
                    mRemoveDeviceDialog.dismiss();
                    mRemoveDeviceDialog = null;
                }
            });
            mRemoveDeviceDialog.setNegativeButton(R.string.dialog_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mRemoveDeviceDialog.dismiss();
                    mRemoveDeviceDialog = null;
                }
            });
            mRemoveDeviceDialog.setCanceledOnTouchOutside(true);
        }
        mRemoveDeviceDialog.show();
        // The button colours are set again on each show, including when a kept dialog is reused.
        mRemoveDeviceDialog.getPositiveButton().setTextColor(getResources().getColor(R.color.black));
        mRemoveDeviceDialog.getNegativeButton().setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Shows a loading dialog and asks the server to unbind; success removes the device from the
     * shared cache, returns RESULT_OK and finishes, and failure closes the dialog with a network
     * error.
     */
    private void unbindDevice(final String iotId) {
        showLoadingDialog(R.string.unbinding_device);
        HttpApi.unbindDevice(iotId).subscribe(new Observer<EmptyResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(EmptyResponse emptyResponse) {
                // On a destroyed activity the loading dialog, cache removal and result are all
                // skipped.
                if (mDestroy) {
                    return;
                }
                AliDeviceManager.getInstance().removeDevice(mIotId);
                mIotId = "";
                displayToast(R.string.succeed_unbind);
                dismissLoadingDialog();
                // RESULT_OK lets DeviceListActivity reload its list for request 1003.
                DeviceDetailActivity.this.setResult(RESULT_OK);
                DeviceDetailActivity.this.finish();
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "unbindDevice error: " + e.getMessage());
                if (mDestroy) {
                    return;
                }
                dismissWithFailure(R.string.error_network_abort);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Only RESULT_OK is handled; request 1003 passes the result up and finishes, and request 10
     * brings a new icon index.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 1003) {
                this.setResult(RESULT_OK);
                DeviceDetailActivity.this.finish();
            } else if (requestCode == 10) {
                if (data != null) {

                    // Defaults to 0 without the extra. For example, index 4 picks position 4 of
                    // the image array, and label "Kitchen" is then saved as "Kitchen@-4".
                    mImageIndex = data.getIntExtra("device_image", 0);
                    // TypedArray returns the default 0 when that position has no resource.
                    int resourceId = mDeviceImglist.getResourceId(mImageIndex, 0);
                    imgDeviceIcon.setImageResource(resourceId);
                    imgDevice.setImageResource(resourceId);
                    // The current label is saved again with the new index suffix, so an icon
                    // change is stored as a rename.
                    modifyDeviceName(tvDeviceEditName.getText().toString());
                }

            }
        }
    }

    /**
     * Filled by the view binding from R.array.device_img_list and indexed by mImageIndex.
     */
    TypedArray mDeviceImglist;

    /**
     * Reloads the shared device cache before updating the labels, so other screens see the new
     * name. The "device_name_change" event then tells listeners. On error the message is shown,
     * and the labels and the name dialog stay as they were.
     */
    private void getBindDeviceList(final String name) {
        HttpApi.getBindDeviceList().subscribe(new Observer<BindDeviceListEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BindDeviceListEntity entity) {
                if (mDestroy) {
                    return;
                }
                // The cache is refreshed first, so the lookup on the next line sees the new
                // nickname.
                AliDeviceManager.getInstance().addDevices(entity.getIotDevices());
                // The next rename reads the icon index from the name just saved, not the one opened.
                IotDevice device = AliDeviceManager.getInstance().getDeviceWithIotId(mIotId);
                if (device != null) mDevice = device;
                tvDeviceEditName.setText(name);
                tvDeviceName.setText(name);
                // Null when the save came from an icon change without a name dialog ever opening.
                if (mDeviceNameEditDialogFragment != null) {
                    mDeviceNameEditDialogFragment.dismissAllowingStateLoss();
                }
                // Listeners get the plain name, without the "@-" index suffix.
                EventBus.getDefault().post(new EventMessage("device_name_change", name));
            }

            @Override
            public void onError(Throwable e) {
                if (mDestroy) {
                    return;
                }
                // On error, the toast is skipped if the activity is already destroyed.
                displayToast(e.getLocalizedMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
