/*
 * End-to-end tests of the GarageDehumidifier panel for a device created, bound and named through
 * HttpApi. Its online state, properties, errors and unbind notices are pushed from CloudStandIn.
 * setUp resets the shared singletons and the cloud, then seeds the device's state. Each test opens
 * the panel, taps controls or pushes changes, and waits with waitUntil until the screen or the
 * cloud matches. waitUntil fails the test if its condition still does not hold after about 3
 * seconds.
 */
package com.quavidex.dorosin.device.garage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.quavidex.dorosin.DorosinApplication;
import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.activity.MainActivity;
import com.quavidex.dorosin.common.entity.EventMessage;
import com.quavidex.dorosin.common.entity.IotDevice;
import com.quavidex.dorosin.common.entity.VirtualDevice;
import com.quavidex.dorosin.common.http.HttpApi;
import com.quavidex.dorosin.common.mqtt.AliMqttManager;
import com.quavidex.dorosin.common.utils.AliDeviceManager;
import com.quavidex.dorosin.common.utils.AppUtils;
import com.quavidex.dorosin.common.widget.WarningDialogFragment;
import com.quavidex.dorosin.device.common.activity.FaultActivity;
import com.quavidex.dorosin.device.common.activity.ProductParameterActivity;
import com.warkiz.widget.IndicatorSeekBar;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import cloud.CloudStandIn;
import butterknife.internal.DebouncingOnClickListener;
import io.reactivex.Observable;

/**
 * Dehumidifier panel on a device made through the app's own calls.
 */
@RunWith(RobolectricTestRunner.class)
public class GarageDehumidifierTest {
    /**
     * The product key for every device made here, and the extra device in the unbind test.
     */
    private static final String PK = "a2u6sbD3rex";

    /**
     * The iotId of the device made in setUp; every push and property read targets it.
     */
    private String mId;
    /**
     * The panel built by the latest open call; text and click act on it.
     */
    private GarageDehumidifier mPanel;

    @Before
    public void setUp() throws Exception {
        DorosinApplication.getInstance().init();
        CloudStandIn.get().reset();
        // Observers and the device cache live in these getInstance singletons beyond one test, so
        // they are cleared before each one.
        AliDeviceManager.getInstance().deleteObservers();
        AliMqttManager.getInstance().deleteObservers();
        AliDeviceManager.getInstance().clearDevice();
        AppUtils.getInstance().setAppStatus(0);
        // ButterKnife's click debouncing is process-wide: a click that ended an earlier test
        // leaves it off.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        // Sets the static enabled field back to true, so the first click in this test is not
        // debounced.
        debounce.setAccessible(true);
        debounce.set(null, true);
        LoginBusiness.signIn("13800000000");
        VirtualDevice device = await(HttpApi.createVirtualDevice(PK));
        await(HttpApi.bindVirtualDevice(PK, device.getDeviceName()));
        // The panel title shows this nickname as Garage, as the first test asserts.
        await(HttpApi.setDeviceNickName(device.getIotId(), "Garage@-1"));
        mId = device.getIotId();
        CloudStandIn cloud = CloudStandIn.get();
        // Seeds an online device with PowerSwitch 1, WorkMode 0, ChildLockSwitch 1, target 55,
        // current 50 and indoor 23.8, which the first test reads back.
        cloud.setOnline(mId, true);
        cloud.reportProperty(mId, "PowerSwitch", 1);
        cloud.reportProperty(mId, "WorkMode", 0);
        cloud.reportProperty(mId, "ChildLockSwitch", 1);
        cloud.reportProperty(mId, "TargetHumidity", 55);
        cloud.reportProperty(mId, "CurrentHumidity", 50);
        cloud.reportProperty(mId, "IndoorTemperature", 23.8);
    }

