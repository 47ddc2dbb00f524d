/*
 * Covers sharing a device: the share screen's QR code and sharer's name, the list of users a
 * device is shared with and removing one, and leaving the share screen early. Setup matches the
 * detail tests: the owner signs in and a virtual device is created and bound, its iotId kept.
 * friendScans switches to the second account, binds the device with a share key, checks it appears
 * there and signs the owner back in, so tests continue as the owner. await and waitFor poll with
 * short sleeps and main-looper idles.
 */
package com.quavidex.dorosin.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.quavidex.baselibrary.widget.MaterialDialog;
import com.quavidex.dorosin.DorosinApplication;
import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.entity.IotDevice;
import com.quavidex.dorosin.common.entity.VirtualDevice;
import com.quavidex.dorosin.common.http.HttpApi;
import com.quavidex.dorosin.common.utils.AliDeviceManager;
import com.quavidex.dorosin.common.utils.AppUtils;
import com.quavidex.dorosin.setting.activity.AdministratorUserListActivity;
import com.quavidex.dorosin.setting.activity.DeviceShareActivity;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cloud.CloudStandIn;

@RunWith(RobolectricTestRunner.class)
public class DeviceSharingTest {
    /**
     * Two accounts by phone number: the device's owner, and FRIEND, with whom it is shared.
     */
    private static final String OWNER = "13800000000";
    private static final String FRIEND = "13900000000";
    private String iotId;

    @Before
    public void signInWithDevice() throws Exception {
        // A test that ended right after a bound click leaves ButterKnife's debouncer off.
        java.lang.reflect.Field on = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        on.setAccessible(true);
        on.setBoolean(null, true);
        DorosinApplication.getInstance().init();
        CloudStandIn.get().reset();
        // Devices cached by an earlier test are dropped before the owner signs in.
        AliDeviceManager.getInstance().clearDevice();
        LoginBusiness.signIn(OWNER);
        AppUtils.getInstance().setAppStatus(0);
        VirtualDevice device = await(HttpApi.createVirtualDevice("a1TD1Vkd6BI"));
        await(HttpApi.bindVirtualDevice(device.getProductKey(), device.getDeviceName()));
        iotId = device.getIotId();
    }

    @After
    public void idle() {
        ShadowLooper.idleMainLooper();
    }

    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most about three seconds: 300 rounds of a 10 ms sleep and a looper idle; on timeout
        // it returns quietly.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    private <T> T await(Observable<T> call) throws InterruptedException {
        Object[] out = new Object[1];
        // Stores the first value or error; an error fails the caller as AssertionError.
        call.subscribe(v -> out[0] = v, e -> out[0] = e);
        waitFor(() -> out[0] != null);
        if (out[0] instanceof Throwable) throw new AssertionError((Throwable) out[0]);
        return (T) out[0];
    }

    /** The friend scans a share key of the owner's device; the owner is signed in again after. */
    private void friendScans(String qrKey) throws Exception {
        LoginBusiness.signIn(FRIEND);
        await(HttpApi.scanBindByShareQRCode(qrKey));
        List<IotDevice> friends = await(HttpApi.getBindDeviceList()).getIotDevices();
        // get(0) must be the shared device; an empty list throws here.
        assertEquals(iotId, friends.get(0).getIotId());
        LoginBusiness.signIn(OWNER);
    }

    /** The QR code carries the cloud's share key (a friend can scan it); the sharer's nickname shows. */
    @Test
    public void qrCodeFromTheCloudsShareKeyAndSharersNickname() throws Exception {
        // Gives the owner the nickname "Anna", which the share screen must show.
        await(HttpApi.modifyUserInfo(CloudStandIn.get().identityOf(OWNER), OWNER, "", "Anna", "k"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceShareActivity.class).putExtra("iotId", iotId);
        DeviceShareActivity share = Robolectric.buildActivity(DeviceShareActivity.class, intent).setup().get();
        ImageView qr = share.findViewById(R.id.iv_qr_code);
        TextView name = share.findViewById(R.id.tv_name);
        // Code and name load asynchronously, so both are awaited together.
        waitFor(() -> qr.getDrawable() != null && "Anna".equals(name.getText().toString()));
        assertEquals("Anna", name.getText().toString());

        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Decodes the drawn bitmap's pixels with ZXing; friendScans then binds with exactly that
        // text, proving the image encodes a key the cloud accepts.
        String key = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
        friendScans(key);
    }

    /** The list shows who shares the device; removing one unbinds them on the cloud. */
    @Test
    public void sharedUsersListedAndRemoved() throws Exception {
        IoTResponse qr = await(HttpApi.getShareQRCode(Collections.singletonList(iotId)));
        // The share key comes straight from HttpApi here, not from the screen.
        friendScans(((JSONObject) qr.getData()).getString("qrKey"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdministratorUserListActivity.class).putExtra("iotId", iotId);
        AdministratorUserListActivity users = Robolectric.buildActivity(AdministratorUserListActivity.class, intent).setup().get();
        RecyclerView rows = users.findViewById(R.id.rv_user_list);
        waitFor(() -> rows.getChildCount() == 1);
        // One row for the friend, labelled with the friend's phone number.
        assertEquals(FRIEND, ((TextView) rows.getChildAt(0).findViewById(R.id.tv_user_name)).getText().toString());
        // identityOf gives the id the cloud binds the account by.
        String friendId = CloudStandIn.get().identityOf(FRIEND);
        assertTrue(CloudStandIn.get().isBound(friendId, iotId));

        // tv_remove opens mRemoveDialog; its positive button sends the removal.
        rows.getChildAt(0).findViewById(R.id.tv_remove).performClick();
        java.lang.reflect.Field f = AdministratorUserListActivity.class.getDeclaredField("mRemoveDialog");
        f.setAccessible(true);
        ((MaterialDialog) f.get(users)).getPositiveButton().performClick();
        View empty = users.findViewById(R.id.tv_empty);
        // The empty view appears once the row is gone; then no rows remain and the cloud no longer
        // binds the friend.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(0, rows.getChildCount());
        assertFalse(CloudStandIn.get().isBound(friendId, iotId));
    }

    /** Leaving the share screen before its QR code arrives raises nothing. */
    @Test
    public void leavingBeforeTheCodeArrives() throws Exception {
        List<Throwable> errors = new ArrayList<>();
        // RxJava sends errors it cannot deliver to this handler, so they are collected instead of
        // thrown.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceShareActivity.class).putExtra("iotId", iotId);
            // Created and destroyed without being started, so the request is still in flight when
            // the screen goes away.
            Robolectric.buildActivity(DeviceShareActivity.class, intent).create().destroy();
            // Gives the pending request time to finish and post its result.
            Thread.sleep(300);
            ShadowLooper.idleMainLooper();
            assertEquals(Collections.emptyList(), errors);
        } finally {
            // Restores RxJava's default handling so later tests are not affected.
            RxJavaPlugins.setErrorHandler(null);
        }
    }
}
