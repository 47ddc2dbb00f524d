/*
 * Shows a QR code that shares one device and the signed-in user's nickname. The device id travels
 * in the launching intent under "iotId" and is read back in initAllMembersData. That method starts
 * the share-code request at once and runs the nickname request 100 ms later. When the share reply
 * arrives, its "qrKey" string is drawn as a square QR bitmap into ivQRCode. The bitmap is kept in
 * a field so onDestroy can recycle it. The view fields are filled and cleared by
 * DeviceShareActivity_ViewBinding.
 */
package com.quavidex.dorosin.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;
import com.quavidex.baselibrary.utils.ToastHelper;
import com.quavidex.dorosin.DorosinApplication;
import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.activity.BaseActivity;
import com.quavidex.dorosin.common.http.HttpApi;
import com.quavidex.dorosin.common.utils.AppUtils;
import com.google.zxing.WriterException;
import com.yzq.zxinglibrary.encode.CodeCreator;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceShareActivity extends BaseActivity {

    /**
     * Assigned from R.id.iv_qr_code by the binding class and set to null again by its unbind, like
     * the three view fields below.
     */
    ImageView ivQRCode;
    LinearLayout layShare;
    TextView tvName;
    ImageView img_avatar;

    private String mIotId;
    /**
     * QRCodeBitmap holds the last bitmap made by generateQRCode so onDestroy can recycle it; it
     * stays null if no code was ever drawn.
     */
    private Bitmap QRCodeBitmap, shareBitmap;

    /**
     * The extra key "iotId" must match the one initAllMembersData reads, or mIotId comes back
     * null.
     */
    public static void startActivity(Context context, String iotId) {
        Intent intent = new Intent(context, DeviceShareActivity.class);
        intent.putExtra("iotId", iotId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_device_share;
    }

    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {
        getTopTitleBar().setTitle(R.string.device_sharing);
        getTopTitleBar().setDisplayShowHomeEnabled(true);
        mIotId = getIntent().getStringExtra("iotId");
        // Delays getUserInfo by 100 ms and runs it on the main thread. The share request below is
        // not delayed, so the two requests are independent and their replies may arrive in either
        // order.
        Observable.timer(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        getUserInfo();
                    }
                });

        startShare();
    }

    /**
     * A null or empty url leaves the image view unchanged. The size is 227 dp converted to pixels
     * and is used as both width and height. A WriterException is only printed, so the view keeps
     * whatever it showed before.
     */
    private void generateQRCode(String url) {
        if (!TextUtils.isEmpty(url)) {
            int size = AppUtils.Dp2Px(227);
            try {
                QRCodeBitmap = CodeCreator.createQRCode(url, size, size, null);
                ivQRCode.setImageBitmap(QRCodeBitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reached through the binding's click listener on R.id.home; clicks on any other id do nothing
     * here.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.home) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The isRecycled check and the null assignment keep a bitmap from being recycled twice;
        // recycling happens before the superclass teardown runs.
        if (null != QRCodeBitmap && !QRCodeBitmap.isRecycled()) {
            QRCodeBitmap.recycle();
            QRCodeBitmap = null;
        }
        super.onDestroy();
    }

    /**
     * Shows a loading dialog and requests a share code for a one-element list holding mIotId. The
     * reply's data is read as a JSONObject, and its "qrKey" string becomes the QR content. A
     * missing key throws JSONException, which leads to the same create_share_error toast as an
     * empty payload. On a stream error the dialog is closed and the error's localized message is
     * toasted.
     */
    private void startShare() {
        showLoadingDialog(R.string.create_qr_code);
        ArrayList<String> iotIds = new ArrayList<>();
        iotIds.add(mIotId);
        HttpApi.getShareQRCode(iotIds)
                .subscribe(new Observer<IoTResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(IoTResponse ioTResponse) {
                        // The reply can arrive after the screen is gone, with its views unbound.
                        if (mDestroy) {
                            return;
                        }
                        dismissLoadingDialog();
                        try {
                            // An empty payload string, or one without "qrKey", gives a toast.
                            if (!TextUtils.isEmpty(ioTResponse.getData().toString())) {
                                JSONObject jsonObject = (JSONObject) ioTResponse.getData();
                                String shareUrl = jsonObject.getString("qrKey");
                                generateQRCode(shareUrl);
                            } else {
                                ToastHelper.showToast(DeviceShareActivity.this, R.string.create_share_error);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastHelper.showToast(DeviceShareActivity.this, R.string.create_share_error);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        ToastHelper.showToast(DeviceShareActivity.this, e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Reads the iotToken of the current IoT credential and fetches the user profile, then puts its
     * "nickName" into tvName. A stream error or a missing field is ignored, so tvName keeps its
     * layout text.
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
                        JSONObject jsonObject = (JSONObject) ioTResponse.getData();
                        try {
                            String userName = jsonObject.getString("nickName");
                            tvName.setText(userName);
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

}
