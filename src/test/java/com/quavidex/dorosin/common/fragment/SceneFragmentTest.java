/*
 * Drives the scene tab of MainActivity: devices and scenes are created through HttpApi against
 * CloudStandIn, then the tab is opened and its manual and automatic lists are read. Scenes are
 * written as lenient JSON, turned into SceneInfo by Gson and sent with createScene; the tests read
 * groupId '0' scenes from the manual list and '1' from the automatic one. openSceneTab waits for
 * device data before switching tabs, then waits until every row shows a device name, since rows
 * fill in after the scenes. await and waitUntil work as in DeviceFragmentTest, polling with short
 * sleeps and main looper drains.
 */
package com.quavidex.dorosin.common.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.google.gson.Gson;
import com.quavidex.dorosin.DorosinApplication;
import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.activity.MainActivity;
import com.quavidex.dorosin.common.entity.VirtualDevice;
import com.quavidex.dorosin.common.http.HttpApi;
import com.quavidex.dorosin.common.mqtt.AliMqttManager;
import com.quavidex.dorosin.common.utils.AliDeviceManager;
import com.quavidex.dorosin.common.utils.AppUtils;
import com.quavidex.dorosin.scene.SceneActivityTest;
import com.quavidex.dorosin.scene.entity.SceneInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import cloud.CloudStandIn;
import io.reactivex.Observable;