    @Test
    public void panelShowsTheDeviceState() throws Exception {
        // Error 2 is reported before opening, so the fault row and its message come from the first
        // load.
        CloudStandIn.get().reportError(mId, 2);
        open();
        waitUntil(() -> mPanel.findViewById(R.id.detail_failure).getVisibility() == View.VISIBLE);
        assertEquals("Your machine has a fault: Coil temperature sensor fault", text(R.id.error_tip));
        assertEquals("Garage", text(R.id.title_bar_title));
        // 23.8 shows as 23: the fraction is dropped, not rounded.
        assertEquals("23", text(R.id.weather_temperature));
        assertEquals("50", text(R.id.indoor_humidity));
        assertEquals(mPanel.getString(R.string.equipment_recommendation), text(R.id.recommendation));
        // With PowerSwitch 1, the switch button offers close.
        assertEquals(mPanel.getString(R.string.close), text(R.id.btn_switch));
        // WorkMode 0 selects manual, the mode in which the humidity slider shows.
        assertTrue(mPanel.findViewById(R.id.manual).isSelected());
        assertFalse(mPanel.findViewById(R.id.dry).isSelected());
        assertEquals(View.VISIBLE, mPanel.findViewById(R.id.indicator_staylayout).getVisibility());
        assertEquals(R.drawable.open_ic, shadowOf(((ImageView) mPanel.findViewById(R.id.img_switch)).getDrawable()).getCreatedFromResId());
        assertEquals(55, ((IndicatorSeekBar) mPanel.findViewById(R.id.indicator_seekbar)).getProgress());

        // Recommendation bands: 45 and below, 46–65, above 65; the slider shows in manual only.
        CloudStandIn.get().reportProperty(mId, "CurrentHumidity", 45);
        waitUntil(() -> mPanel.getString(R.string.equipment_recommendation2).equals(text(R.id.recommendation)));
        CloudStandIn.get().reportProperty(mId, "CurrentHumidity", 66);
        waitUntil(() -> mPanel.getString(R.string.equipment_recommendation3).equals(text(R.id.recommendation)));
        CloudStandIn.get().reportProperty(mId, "WorkMode", 2);
        waitUntil(() -> mPanel.findViewById(R.id.arid).isSelected());
        // WorkMode 2 selects arid and hides the slider.
        assertEquals(View.GONE, mPanel.findViewById(R.id.indicator_staylayout).getVisibility());
    }

    @Test
    public void controlsSendOnePropertyEachAndThePushUpdatesThePanel() throws Exception {
        open();
        click(R.id.dry);
        waitUntil(() -> mPanel.findViewById(R.id.dry).isSelected());
        // Dry sends WorkMode 3 and leaves ChildLockSwitch at its seeded 1.
        assertEquals(3, intProperty("WorkMode"));
        assertEquals(1, intProperty("ChildLockSwitch"));

        // img_switch flips ChildLockSwitch from 1 to 0 and leaves WorkMode at 3.
        click(R.id.img_switch);
        waitUntil(() -> intProperty("ChildLockSwitch") == 0);
        assertEquals(3, intProperty("WorkMode"));

        IndicatorSeekBar bar = mPanel.findViewById(R.id.indicator_seekbar);
        click(R.id.manual);
        // Manual shows the slider again; drag needs it laid out, because its touch position comes
        // from the width.
        waitUntil(() -> bar.isShown());
        drag(bar, 60);
        waitUntil(() -> intProperty("TargetHumidity") == 60);

        // btn_switch sends PowerSwitch 0, and the button then offers open.
        click(R.id.btn_switch);
        waitUntil(() -> mPanel.getString(R.string.open).equals(text(R.id.btn_switch)));
        assertEquals(0, intProperty("PowerSwitch"));

        // While off, mode, lock and humidity are refused.
        click(R.id.cozy);
        assertEquals(mPanel.getString(R.string.device_already_off), ShadowToast.getTextOfLatestToast());
        click(R.id.img_switch);
        drag(bar, 40);
        // Refused taps give nothing to wait for, so a fixed 100 ms and an idle give any stray
        // write time to land before the cloud is checked for WorkMode 0, lock 0 and target 60.
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        assertEquals(0, intProperty("WorkMode"));
        assertEquals(0, intProperty("ChildLockSwitch"));
        assertEquals(60, intProperty("TargetHumidity"));
    }

