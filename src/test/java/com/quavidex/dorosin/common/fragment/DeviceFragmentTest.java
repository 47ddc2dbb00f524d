/*
 * Drives the device tab of MainActivity under Robolectric, with every device created, bound,
 * named, shared and set online through HttpApi calls against CloudStandIn rather than placed on
 * the screen directly. Each test seeds the cloud first, then opens MainActivity with openList and
 * reads the RecyclerView through rows, which forces a measure and layout so bound children exist.
 * Asynchronous answers are joined by waitUntil, which alternates short sleeps with main looper
 * drains; await builds on it to turn an Observable into its first value or a failed assertion.
 * setUp puts process-wide singletons back to a known state and signs in ME, because they outlive a
 * single test.
 */
package com.quavidex.dorosin.common.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.quavidex.dorosin.DorosinApplication;
import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.activity.MainActivity;
import com.quavidex.dorosin.common.entity.IotDevice;
import com.quavidex.dorosin.common.entity.VirtualDevice;
import com.quavidex.dorosin.common.http.HttpApi;
import com.quavidex.dorosin.common.mqtt.AliMqttManager;
import com.quavidex.dorosin.common.utils.AliDeviceManager;
import com.quavidex.dorosin.common.utils.AppUtils;
import com.quavidex.dorosin.device.garage.activity.GarageDehumidifier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import cloud.CloudStandIn;
import butterknife.internal.DebouncingOnClickListener;
import io.reactivex.Observable;

