/*
 * Exercises the device detail screen and the device list it opens from, against device state kept
 * in CloudStandIn. Before each test the owner signs in and a virtual device is created and bound,
 * its iotId kept. Tests open the detail screen from the list row as a user does and read results
 * back through AliDeviceManager or HttpApi. await and waitFor bridge the asynchronous calls by
 * sleeping briefly and idling the main looper until a condition holds or about three seconds pass.
 * The rename and icon tests show the stored nickname is the shown name, "@-", then the icon index.
 */
package com.quavidex.dorosin.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.quavidex.baselibrary.widget.MaterialDialog;
import com.quavidex.dorosin.DorosinApplication;
import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.entity.VirtualDevice;
import com.quavidex.dorosin.common.http.HttpApi;
import com.quavidex.dorosin.common.utils.AliDeviceManager;
import com.quavidex.dorosin.common.utils.AppUtils;
import com.quavidex.dorosin.config.activity.SelectImageActivity;
import com.quavidex.dorosin.setting.activity.DeviceDetailActivity;
import com.quavidex.dorosin.setting.activity.DeviceListActivity;

import io.reactivex.Observable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import cloud.CloudStandIn;

@RunWith(RobolectricTestRunner.class)
public class DeviceDetailActivityTest {
    /**
     * Phone number used as the owner's account in signIn.
     */
    private static final String OWNER = "13800000000";
    /**
     * The device bound in setup, used to look it up in the cache and on the cloud.
     */
    private String iotId;

    @Before
    public void signInWithDevice() throws Exception {
        // A test that ended right after a bound click leaves ButterKnife's debouncer off.
        java.lang.reflect.Field on = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        on.setAccessible(true);
        // The field is static, hence the null target; true lets the first click of this test
        // through.
        on.setBoolean(null, true);
        DorosinApplication.getInstance().init();
        CloudStandIn.get().reset();
        // Devices cached by an earlier test are dropped, so the list holds only the one bound
        // below.
        AliDeviceManager.getInstance().clearDevice();
        LoginBusiness.signIn(OWNER);
        AppUtils.getInstance().setAppStatus(0);
        // Blocks until the device exists; await turns an error into AssertionError, so setup fails
        // at its cause.
        VirtualDevice device = await(HttpApi.createVirtualDevice("a1TD1Vkd6BI"));
        await(HttpApi.bindVirtualDevice(device.getProductKey(), device.getDeviceName()));
        iotId = device.getIotId();
    }

