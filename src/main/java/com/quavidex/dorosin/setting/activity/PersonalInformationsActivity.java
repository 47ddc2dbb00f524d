/*
 * Shows and edits the signed-in user's profile. The account text comes from the application's
 * UserEntity, the nickname from the server, and the avatar from a local path stored for each user
 * id. Clicks from the binding class are dispatched by view id in onClick. The avatar click checks
 * permissions and opens an image selector; a result with request code 66 is shown and stored. The
 * nickname click opens an edit dialog that updates the label and calls modifyName. Logout and
 * unregister each ask for confirmation first. On success they set RESULT_OK and finish, which
 * informs the caller that launched the screen through startActivity(activity, requestCode).
 */
package com.quavidex.dorosin.setting.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.album.library.view.ImageSelectorActivity;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;
import com.aliyun.iot.aep.sdk.login.ILogoutCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.bumptech.glide.Glide;
import com.quavidex.baselibrary.widget.MaterialDialog;
import com.quavidex.dorosin.DorosinApplication;
import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.activity.BaseActivity;
import com.quavidex.dorosin.common.entity.UserEntity;
import com.quavidex.dorosin.common.http.EmptyResponse;
import com.quavidex.dorosin.common.http.HttpApi;
import com.quavidex.dorosin.common.utils.IotSPFUtil;
import com.quavidex.dorosin.common.utils.SharePreferecnceUtils;
import com.quavidex.dorosin.setting.dialog.DeviceNameEditDialogFragment;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInformationsActivity extends BaseActivity {

    private static final String TAG = PersonalInformationsActivity.class.getSimpleName();
    private static final int FINISH = 101;

    /**
     * Filled from R.id.img_avatar by the binding class; tvAccount and tvNickName are filled the
     * same way, and unbind sets all three to null.
     */
    ImageView imgAvatar;
    TextView tvAccount;
    TextView tvNickName;
    /**
     * Logout confirmation, built on the first logoutDialog call and reused afterwards;
     * permissionDialog and unRegisterDialog follow the same pattern.
     */
    private MaterialDialog mMaterialDialog;
    private MaterialDialog permissionDialog;
    private MaterialDialog unRegisterDialog;
    /**
     * The most recent nickname editor. A new one is created on each nickname click, and modifyName
     * dismisses it once the server accepts the name.
     */
    private DeviceNameEditDialogFragment mDeviceNameEditDialogFragment;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_personal_informations;
    }

    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {
        getTopTitleBar().setTitle(R.string.personal_informations);
        getTopTitleBar().setDisplayShowHomeEnabled(true);
        // A null path makes loadingUserInfo fall back to the avatar path stored for this user.
        loadingUserInfo(null);
    }

    public static void startActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, PersonalInformationsActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Each branch compares the clicked view's id with one of the five ids wired in the binding
     * class; any other id is ignored.
     */
    public void onClick(View view) {
        if (R.id.home == view.getId()) {
            finish();
        } else if (R.id.ll_avatar == view.getId()) {
            checkCameraPermission();
        } else if (R.id.ll_nick_name == view.getId()) {
            String title = getResources().getString(R.string.nickname);
            String tip = getResources().getString(R.string.input_nick_name);
            String content = tvNickName.getText().toString();
            mDeviceNameEditDialogFragment = new DeviceNameEditDialogFragment(title, tip, content);
            mDeviceNameEditDialogFragment.show(getSupportFragmentManager(), "");
            // The label changes before the request is sent, so it shows the new name even if
            // modifyName later fails; a failure only shows a toast.
            mDeviceNameEditDialogFragment.setOnConfirmInterface(nickname -> {
                tvNickName.setText(nickname);
                modifyName(nickname);
            });
        } else if (R.id.btn_logout == view.getId()) {
            logoutDialog();
        } else if (R.id.btn_unregist == view.getId()) {
            unRegistDialog();
        }
    }

    private void modifyName(String nickName) {
        UserEntity entity = DorosinApplication.getInstance().getUserEntity();
        String phone = "", email = "";
        if (entity.getAccount().contains("@")) {
            email = entity.getAccount();
        } else {
            phone = entity.getAccount();
        }
        String identityId = IoTCredentialManageImpl.getInstance(getApplication()).getIoTCredential().identity;
        HttpApi.modifyUserInfo(identityId, phone, email, nickName, "YOUR_APP_KEY")
                .safeSubscribe(new Observer<IoTResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(IoTResponse ioTResponse) {
                        Log.e(TAG, "modifyUserInfo ioTResponse:" + ioTResponse.getData().toString());
                        SharePreferecnceUtils.setUserName(nickName);
                        if (null != mDeviceNameEditDialogFragment) {
                            mDeviceNameEditDialogFragment.dismissAllowingStateLoss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "modifyUserInfo onError:" + e.getLocalizedMessage());
                        displayToast(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The dialog is built only on the first call; later calls just show it again. The positive
     * button starts the logout and dismisses the dialog right away, without waiting for the
     * callback. Success closes the loading dialog, returns RESULT_OK and finishes; failure shows
     * logout_fail and keeps the screen open.
     */
    private void logoutDialog() {
        if (mMaterialDialog == null) {
            mMaterialDialog = new MaterialDialog(this);
            mMaterialDialog.setTitle(R.string.dialog_logout_title);
            mMaterialDialog.setMessage(R.string.dialog_logout_message);
            mMaterialDialog.setPositiveButton(R.string.dialog_logout_btn_right, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showLoadingDialog();
                    LoginBusiness.logout(new ILogoutCallback() {
                        @Override
                        public void onLogoutSuccess() {
                            dismissLoadingDialog();
                            setResult(Activity.RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onLogoutFailed(int code, String msg) {
                            dismissLoadingDialog();
                            displayToast(R.string.logout_fail);
                        }
                    });
                    mMaterialDialog.dismiss();
                }
            });
            mMaterialDialog.setNegativeButton(R.string.dialog_logout_btn_left, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMaterialDialog.dismiss();
                }
            });
            mMaterialDialog.setCanceledOnTouchOutside(false);
        }
        mMaterialDialog.show();
    }

    /**
     * Built once and reused. Confirming shows the loading dialog and calls unRegister, which
     * closes the loading dialog on both success and error.
     */
    private void unRegistDialog() {
        if (unRegisterDialog == null) {
            unRegisterDialog = new MaterialDialog(this);
            unRegisterDialog.setTitle(R.string.dialog_unregister_title);
            unRegisterDialog.setMessage(R.string.dialog_unregister_message);
            unRegisterDialog.setPositiveButton(R.string.dialog_logout_btn_right, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showLoadingDialog();
                    unRegister();
                    unRegisterDialog.dismiss();
                }
            });
            unRegisterDialog.setNegativeButton(R.string.dialog_logout_btn_left, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unRegisterDialog.dismiss();
                }
            });
            unRegisterDialog.setCanceledOnTouchOutside(false);
        }
        unRegisterDialog.show();
    }

    /**
     * Requests camera and external-storage read permissions together. RxPermissions' request emits
     * one Boolean, which is true only if both are granted. Below Android M a grant is not
     * reliable, so the camera is also opened as a probe before the selector starts. From M on, a
     * grant leads straight to the selector.
     */
    private void checkCameraPermission() {
        new RxPermissions(this)
                .request(Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (!granted) {
                            showSetCameraPermissionDialog();
                        } else {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                if (cameraIsCanUse()) {
                                    startCameraActivity();
                                } else {
                                    showSetCameraPermissionDialog();
                                }
                            } else {
                                startCameraActivity();
                            }
                        }
                    }
                });
    }

    /**
     * Built once. Its Settings button opens this app's details page through a "package:" URI so
     * the user can grant the permission there, then closes the dialog.
     */
    private void showSetCameraPermissionDialog() {
        if (permissionDialog == null) {
            permissionDialog = new MaterialDialog(this);
            permissionDialog.setTitle(R.string.miss_camera_permission);
            permissionDialog.setMessage(R.string.set_camera_permission_tip);
            permissionDialog.setNegativeButton(R.string.dialog_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    permissionDialog.dismiss();
                }
            });
            permissionDialog.setPositiveButton(R.string.settings, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                    permissionDialog.dismiss();
                }
            });
            permissionDialog.setCanceledOnTouchOutside(false);
        }
        permissionDialog.show();
    }

    /**
     * Opens the camera and writes back its own parameters; any exception in these steps marks the
     * camera as unusable. The camera is released whenever open returned one, even if a later step
     * failed, so the probe does not keep holding it.
     */
    private boolean cameraIsCanUse() {
        boolean isCanUse = true;
        Camera camera = null;
        try {
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            camera.setParameters(parameters);
        } catch (Exception e) {
            isCanUse = false;
        }
        if (camera != null) {
            try {
                camera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isCanUse;
    }

    /**
     * 跳转摄像头
     */
    private void startCameraActivity() {
        ImageSelectorActivity.start(this, 1, 2, true, true, false, null);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 66 with RESULT_OK is handled here. The "outputList" extra must be a
        // non-empty list, and only its first path is used.
        if (66 == requestCode && Activity.RESULT_OK == resultCode) {
            if (null != data) {
                ArrayList<String> imagePaths = (ArrayList<String>) data.getSerializableExtra("outputList");
                if (null != imagePaths && imagePaths.size() > 0) {
                    String avatarPath = imagePaths.get(0);
                    // The path is shown at once. It is then stored per user id so that the next
                    // loadingUserInfo(null) finds it; without a user id it is shown but not saved.
                    loadingUserInfo(avatarPath);

                    UserEntity entity = DorosinApplication.getInstance().getUserEntity();

                    if (entity != null && entity.getUserId() != null) {
                        IotSPFUtil.getInstance().saveHeader(entity.getUserId(), avatarPath);
                    }
                }
            }
        }
    }

    /**
     * Sets the account text, schedules getUserInfo 100 ms later on the main thread, and loads the
     * avatar. A null or empty imgPath falls back to the path stored for the user id. If that is
     * also empty, the image view keeps its layout image. Every call starts a new nickname request,
     * including the call from onActivityResult.
     */
    public void loadingUserInfo(String imgPath) {
        UserEntity entity = DorosinApplication.getInstance().getUserEntity();
        tvAccount.setText(entity.getAccount());
        Observable.timer(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        getUserInfo();
                    }
                });

        if (TextUtils.isEmpty(imgPath)) {
            imgPath = IotSPFUtil.getInstance().getHeader(entity.getUserId());
        }

        if (TextUtils.isEmpty(imgPath)) {
            return;
        }
        Glide.with(this)
                .load(imgPath)
                .placeholder(R.drawable.ic_default_photo)
                .into(imgAvatar);
    }

    /**
     * Fetches the profile with the current credential's iotToken and shows its "nickName" in
     * tvNickName. A stream error or a missing field is ignored, so the label keeps its previous
     * text.
     */
    private void getUserInfo() {
        String userToken = IoTCredentialManageImpl.getInstance(DorosinApplication.getInstance()).getIoTCredential().iotToken;
        HttpApi.getUserInfo(userToken)
                .safeSubscribe(new Observer<IoTResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(IoTResponse ioTResponse) {
                        Log.e(TAG, "getUserInfo ioTResponse:" + ioTResponse.getData().toString());
                        JSONObject jsonObject = (JSONObject) ioTResponse.getData();
                        try {
                            String userName = jsonObject.getString("nickName");
                            tvNickName.setText(userName);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * After the unregister request answers, the local session is logged out too. RESULT_OK and
     * finish follow at once without waiting for the logout callbacks, which only log. An error
     * closes the loading dialog, shows unregister_fail and keeps the screen open.
     */
    private void unRegister() {
        HttpApi.unRegister()
                .safeSubscribe(new Observer<EmptyResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(EmptyResponse emptyResponse) {
                        Log.e(TAG, "unRegister ioTResponse:");
                        dismissLoadingDialog();
                        LoginBusiness.logout(new ILogoutCallback() {
                            @Override
                            public void onLogoutSuccess() {
                                Log.e(TAG, "onLogoutSuccess:");
                            }

                            @Override
                            public void onLogoutFailed(int code, String msg) {
                                Log.e(TAG, "onLogoutFailed:");
                            }
                        });
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        displayToast(R.string.unregister_fail);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