/**
 * Scene tab: devices and scenes are made on the cloud stand-in through the app's calls.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneFragmentTest {
    /**
     * Passed unchanged to both createVirtualDevice and bindVirtualDevice.
     */
    private static final String PK = "a1TD1Vkd6BI";

    private MainActivity mMain;

    @Before
    public void setUp() throws Exception {
        // Singletons outlive a test in the same JVM, so the cloud, device observers, cached
        // devices and app status are reset before each one.
        DorosinApplication.getInstance().init();
        CloudStandIn.get().reset();
        AliDeviceManager.getInstance().deleteObservers();
        AliMqttManager.getInstance().deleteObservers();
        AliDeviceManager.getInstance().clearDevice();
        AppUtils.getInstance().setAppStatus(0);
        LoginBusiness.signIn("13800000000");
        // screens left over from earlier tests in this JVM stay subscribed to the old bus
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // EventBus.getDefault builds a new bus when the static instance is null, so this test's
        // screens register on a fresh one.
        bus.set(null, null);
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // Static debounce flag; true lets this test's first click through.
        enabled.setBoolean(null, true);
    }

    @After
    public void idle() {
        // Runs work the test left posted on the main looper before the next test resets the
        // singletons.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listsManualAndAutomaticScenesWithTheirDevicesAndNotificationMark() throws Exception {
        // Nicknames carry a suffix after '@'; rows show only the part before it, such as Kitchen.
        String kitchen = newDevice("Kitchen@-1");
        String hall = newDevice("Hall@-2");
        // Home has two device actions and one mq/send message, so its row fills two device slots,
        // hides the third and shows the message icon.
        createScene("{groupId:'0',name:'Home',enable:true,caConditionsJson:[],actionsJson:["
                + power(kitchen, 1) + ",{uri:'action/device/setProperty',params:{iotId:'" + hall
                + "',propertyName:'WorkMode',propertyValue:2}},{uri:'action/mq/send',params:{customData:{message:'Hi'}}}]}");
        // Night has a timer condition, which the row marks with timing_ic; its single device
        // action fills only the first slot.
        createScene("{groupId:'1',name:'Night',enable:true,mode:'any',caConditionsJson:[{uri:'condition/timer',"
                + "params:{cron:'0 0 22 ? * 1,7 *',cronType:'quartz_cron'}}],actionsJson:[" + power(kitchen, 0) + "]}");
        openSceneTab();

        View manual = rows(R.id.rv_manual_scene).getChildAt(0);
        assertEquals("Home", text(manual, R.id.tv_scene_name));
        assertEquals("Kitchen", text(manual, R.id.tv_device_name_1));
        assertEquals("Hall", text(manual, R.id.tv_device_name_2));
        assertEquals(View.GONE, manual.findViewById(R.id.ll_device_3).getVisibility());
        assertEquals(View.VISIBLE, manual.findViewById(R.id.img_send_msg).getVisibility());

        View auto = rows(R.id.rv_auto_scene).getChildAt(0);
        assertEquals("Night", text(auto, R.id.tv_scene_name));
        // enable:true in the JSON shows as a checked box.
        assertTrue(((CheckBox) auto.findViewById(R.id.cb_execute)).isChecked());
        assertEquals("Kitchen", text(auto, R.id.tv_device_name_1));
        assertEquals(View.GONE, auto.findViewById(R.id.ll_device_2).getVisibility());
        assertEquals(View.GONE, auto.findViewById(R.id.img_send_msg).getVisibility());
        assertEquals(R.drawable.timing_ic, shadowOf(((ImageView) auto.findViewById(R.id.img_mode)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void runningAManualSceneSetsItsDevicesOnTheCloud() throws Exception {
        String kitchen = newDevice("Kitchen@-1");
        createScene("{groupId:'0',name:'Home',enable:true,caConditionsJson:[],actionsJson:[" + power(kitchen, 1)
                + ",{uri:'action/device/setProperty',params:{iotId:'" + kitchen + "',propertyName:'WorkMode',propertyValue:3}}]}");
        openSceneTab();

        // tv_execute runs the manual scene on the cloud.
        rows(R.id.rv_manual_scene).getChildAt(0).findViewById(R.id.tv_execute).performClick();
        // WorkMode is set by the scene's second action, so once it reads 3 the PowerSwitch set
        // just before it is checked too.
        waitUntil(() -> Integer.valueOf(3).equals(CloudStandIn.get().getProperty(kitchen, "WorkMode")));
        assertEquals(1, CloudStandIn.get().getProperty(kitchen, "PowerSwitch"));
        // the device's report reaches the app as a device would send it
        waitUntil(() -> AliDeviceManager.getInstance().getDeviceWithIotId(kitchen).isOpen());
        // The toast is checked only after the push has arrived, so it is read once the run has
        // finished.
        assertEquals(mMain.getString(R.string.scene_executed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchingAnAutomaticSceneIsKeptOnTheCloudAndRestoredWhenRefused() throws Exception {
        String kitchen = newDevice(null);
        String id = createScene("{groupId:'1',name:'Night',enable:true,mode:'any',caConditionsJson:[{uri:'condition/timer',"
                + "params:{cron:'0 0 22 ? * 1,7 *',cronType:'quartz_cron'}}],actionsJson:[" + power(kitchen, 0) + "]}");
        openSceneTab();
        CheckBox box = rows(R.id.rv_auto_scene).getChildAt(0).findViewById(R.id.cb_execute);

        // The first click turns the scene off on the cloud; the second turns it back on.
        box.performClick();
        waitUntil(() -> !cloudEnable());
        // Runs what the first click posted before the box is clicked again.
        ShadowLooper.idleMainLooper();
        box.performClick();
        waitUntil(this::cloudEnable);
        assertTrue(box.isChecked());

        // a scene gone from the cloud refuses the switch: the box shows the state it had
        await(HttpApi.sceneDelete(id));
        // Runs what the delete posted before the box is clicked.
        ShadowLooper.idleMainLooper();
        box.performClick();
        // The box flips at once on the click, before the cloud has answered.
        assertFalse(box.isChecked());
        // The refusal shows the cloud's own message as a toast.
        waitUntil(() -> "scene not found".equals(ShadowToast.getTextOfLatestToast()));
        // The box is looked up again because the row may have been bound anew after the refusal.
        box = rows(R.id.rv_auto_scene).getChildAt(0).findViewById(R.id.cb_execute);
        assertTrue(box.isChecked());
    }

    @Test
    public void aRowShownAgainForAnotherSceneShowsOnlyThatScene() throws Exception {
        String kitchen = newDevice("Kitchen@-1");
        String hall = newDevice("Hall@-2");
        String attic = newDevice("Attic@-3");
        // Each group gets the same pair: Three with three devices and a message, One with a single
        // device, so a reused row must go from a full layout to a nearly empty one.
        for (String group : new String[]{"0", "1"}) {
            String scene = "{groupId:'" + group + "',enable:true,mode:'any',caConditionsJson:[{uri:'condition/timer',"
                    + "params:{cron:'0 0 22 ? * 1,7 *',cronType:'quartz_cron'}}],";
            createScene(scene + "name:'Three" + group + "',actionsJson:[" + power(kitchen, 1) + "," + power(attic, 1) + "," + power(hall, 1)
                    + ",{uri:'action/mq/send',params:{customData:{message:'Hi'}}}]}");
            createScene(scene + "name:'One" + group + "',actionsJson:[" + power(hall, 0) + "]}");
        }
        openSceneTab();
        // The views that differ between the Three and One rows, and so the ones the test name says
        // must show only the scene now bound.
        int[] ids = {R.id.ll_device_1, R.id.ll_device_2, R.id.ll_device_3, R.id.image_1, R.id.image_2, R.id.image_3,
                R.id.tv_device_name_1, R.id.tv_device_name_2, R.id.tv_device_name_3, R.id.img_send_msg};
        SceneActivityTest.rebindsLikeFresh(rows(R.id.rv_manual_scene), ids);
        SceneActivityTest.rebindsLikeFresh(rows(R.id.rv_auto_scene), ids);
    }

    /**
     * Reads the enable flag of the first automatic scene on page 1 with 20 per page; the checked
     * exception becomes an AssertionError so the method fits waitUntil's BooleanSupplier.
     */
    private boolean cloudEnable() {
        try {
            return await(HttpApi.getSceneList(1, 20)).getScene1().getScenes().get(0).isEnable();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the main screen on the scene tab once the devices are known, and waits for the rows. */
    private void openSceneTab() throws Exception {
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab is switched only once AliDeviceManager holds device ids, since the rows show
        // device names.
        waitUntil(() -> !AliDeviceManager.getInstance().getIotIdList().isEmpty());
        ((android.widget.RadioGroup) mMain.findViewById(R.id.radio_group)).check(R.id.rb_scene);
        waitUntil(() -> {
            RecyclerView manual = rows(R.id.rv_manual_scene);
            RecyclerView auto = rows(R.id.rv_auto_scene);
            // Needs at least one row in all, because loaded holds for an empty list.
            return manual.getChildCount() + auto.getChildCount() > 0 && loaded(manual) && loaded(auto);
        });
    }

    /** True once every row shows its scene's first device. */
    private static boolean loaded(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.tv_device_name_1).isEmpty()) return false;
        }
        return true;
    }

    private RecyclerView rows(int id) {
        RecyclerView list = mMain.findViewById(id);
        // AT_MOST lets the list take its content height, up to 1920 px; the layout then uses that
        // measured height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String power(String iotId, int value) {
        // Builds a lenient JSON action setting PowerSwitch on one device, for embedding in scene
        // JSON.
        return "{uri:'action/device/setProperty',params:{iotId:'" + iotId + "',propertyName:'PowerSwitch',propertyValue:" + value + "}}";
    }

    private static String createScene(String json) throws Exception {
        IoTResponse created = await(HttpApi.createScene(new Gson().fromJson(json, SceneInfo.class)));
        // The data of the create answer is the new scene's id, which sceneDelete takes later.
        return created.getData().toString();
    }

    /**
     * Unlike DeviceFragmentTest's helper, this one does not mark the device online.
     */
    private static String newDevice(String nickName) throws Exception {
        VirtualDevice device = await(HttpApi.createVirtualDevice(PK));
        await(HttpApi.bindVirtualDevice(PK, device.getDeviceName()));
        if (nickName != null) await(HttpApi.setDeviceNickName(device.getIotId(), nickName));
        return device.getIotId();
    }

    @SuppressWarnings("unchecked")
    private static <T> T await(Observable<T> observable) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        observable.subscribe(result::set, result::set);
        waitUntil(() -> result.get() != null);
        if (result.get() instanceof Throwable) throw new AssertionError(result.get());
        return (T) result.get();
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds of 10 ms, about 3 s, draining the main looper each round; the final
        // assert fails the test on timeout.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