    @After
    public void idle() {
        // Runs whatever is still posted to the main looper so it does not spill into the next
        // test.
        ShadowLooper.idleMainLooper();
    }

    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Checks before each sleep, then up to 300 rounds of 10 ms plus a looper idle so posted
        // callbacks run; on timeout it returns quietly, so callers assert afterwards.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    private <T> T await(Observable<T> call) throws InterruptedException {
        Object[] out = new Object[1];
        // The one-slot array lets the lambdas store the outcome, value or error; if the Observable
        // completes without emitting, the slot stays null and null is returned after the timeout.
        call.subscribe(v -> out[0] = v, e -> out[0] = e);
        waitFor(() -> out[0] != null);
        if (out[0] instanceof Throwable) throw new AssertionError((Throwable) out[0]);
        return (T) out[0];
    }

    /** Opens the device from the device list, as the user does. */
    private DeviceDetailActivity openFromList() throws Exception {
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_device_list);
        // The list loads asynchronously; exactly one row means the device from setup has arrived.
        waitFor(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        ShadowActivity.IntentForResult detail = shadowOf(list).getNextStartedActivityForResult();
        // The list starts the detail screen with request code 1003.
        assertEquals(1003, detail.requestCode);
        // As on Android, the extras reach the new screen as a copy (Robolectric passes the objects).
        android.os.Parcel parcel = android.os.Parcel.obtain();
        detail.intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Rebuilding the intent from the parcel gives the detail screen copies of the extras, so
        // changes it makes cannot reach the list's objects.
        return Robolectric.buildActivity(DeviceDetailActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
    }

    private String nickNameOnCloud() {
        // Reads the nickname from AliDeviceManager's cached copy of the device.
        return AliDeviceManager.getInstance().getDeviceWithIotId(iotId).getNickName();
    }

    /**
     * Reads a private MaterialDialog field by name and presses its positive button; the dialog
     * must already be created, else get returns null and the click throws.
     */
    private void confirm(Activity activity, String dialogField) throws Exception {
        java.lang.reflect.Field f = activity.getClass().getDeclaredField(dialogField);
        f.setAccessible(true);
        ((MaterialDialog) f.get(activity)).getPositiveButton().performClick();
    }

    /** A new icon is saved with the name; a rename then saves "name@-N" with that icon. */
    @Test
    public void newIconAndRenameAreSaved() throws Exception {
        // Seeds the stored nickname as name "Garage" with icon 1.
        await(HttpApi.setDeviceNickName(iotId, "Garage@-1"));
        DeviceDetailActivity detail = openFromList();
        detail.findViewById(R.id.rl_change_device_icon).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        // The icon picker is started with request code 10.
        assertEquals(10, pick.requestCode);
        SelectImageActivity select = Robolectric.buildActivity(SelectImageActivity.class, pick.intent).setup().get();
        ((RecyclerView) select.findViewById(R.id.rv_image_list)).getChildAt(2).performClick();
        assertTrue(select.isFinishing());
        Intent picked = shadowOf(select).getResultIntent();
        assertEquals(2, picked.getIntExtra("device_image", -1));
        // Delivers the picker's result as Android would; the screen then saves "Garage@-2",
        // keeping the name and replacing the index.
        shadowOf(detail).receiveResult(pick.intent, shadowOf(select).getResultCode(), picked);
        waitFor(() -> "Garage@-2".equals(nickNameOnCloud()));
        assertEquals("Garage@-2", nickNameOnCloud());

        // Renaming keeps icon 2: the screen shows "Kitchen" while the stored nickname becomes
        // "Kitchen@-2".
        DialogFragment dialog = rename(detail, "Kitchen");
        assertEquals("Kitchen", ((TextView) detail.findViewById(R.id.tv_device_edit_name)).getText().toString());
        assertEquals("Kitchen@-2", nickNameOnCloud());
        assertFalse(dialog.isAdded());
    }

    private DialogFragment rename(DeviceDetailActivity detail, String name) throws Exception {
        TextView title = detail.findViewById(R.id.tv_device_name);
        detail.findViewById(R.id.rl_device_name).performClick();
        ShadowLooper.idleMainLooper();
        // The rename dialog is added with an empty tag, which is how it is found here.
        DialogFragment dialog = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("");
        ((EditText) dialog.getDialog().findViewById(R.id.edit)).setText(name);
        dialog.getDialog().findViewById(R.id.sure).performClick();
        // Returns once the title shows the new name or waitFor times out.
        waitFor(() -> name.equals(title.getText().toString()));
        return dialog;
    }

    /** A name holding the "@-" separator shows whole, keeps the icon and can be renamed again. */
    @Test
    public void nameWithTheSeparatorRenamesAgain() throws Exception {
        await(HttpApi.setDeviceNickName(iotId, "Garage@-1"));
        DeviceDetailActivity detail = openFromList();
        rename(detail, "A@-B");
        // The separator inside the name survives: "A@-B" with icon 1 is stored as "A@-B@-1", and
        // getDeviceNickName gives back "A@-B", everything before the final "@-".
        assertEquals("A@-B@-1", nickNameOnCloud());
        assertEquals("A@-B", AliDeviceManager.getInstance().getDeviceWithIotId(iotId).getDeviceNickName());
        // A second rename still finds icon 1 behind the embedded separator.
        rename(detail, "Kitchen");
        assertEquals("Kitchen@-1", nickNameOnCloud());
    }

    /** The device list screen stops observing the device cache when it is destroyed. */
    @Test
    public void deviceListLeavesTheCacheOnDestroy() {
        int observers = AliDeviceManager.getInstance().countObservers();
        Robolectric.buildActivity(DeviceListActivity.class).setup().destroy();
        // Equal counts before and after a full create-to-destroy cycle mean the list removed the
        // observer it added.
        assertEquals(observers, AliDeviceManager.getInstance().countObservers());
    }

    /** Unbinding removes the device on the cloud and here, and returns RESULT_OK. */
    @Test
    public void unbindRemovesTheDeviceAndReturns() throws Exception {
        DeviceDetailActivity detail = openFromList();
        detail.findViewById(R.id.btn_unbind).performClick();
        // The unbind button shows mRemoveDeviceDialog; confirming it starts the unbind.
        confirm(detail, "mRemoveDeviceDialog");
        waitFor(detail::isFinishing);
        assertTrue(detail.isFinishing());
        // The screen returns RESULT_OK, the device leaves AliDeviceManager's cache and the owner's
        // bound list on the cloud is empty.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertNull(AliDeviceManager.getInstance().getDeviceWithIotId(iotId));
        assertTrue(await(HttpApi.getBindDeviceList()).getIotDevices().isEmpty());
    }

    /** The share row shows for the owner and stays hidden for a user it is shared with. */
    @Test
    public void shareRowOnlyForTheOwner() throws Exception {
        View ownerRow = openFromList().findViewById(R.id.rl_device_share);
        // The row becomes visible only after an asynchronous check, hence the wait.
        waitFor(() -> ownerRow.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, ownerRow.getVisibility());

        // Shares the device by QR key as the owner, then signs in the second account and binds it
        // there.
        IoTResponse qr = await(HttpApi.getShareQRCode(Collections.singletonList(iotId)));
        LoginBusiness.signIn("13900000000");
        await(HttpApi.scanBindByShareQRCode(((JSONObject) qr.getData()).getString("qrKey")));
        // Cache cleared so the list loads the second account's devices rather than the owner's.
        AliDeviceManager.getInstance().clearDevice();
        DeviceDetailActivity shared = openFromList();
        // Nothing visible changes to wait for, so a fixed pause and an idle let the check finish
        // before asserting GONE.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, shared.findViewById(R.id.rl_device_share).getVisibility());
    }

    /** The phone row calls only with the call permission, else it points to the settings. */
    @Test
    public void phoneRowAsksForTheCallPermission() throws Exception {
        DeviceDetailActivity detail = openFromList();
        // Drops starts recorded while opening, so the null check below sees only the phone click.
        shadowOf(detail).clearNextStartedActivities();
        detail.findViewById(R.id.tv_phone).performClick();
        // Without CALL_PHONE nothing starts and materialDialog shows instead.
        assertNull(shadowOf(detail).getNextStartedActivity());
        java.lang.reflect.Field f = DeviceDetailActivity.class.getDeclaredField("materialDialog");
        f.setAccessible(true);
        assertTrue(((MaterialDialog) f.get(detail)).isShowing());

        // Granted through the application's shadow, then the same row is tapped again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ShadowLooper.idleMainLooper();
        detail.findViewById(R.id.tv_phone).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        // With the permission the click starts ACTION_CALL to the service_phone number.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + detail.getString(R.string.service_phone), call.getDataString());
    }
}