/**
 * Device tab: devices are made on the cloud stand-in through the app's own calls.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceFragmentTest {
    /**
     * Passed unchanged to both createVirtualDevice and bindVirtualDevice, so each created device
     * is bound under the same value it was made with.
     */
    private static final String PK = "a1TD1Vkd6BI";
    /**
     * ME is the account every test ends up signed in as; OTHER owns devices that are either shared
     * to ME or must stay off ME's list.
     */
    private static final String ME = "13800000000";
    private static final String OTHER = "13900000000";

    private MainActivity mMain;
    private RecyclerView mList;

    @Before
    public void setUp() throws Exception {
        // Singletons survive from test to test in one JVM, so observers left by earlier activities
        // are dropped, cached devices cleared and the app status set back to 0 before anything is
        // opened.
        DorosinApplication.getInstance().init();
        CloudStandIn.get().reset();
        AliDeviceManager.getInstance().deleteObservers();
        AliMqttManager.getInstance().deleteObservers();
        AliDeviceManager.getInstance().clearDevice();
        AppUtils.getInstance().setAppStatus(0);
        // ButterKnife's click debouncing is process-wide: a click that ended an earlier test
        // leaves it off.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        // The field is static, hence the null target; setting it true lets the first performClick
        // of this test through instead of it being ignored.
        debounce.set(null, true);
        // Signed in after the reset, so the session starts against the emptied cloud.
        LoginBusiness.signIn(ME);
    }

    @Test
    public void listsOwnedFirstWithNameIconAndState() throws Exception {
        // The shared device is made first, so its row coming second shows that owned devices are
        // listed first, not in creation order.
        String shared = sharedDevice("Cellar@-1");
        String owned = newDevice("Bedroom@-2");
        // newDevice always leaves a device online, so the shared one is taken offline afterwards
        // to check the Offline row.
        CloudStandIn.get().setOnline(shared, false);
        openList();
        waitUntil(() -> rows().size() == 2);

        View row = rows().get(0);
        // Nicknames carry a suffix after '@': Bedroom@-2 shows as Bedroom, and the icon check
        // below expects device_img_2 for it.
        assertEquals("Bedroom", text(row, R.id.tv_device_name));
        assertEquals(R.drawable.device_img_2, shadowOf(((ImageView) row.findViewById(R.id.iv_device)).getDrawable()).getCreatedFromResId());
        assertEquals("Online", text(row, R.id.tv_device_type));
        assertEquals("Standby", text(row, R.id.tv_device_status));
        // With no fault reported the caveat icon is INVISIBLE, keeping its space, rather than
        // GONE.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.error_caveat_ic).getVisibility());
        row = rows().get(1);
        assertEquals("Cellar", text(row, R.id.tv_device_name));
        assertEquals("Offline", text(row, R.id.tv_device_type));
        // An offline device cannot be switched from its row.
        assertFalse(row.findViewById(R.id.switch_device).isEnabled());

        // A row tap opens the panel of that device.
        rows().get(0).findViewById(R.id.smContentView).performClick();
        // Robolectric records started activities instead of launching them; this pulls the intent
        // the tap started.
        Intent next = shadowOf(mMain).getNextStartedActivity();
        assertEquals(GarageDehumidifier.class.getName(), next.getComponent().getClassName());
        // The panel gets the whole device as a Serializable under "extra_device", and its iotId
        // must be the owned one tapped.
        assertEquals(owned, ((IotDevice) next.getSerializableExtra("extra_device")).getIotId());
    }

    @Test
    public void emptyAccountShowsNoRows() throws Exception {
        LoginBusiness.signIn(OTHER);
        // The device belongs to OTHER only, so ME's list must stay empty.
        newDevice(null);
        LoginBusiness.signIn(ME);
        openList();
        // A zero row count also holds before the list has loaded, so the count is read only after
        // a getBindDeviceList request of the same account has come back, with either a value or an
        // error.
        AtomicReference<Object> answered = new AtomicReference<>();
        HttpApi.getBindDeviceList().subscribe(answered::set, answered::set);
        waitUntil(() -> answered.get() != null);
        assertEquals(0, rows().size());
    }

    @Test
    public void rowSwitchSetsTheSwitchPropertyAndItsPushReachesTheManager() throws Exception {
        String id = newDevice(null);
        openList();
        waitUntil(() -> rows().size() == 1);

        rows().get(0).findViewById(R.id.switch_device).performClick();
        // Waits on AliDeviceManager's copy of the device, which changes only when the push reaches
        // it; the cloud property is read only after that.
        waitUntil(() -> AliDeviceManager.getInstance().getDeviceWithIotId(id).isOpen());
        assertEquals(1, ((Number) CloudStandIn.get().getProperty(id, "ON")).intValue());

        // A second click on the same row turns the switch back off, checked the same two ways.
        rows().get(0).findViewById(R.id.switch_device).performClick();
        waitUntil(() -> !AliDeviceManager.getInstance().getDeviceWithIotId(id).isOpen());
        assertEquals(0, ((Number) CloudStandIn.get().getProperty(id, "ON")).intValue());
    }

    @Test
    public void swipeMenuUnbindsTheDevice() throws Exception {
        String kept = newDevice("Kept");
        String gone = newDevice("Gone");
        openList();
        waitUntil(() -> rows().size() == 2);

        // Both devices are owned, so the second row is the later one, Gone, as the final check on
        // Kept confirms.
        View row = rows().get(1);
        // The swipe opens the right-hand menu; without it the menu view would not take the click.
        swipeLeft(row.findViewById(R.id.swipe_layout));
        row.findViewById(R.id.smMenuViewRight).performClick();
        waitUntil(() -> rows().size() == 1);

        assertEquals("Kept", text(rows().get(0), R.id.tv_device_name));
        List<String> bound = new ArrayList<>();
        // The cloud's own bound list must hold only Kept, not just the screen.
        for (IotDevice d : await(HttpApi.getBindDeviceList()).getIotDevices()) bound.add(d.getIotId());
        assertEquals(Collections.singletonList(kept), bound);
        // The manager drops the unbound device as well, so lookups by its iotId give null.
        assertEquals(null, AliDeviceManager.getInstance().getDeviceWithIotId(gone));
    }

    @Test
    public void pushesUpdateTheRows() throws Exception {
        String id = newDevice(null);
        openList();
        waitUntil(() -> rows().size() == 1);

        // A pushed WorkState of 1 shows as Dehumidifying in the status text.
        CloudStandIn.get().reportProperty(id, "WorkState", 1);
        waitUntil(() -> "Dehumidifying".equals(text(rows().get(0), R.id.tv_device_status)));
        // A nonzero error code shows the caveat icon and disables the row's switch; 0, reported at
        // the end, clears both.
        CloudStandIn.get().reportError(id, 3);
        waitUntil(() -> rows().get(0).findViewById(R.id.error_caveat_ic).getVisibility() == View.VISIBLE);
        assertFalse(rows().get(0).findViewById(R.id.switch_device).isEnabled());

        // The row that showed the fault shows none of it once the device is offline.
        CloudStandIn.get().setOnline(id, false);
        waitUntil(() -> "Offline".equals(text(rows().get(0), R.id.tv_device_type)));
        assertEquals(View.INVISIBLE, rows().get(0).findViewById(R.id.error_caveat_ic).getVisibility());
        // Full opacity: the offline row does not show the dimmed switch of the faulted state.
        assertEquals(1f, rows().get(0).findViewById(R.id.switch_device).getAlpha(), 0f);
        assertEquals("", text(rows().get(0), R.id.tv_device_status));
        CloudStandIn.get().setOnline(id, true);
        waitUntil(() -> "Online".equals(text(rows().get(0), R.id.tv_device_type)));

        CloudStandIn.get().reportError(id, 0);
        waitUntil(() -> rows().get(0).findViewById(R.id.error_caveat_ic).getVisibility() == View.INVISIBLE);
        assertTrue(rows().get(0).findViewById(R.id.switch_device).isEnabled());
    }

    private void openList() {
        // setup runs the activity through create, start and resume, so the list request starts
        // here and devices must already be on the cloud.
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        mList = mMain.findViewById(R.id.rv_device);
    }

    /** Lays the list out and returns its rows, top first. */
    private List<View> rows() {
        // A fixed 1080 by 1920 size with EXACTLY specs makes the RecyclerView lay out its children
        // now; without it getChildCount can lag behind the adapter.
        mList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        mList.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        // Children come in layout order, top first, and only rows that fit the 1920 px height are
        // children, enough for the few devices made here.
        for (int i = 0; i < mList.getChildCount(); i++) rows.add(mList.getChildAt(i));
        return rows;
    }

    private static void swipeLeft(View view) {
        // All events share one down time t; the moves run from x 950 to 600 in steps of 50, eight
        // events, ending 400 px left of the 1000 px touch-down.
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1000, 100, 0));
        for (int x = 950; x >= 600; x -= 50) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_UP, 600, 100, 0));
        // Runs what the swipe posted to the main looper so the menu is open before the caller
        // clicks it.
        ShadowLooper.idleMainLooper();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Binds a new device to the signed-in account, online, with the nickname if given. */
    private static String newDevice(String nickName) throws Exception {
        // Creates the device, binds it to whichever account is signed in, names it if asked, then
        // marks it online.
        VirtualDevice device = await(HttpApi.createVirtualDevice(PK));
        await(HttpApi.bindVirtualDevice(PK, device.getDeviceName()));
        if (nickName != null) await(HttpApi.setDeviceNickName(device.getIotId(), nickName));
        CloudStandIn.get().setOnline(device.getIotId(), true);
        return device.getIotId();
    }

    /** A device of OTHER that ME gets by scanning its share code, and names. */
    private static String sharedDevice(String nickName) throws Exception {
        // Switches to OTHER to own the device and back to ME before returning, so callers keep
        // ME's session.
        LoginBusiness.signIn(OTHER);
        String id = newDevice(null);
        IoTResponse qr = await(HttpApi.getShareQRCode(Collections.singletonList(id)));
        // The QR data is read through its string form as JSON to get the qrKey the scan call
        // needs.
        String qrKey = new JSONObject(qr.getData().toString()).getString("qrKey");
        LoginBusiness.signIn(ME);
        await(HttpApi.scanBindByShareQRCode(qrKey));
        // The nickname is set by ME after the scan, once the device is bound to ME.
        await(HttpApi.setDeviceNickName(id, nickName));
        return id;
    }

    @SuppressWarnings("unchecked")
    private static <T> T await(Observable<T> observable) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        observable.subscribe(result::set, result::set);
        waitUntil(() -> result.get() != null);
        // A failed call becomes an AssertionError at the call site; an Observable that completes
        // without a value fails in waitUntil instead.
        if (result.get() instanceof Throwable) throw new AssertionError(result.get());
        return (T) result.get();
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds of 10 ms, about 3 s; each round drains the main looper so callbacks
        // posted by background answers run.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Checks once more after the loop, so a timeout fails the test rather than returning
        // quietly.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