    @Test
    public void faultAndReferencePagesAndWarningOnCode4() throws Exception {
        open();
        CloudStandIn.get().reportError(mId, 4);
        waitUntil(() -> mPanel.findViewById(R.id.detail_failure).getVisibility() == View.VISIBLE);
        // Code 4 is reported a second time while the panel is open; the count below shows a single
        // WarningDialogFragment, not two.
        CloudStandIn.get().reportError(mId, 4);
        ShadowLooper.idleMainLooper();
        int warnings = 0;
        for (Fragment f : mPanel.getSupportFragmentManager().getFragments()) {
            if (f instanceof WarningDialogFragment) warnings++;
        }
        assertEquals(1, warnings);

        click(R.id.detail_failure);
        // getNextStartedActivity removes each intent as it returns it, so the fault page and the
        // reference page are read in the order they were started.
        Intent fault = shadowOf(mPanel).getNextStartedActivity();
        assertEquals(FaultActivity.class.getName(), fault.getComponent().getClassName());
        click(R.id.setting_reference);
        assertEquals(ProductParameterActivity.class.getName(), shadowOf(mPanel).getNextStartedActivity().getComponent().getClassName());

        // The fault page is built from the panel's intent, so it gets the panel's extras.
        FaultActivity page = Robolectric.buildActivity(FaultActivity.class, fault).setup().get();
        assertEquals("Fault details", ((TextView) page.findViewById(R.id.title_bar_title)).getText().toString());
        // The home button finishes the fault page.
        page.findViewById(R.id.home).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void statusPushShowsAndClearsTheOfflineDialog() throws Exception {
        open();
        // An offline push shows a dialog with the offline message, and an online push hides the
        // same dialog.
        CloudStandIn.get().setOnline(mId, false);
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(mPanel.getString(R.string.device_offline_message),
                ((TextView) dialog.findViewById(R.id.material_message)).getText().toString());
        CloudStandIn.get().setOnline(mId, true);
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());

        CloudStandIn.get().setOnline(mId, false);
        ShadowLooper.idleMainLooper();
        // Tapping the positive button while offline closes the dialog and starts MainActivity.
        dialog.findViewById(R.id.material_positive).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(MainActivity.class.getName(), shadowOf(mPanel).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unbindNoticeClosesThePanelAndRenameSetsTheTitle() throws Exception {
        // A second device of the same product is bound, so its unbind notice reaches the panel for
        // a device that is not the shown one.
        VirtualDevice other = await(HttpApi.createVirtualDevice(PK));
        await(HttpApi.bindVirtualDevice(PK, other.getDeviceName()));
        open();
        // Another device of the same account being unbound leaves this panel open.
        CloudStandIn.get().unbindNotice(other.getIotId());
        // Idling the looper for 2500 ms runs any delayed task due within that time, the same wait
        // after which the panel closes below.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertFalse(mPanel.isFinishing());
        // No toast has been shown for the other device's notice.
        assertNull(ShadowToast.getTextOfLatestToast());

        EventBus.getDefault().post(new EventMessage("device_name_change", "Kitchen"));
        // The name change is asserted right after post, with no idle in between.
        assertEquals("Kitchen", text(R.id.title_bar_title));

        CloudStandIn.get().unbindNotice(mId);
        ShadowLooper.idleMainLooper();
        assertEquals(mPanel.getString(R.string.device_is_unbind), ShadowToast.getTextOfLatestToast());
        // The device's own unbind notice shows the toast at once, but the panel closes only after
        // 2500 ms of looper time.
        assertFalse(mPanel.isFinishing());
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertTrue(mPanel.isFinishing());
    }

    @Test
    public void loadErrorOfAnUnboundDeviceRemovesItAndCloses() throws Exception {
        // The bound devices are put into AliDeviceManager first, so the test can check that the
        // panel removes this one.
        AliDeviceManager.getInstance().addDevices(await(HttpApi.getBindDeviceList()).getIotDevices());
        // Unbinding before open means the panel loads a device that is no longer bound, which
        // leads it to close.
        await(HttpApi.unbindDevice(mId));
        open();
        waitUntil(() -> mPanel.isFinishing());
        assertNull(AliDeviceManager.getInstance().getDeviceWithIotId(mId));
    }

    /** Opens the panel for the device, as the list does, and waits for its properties. */
    private void open() throws Exception {
        // Starts from the cached device, which may be null, and takes the fresh entry from the
        // bound list when the id is in it; after an unbind only the cached one remains.
        IotDevice device = AliDeviceManager.getInstance().getDeviceWithIotId(mId);
        for (IotDevice d : await(HttpApi.getBindDeviceList()).getIotDevices()) {
            if (d.getIotId().equals(mId)) device = d;
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GarageDehumidifier.class)
                .putExtra("extra_device", device);
        mPanel = Robolectric.buildActivity(GarageDehumidifier.class, intent).setup().get();
        // The panel is ready once indoor humidity has text, or it is already finishing, as it does
        // for an unbound device.
        waitUntil(() -> mPanel.isFinishing() || !text(R.id.indoor_humidity).isEmpty());
    }

    private void click(int id) {
        mPanel.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Touches the bar where the thumb stands for value and lets go. */
    private static void drag(IndicatorSeekBar bar, int value) {
        // Maps value linearly onto the track between the paddings: width 1000, padding 20 on each
        // side and max 100 put value 60 at 20 + 960 × 60 / 100 = 596.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * value / (float) bar.getMax();
        // y is the bar's vertical middle.
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    private int intProperty(String name) {
        // Casting through Number takes whatever numeric type the cloud holds; intValue drops any
        // fraction.
        return ((Number) CloudStandIn.get().getProperty(mId, name)).intValue();
    }

    private String text(int id) {
        return ((TextView) mPanel.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static <T> T await(Observable<T> observable) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        observable.subscribe(result::set, result::set);
        // Waiting with waitUntil, an observable that never emits fails the test with its message
        // instead of returning null.
        waitUntil(() -> result.get() != null);
        if (result.get() instanceof Throwable) throw new AssertionError(result.get());
        return (T) result.get();
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds of a 10 ms sleep and a looper idle, about 3 seconds, then the condition
        // is asserted once more.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
