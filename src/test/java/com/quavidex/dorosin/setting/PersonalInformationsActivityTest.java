/*
 * Tests PersonalInformationsActivity under Robolectric against the in-process cloud kept by
 * CloudStandIn: showing and saving the nickname, the permission-gated avatar picker, and deleting
 * the account. Before each test, signIn clears the cloud and the device list and signs ACCOUNT in,
 * so no test sees another's nickname, avatar or bindings. Cloud replies arrive asynchronously, so
 * the tests poll with waitFor, which also runs queued main-looper tasks. await turns a single
 * HttpApi call into its value, and confirm presses a dialog that the activity keeps in a private
 * field.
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
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.quavidex.baselibrary.widget.MaterialDialog;
import com.quavidex.dorosin.DorosinApplication;
import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.entity.BindDeviceListEntity;
import com.quavidex.dorosin.common.entity.VirtualDevice;
import com.quavidex.dorosin.common.http.HttpApi;
import com.quavidex.dorosin.common.utils.AliDeviceManager;
import com.quavidex.dorosin.common.utils.AppUtils;
import com.quavidex.dorosin.common.utils.IotSPFUtil;
import com.quavidex.dorosin.setting.activity.PersonalInformationsActivity;

import io.reactivex.Observable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import cloud.CloudStandIn;

@RunWith(RobolectricTestRunner.class)
public class PersonalInformationsActivityTest {
    /**
     * The signed-in account: tv_account must show it, and the last test signs it in again after
     * deleting it.
     */
    private static final String ACCOUNT = "13800000000";

    /**
     * The cloud is reset before signing in, so the account starts with no devices, bindings or
     * edited profile left by an earlier test.
     */
    @Before
    public void signIn() throws Exception {
        // A test that ended right after a bound click leaves ButterKnife's debouncer off.
        java.lang.reflect.Field on = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        on.setAccessible(true);
        // The field is static, so it is set with a null receiver; while it stays false, the first
        // performClick on a ButterKnife-bound view would be dropped.
        on.setBoolean(null, true);
        DorosinApplication.getInstance().init();
        CloudStandIn.get().reset();
        AliDeviceManager.getInstance().clearDevice();
        LoginBusiness.signIn(ACCOUNT);
        AppUtils.getInstance().setAppStatus(0);
    }

    @After
    public void idle() {
        // Runs any task still posted to the main looper, so nothing queued by a test runs during
        // the next one.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Polls at most 300 times, sleeping 10 ms and idling the main looper each round (about 3 s),
     * so posted callbacks get to run; on timeout it returns quietly, which is why callers assert
     * the condition again afterwards.
     */
    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * The one-slot array holds whichever of value or error arrives first; an error becomes an
     * AssertionError, while an Observable that completes without emitting leaves null and is
     * returned after the full wait.
     */
    private <T> T await(Observable<T> call) throws InterruptedException {
        Object[] out = new Object[1];
        call.subscribe(v -> out[0] = v, e -> out[0] = e);
        waitFor(() -> out[0] != null);
        if (out[0] instanceof Throwable) throw new AssertionError((Throwable) out[0]);
        return (T) out[0];
    }

    private PersonalInformationsActivity start() {
        // setup() takes the activity through create, start, resume and making it visible, so its
        // views can be found and clicked.
        return Robolectric.buildActivity(PersonalInformationsActivity.class).setup().get();
    }

    private void confirm(Activity activity, String dialogField) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so the dialog field must be
        // declared there and not in a superclass.
        java.lang.reflect.Field f = activity.getClass().getDeclaredField(dialogField);
        f.setAccessible(true);
        ((MaterialDialog) f.get(activity)).getPositiveButton().performClick();
    }

    /** Account shown; a nickname edited is saved on the cloud and read back from it. */
    @Test
    public void nicknameEditedIsSavedOnTheCloud() throws Exception {
        PersonalInformationsActivity info = start();
        TextView account = info.findViewById(R.id.tv_account);
        TextView nick = info.findViewById(R.id.tv_nick_name);
        assertEquals(ACCOUNT, account.getText().toString());

        info.findViewById(R.id.ll_nick_name).performClick();
        // Idling lets the fragment transaction commit; otherwise findFragmentByTag would not find
        // the dialog yet.
        ShadowLooper.idleMainLooper();
        android.support.v4.app.DialogFragment dialog = (android.support.v4.app.DialogFragment) info.getSupportFragmentManager().findFragmentByTag("");
        ((EditText) dialog.getDialog().findViewById(R.id.edit)).setText("Tom");
        dialog.getDialog().findViewById(R.id.sure).performClick();
        // The label changes as soon as the sure button is clicked, but the dialog is dismissed
        // later, hence the wait below.
        assertEquals("Tom", nick.getText().toString());
        waitFor(() -> !dialog.isAdded());
        assertFalse(dialog.isAdded());

        // A second, fresh activity has to load the nickname itself, so "Tom" here shows that the
        // edit reached the cloud, not just the first screen.
        TextView fromCloud = start().findViewById(R.id.tv_nick_name);
        waitFor(() -> "Tom".equals(fromCloud.getText().toString()));
        assertEquals("Tom", fromCloud.getText().toString());
    }

    /** The avatar needs camera and storage; a picked image shows and is kept for the user. */
    @Test
    public void avatarNeedsPermissionThenIsShownAndStored() throws Exception {
        PersonalInformationsActivity info = start();
        ShadowActivity shadow = shadowOf(info);
        info.findViewById(R.id.ll_avatar).performClick();
        // Without camera and storage permission, the click starts no picker.
        assertNull(shadow.getNextStartedActivityForResult());

        // Both permissions are granted, then the looper is idled so any pending work runs before
        // the second click.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowLooper.idleMainLooper();
        info.findViewById(R.id.ll_avatar).performClick();
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(66, picker.requestCode);

        // A real 8×8 PNG is written so that the chosen path points to an image that can be
        // decoded.
        File png = File.createTempFile("avatar", ".png");
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new FileOutputStream(png));
        ArrayList<String> paths = new ArrayList<>();
        paths.add(png.getPath());
        ImageView avatar = info.findViewById(R.id.img_avatar);
        Drawable before = avatar.getDrawable();
        // Hands back the picker result carrying the chosen paths under the "outputList" extra.
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("outputList", paths));
        waitFor(() -> avatar.getDrawable() != before);
        assertTrue(avatar.getDrawable() != before);
        String userId = DorosinApplication.getInstance().getUserEntity().getUserId();
        // The picked file's path is stored under the signed-in user's id.
        assertEquals(png.getPath(), IotSPFUtil.getInstance().getHeader(userId));
    }

    /** Deleting the account unregisters it on the cloud and signs out. */
    @Test
    public void deleteAccountUnregistersAndSignsOut() throws Exception {
        // A virtual device is created and bound to the account, so deleting the account has a
        // binding to remove.
        VirtualDevice device = await(HttpApi.createVirtualDevice("a1TD1Vkd6BI"));
        await(HttpApi.bindVirtualDevice(device.getProductKey(), device.getDeviceName()));
        PersonalInformationsActivity info = start();
        info.findViewById(R.id.btn_unregist).performClick();
        confirm(info, "unRegisterDialog");
        waitFor(info::isFinishing);
        assertTrue(info.isFinishing());
        // The activity finishes with RESULT_OK once the account is deleted.
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        waitFor(() -> !LoginBusiness.isLogin());
        assertFalse(LoginBusiness.isLogin());

        // Signing in again with the same account must show no devices: the old binding did not
        // survive the deletion.
        LoginBusiness.signIn(ACCOUNT);
        BindDeviceListEntity list = await(HttpApi.getBindDeviceList());
        assertTrue(list.getIotDevices() == null || list.getIotDevices().isEmpty());
    }
}
