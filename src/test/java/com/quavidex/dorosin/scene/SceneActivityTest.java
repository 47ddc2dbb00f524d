/*
 * Drives the scene tab and the scene editor with Robolectric the way a user would. Each test seeds
 * devices and scenes through HttpApi and builds MainActivity. It switches to the scene tab, builds
 * SceneActivity from the intent the tab started, then taps views and dialog fragments. It checks
 * toasts, list rows and the scenes read back from the cloud. mMain and mScreen hold the screens in
 * use. setUp resets the shared singletons so each test starts with no scenes, no devices and a
 * fresh EventBus, and all asynchronous work is awaited by polling while the main looper is idled.
 */
package com.quavidex.dorosin.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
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
import com.quavidex.dorosin.scene.activity.SceneActivity;
import com.quavidex.dorosin.scene.activity.SceneTimingActivity;
import com.quavidex.dorosin.scene.entity.SceneInfo;
import com.quavidex.dorosin.scene.entity.SceneListV2DTO;

import org.junit.After;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import cloud.CloudStandIn;
import io.reactivex.Observable;

/**
 * Scene editor, opened from the scene tab as the app opens it; scenes are checked on
 * the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneActivityTest {
    /**
     * Product key given to createVirtualDevice and bindVirtualDevice and written into every
     * condition powerIs builds, so all devices of a test share one product.
     */
    private static final String PK = "a1TD1Vkd6BI";

    /**
     * Set by openSceneTab and kept after the editor opens, because rows() reads rv_manual_scene
     * and rv_auto_scene from it.
     */
    private MainActivity mMain;
    /**
     * Screen that dialogView, save and most clicks act on; it is mMain until openEditor replaces
     * it with the SceneActivity it builds.
     */
    private FragmentActivity mScreen;

    @Before
    public void setUp() throws Exception {
        DorosinApplication.getInstance().init();
        // Empties the cloud's scenes and devices so a scene list read later holds only what this
        // test created.
        CloudStandIn.get().reset();
        // Screens built by earlier tests would otherwise keep observing the device and MQTT
        // managers and react to this test's changes.
        AliDeviceManager.getInstance().deleteObservers();
        AliMqttManager.getInstance().deleteObservers();
        // With the device list empty, openSceneTab can wait for exactly deviceCount devices.
        AliDeviceManager.getInstance().clearDevice();
        AppUtils.getInstance().setAppStatus(0);
        // Signed in before any screen or HttpApi call of the test runs.
        LoginBusiness.signIn("13800000000");
        // ButterKnife's debouncing listener keeps one static flag for all clicks; a click clears
        // it and a posted task sets it again, so a test ending in between would make every later
        // click do nothing. It is forced back to true here.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // screens left over from earlier tests in this JVM stay subscribed to the old bus
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @After
    public void idle() {
        // Runs what the test's last step posted to the main looper before the test ends.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void createsAnAutomaticSceneAfterRefusingWhatIsMissingOrLoops() throws Exception {
        // The nickname is what the device lists show for this device.
        VirtualDevice kitchen = newDevice("Kitchen@-1");
        VirtualDevice hall = newDevice("Hall@-2");
        // "if Kitchen is off, turn Hall on": a scene turning Kitchen off when Hall is on loops with it
        createScene("{groupId:'1',name:'Guard',enable:true,mode:'any',caConditionsJson:[" + powerIs(kitchen, 0)
                + "],actionsJson:[{uri:'action/device/setProperty',params:{iotId:'" + hall.getIotId()
                + "',propertyName:'PowerSwitch',propertyValue:1}}]}");
        openSceneTab();
        click(mMain.findViewById(R.id.add_scene));
        openEditor();

        // The toasts on the three saves show the order the editor checks: name first, then an
        // action, then a condition.
        save(R.string.toast_scenename_no_empty);
        click(mScreen.findViewById(R.id.scene_description));
        ((EditText) dialogView(R.id.edit)).setText("Evening");
        click(dialogView(R.id.sure));
        save(R.string.toast_add_scene_action);

        // Kitchen: off, manual mode, humidity 55
        click(mScreen.findViewById(R.id.add_action_editing));
        click(dialogView(R.id.device_execution_function));
        pickDevice(kitchen);
        click(dialogView(R.id.switching_machine));
        ((RadioButton) dialogView(R.id.rb_off)).setChecked(true);
        click(dialogView(R.id.sure));
        click(dialogView(R.id.mode_selection));
        ((ListView) dialogView(R.id.lv_mode)).setItemChecked(0, true);
        click(dialogView(R.id.sure));
        click(dialogView(R.id.humidity_setting));
        ((NumberPicker) dialogView(R.id.np_humidity)).setValue(55);
        click(dialogView(R.id.sure));
        // This second sure closes the device dialog itself, now the top dialog with that id, after
        // the three property dialogs closed.
        click(dialogView(R.id.sure));
        // and a notification
        click(mScreen.findViewById(R.id.add_action_editing));
        click(dialogView(R.id.send_notification));
        ((EditText) dialogView(R.id.edit)).setText("Evening started");
        click(dialogView(R.id.sure));
        // The three Kitchen settings show as one row, and the notification is the second.
        assertEquals(2, rows(R.id.rv_action).getChildCount());
        save(R.string.toast_add_scene_condition);

        // when Hall is turned on
        click(mScreen.findViewById(R.id.add_new_condition));
        click(dialogView(R.id.ll_device_trigger));
        pickDevice(hall);
        click(dialogView(R.id.switching_machine));
        ((RadioButton) dialogView(R.id.rb_on)).setChecked(true);
        click(dialogView(R.id.sure));
        // at 07:30 every day; the scene is automatic now, so no further device trigger is offered
        click(mScreen.findViewById(R.id.add_new_condition));
        // The option is shown but not enabled.
        assertFalse(dialogView(R.id.ll_device_trigger).isEnabled());
        click(dialogView(R.id.ll_timed_trigger));
        addTimer(7, 30);
        // One row for the Hall trigger and one for the 07:30 timer.
        assertEquals(2, rows(R.id.rv_condition).getChildCount());
        // a second timer is refused
        click(mScreen.findViewById(R.id.add_new_condition));
        click(dialogView(R.id.ll_timed_trigger));
        addTimer(8, 0);
        assertEquals(mScreen.getString(R.string.can_not_add_two_timer_trigger), ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows(R.id.rv_condition).getChildCount());
        click(mScreen.findViewById(R.id.condition));
        // Switches the mode from "any" to "all"; the saved scene is checked for "all".
        click(dialogView(R.id.tv_all));

        // Refused: this scene, triggered by Hall going on, turns Kitchen off, which makes Guard
        // turn Hall on again.
        save(R.string.can_not_create_or_update);
        // "when Hall is turned off" instead no longer loops
        click(row(R.id.rv_condition, R.id.tv_condition, mScreen.getString(R.string.device_trigger)).findViewById(R.id.smContentView));
        ((RadioButton) dialogView(R.id.rb_off)).setChecked(true);
        click(dialogView(R.id.sure));
        save(0);
        // A save with no toast ends the editor.
        waitUntil(() -> mScreen.isFinishing());

        // Guard and the new scene.
        waitUntil(() -> rows(R.id.rv_auto_scene).getChildCount() == 2);
        // Index 1 of the automatic scenes is the one made in the editor, as its name check shows.
        SceneInfo saved = info(await(HttpApi.getSceneList(1, 20)).getScene1().getScenes().get(1));
        assertEquals("Evening", saved.getName());
        assertEquals("all", saved.getMode());
        // the edited Hall condition moved to the end
        assertEquals("0 30 7 ? * 1,2,3,4,5,6,7 *", saved.getCaConditionsJson().get(0).getParams().getCron());
        SceneInfo.CaConditionsJsonBean.ParamsBean onHall = saved.getCaConditionsJson().get(1).getParams();
        // The edited trigger compares PowerSwitch with 0 under "==".
        assertEquals(hall.getIotId() + " PowerSwitch==0", onHall.getIotId() + " " + onHall.getPropertyName() + onHall.getCompareType() + onHall.getCompareValue());
        StringBuilder actions = new StringBuilder();
        for (SceneInfo.ActionsJsonBean action : saved.getActionsJson()) {
            SceneInfo.ActionsJsonBean.ParamsBean p = action.getParams();
            actions.append(p.getCustomData() != null ? p.getCustomData().getMessage() : p.getPropertyName() + "=" + p.getPropertyValue()).append(';');
        }
        // Device properties keep the order they were set in, and the notification comes last and
        // is read from customData.
        assertEquals("PowerSwitch=0;WorkMode=0;TargetHumidity=55;Evening started;", actions.toString());
    }

    @Test
    public void aManualConditionReplacesTheOthersAndBlocksMore() throws Exception {
        openSceneTab();
        click(mMain.findViewById(R.id.add_scene));
        openEditor();
        click(mScreen.findViewById(R.id.add_new_condition));
        click(dialogView(R.id.ll_timed_trigger));
        // This 22:00 timer is dropped once the manual trigger is chosen.
        addTimer(22, 0);
        click(mScreen.findViewById(R.id.add_new_condition));
        click(dialogView(R.id.ll_manual_trigger));
        // The manual trigger has replaced the timer rather than been added after it.
        assertEquals(1, rows(R.id.rv_condition).getChildCount());
        assertEquals(mScreen.getString(R.string.manual_trigger), text(rows(R.id.rv_condition).getChildAt(0), R.id.tv_condition));
        assertFalse(mScreen.findViewById(R.id.add_new_condition).isEnabled());

        click(mScreen.findViewById(R.id.scene_description));
        ((EditText) dialogView(R.id.edit)).setText("Leaving");
        click(dialogView(R.id.sure));
        click(mScreen.findViewById(R.id.add_action_editing));
        click(dialogView(R.id.send_notification));
        ((EditText) dialogView(R.id.edit)).setText("Bye");
        click(dialogView(R.id.sure));
        save(0);
        waitUntil(() -> rows(R.id.rv_manual_scene).getChildCount() == 1);
        assertEquals("Leaving", text(rows(R.id.rv_manual_scene).getChildAt(0), R.id.tv_scene_name));
        // A manual scene is listed under scene0 and saved with no conditions.
        assertTrue(info(await(HttpApi.getSceneList(1, 20)).getScene0().getScenes().get(0)).getCaConditionsJson().isEmpty());
    }

    @Test
    public void editingAListedSceneUpdatesItOnTheCloudAndKeepsItsMode() throws Exception {
        VirtualDevice kitchen = newDevice("Kitchen@-1");
        // Quartz days 1 and 7 are Sunday and Saturday; the editor shows them as the Saturday and
        // Sunday label after 22:00.
        String timer = "caConditionsJson:[{uri:'condition/timer',params:{cron:'0 0 22 ? * 1,7 *',cronType:'quartz_cron'}}]";
        // The returned id is how info(id) finds this scene again.
        String id = createScene("{groupId:'1',name:'Night',description:'Night',enable:true,mode:'all'," + timer
                + ",actionsJson:[{uri:'action/device/setProperty',params:{iotId:'" + kitchen.getIotId()
                + "',propertyName:'PowerSwitch',propertyValue:0}},{uri:'action/mq/send',params:{customData:{message:'Hi'}}}]}");
        String dayId = createScene("{groupId:'1',name:'Day',description:'Day',enable:true,mode:'any'," + timer
                + ",actionsJson:[{uri:'action/mq/send',params:{customData:{message:'Hi'}}}]}");
        openSceneTab();
        click(row(R.id.rv_auto_scene, R.id.tv_scene_name, "Night").findViewById(R.id.lay_item));
        openEditor();
        // Rows come after the editor loads the scene, so the test waits for both actions.
        waitUntil(() -> rows(R.id.rv_action).getChildCount() == 2);
        assertEquals("Night", ((TextView) mScreen.findViewById(R.id.scene_name)).getText().toString());
        assertEquals(mScreen.getString(R.string.when_all_conditions_are_met), ((TextView) mScreen.findViewById(R.id.condition)).getText().toString());
        assertEquals("22:00 " + mScreen.getString(R.string.saturday_sunday), text(rows(R.id.rv_condition).getChildAt(0), R.id.tv_condition_content));

        // The notification row's right menu view removes that action; afterwards only the
        // PowerSwitch action is saved.
        click(row(R.id.rv_action, R.id.tv_action, mScreen.getString(R.string.send_notification_to_phone)).findViewById(R.id.smMenuViewRight));
        rename("Night off");
        SceneInfo saved = info(id);
        assertEquals(1, saved.getActionsJson().size());
        assertEquals("PowerSwitch", saved.getActionsJson().get(0).getParams().getPropertyName());
        assertEquals("0 0 22 ? * 1,7 *", saved.getCaConditionsJson().get(0).getParams().getCron());
        // Editing kept the mode "all" although only the name and actions changed.
        assertEquals("all", saved.getMode());

        click(row(R.id.rv_auto_scene, R.id.tv_scene_name, "Day").findViewById(R.id.lay_item));
        openEditor();
        waitUntil(() -> rows(R.id.rv_action).getChildCount() == 1);
        // The "any" mode of Day is shown with its own label, and it survives the rename too.
        assertEquals(mScreen.getString(R.string.if_any_of_the_conditions_are_met), ((TextView) mScreen.findViewById(R.id.condition)).getText().toString());
        rename("Day off");
        assertEquals("any", info(dayId).getMode());
    }

    @Test
    public void deletingFromTheEditorDeletesOnTheCloudAndLeavesTheList() throws Exception {
        // No nickname, as this test never reads the device name.
        VirtualDevice kitchen = newDevice(null);
        // groupId '0' makes a manual scene, so it appears in rv_manual_scene.
        createScene("{groupId:'0',name:'Home',enable:true,caConditionsJson:[],actionsJson:[{uri:'action/device/setProperty',"
                + "params:{iotId:'" + kitchen.getIotId() + "',propertyName:'PowerSwitch',propertyValue:1}}]}");
        openSceneTab();
        click(rows(R.id.rv_manual_scene).getChildAt(0).findViewById(R.id.lay_item));
        openEditor();
        waitUntil(() -> rows(R.id.rv_action).getChildCount() == 1);
        click(mScreen.findViewById(R.id.tv_delete));
        // tv_define confirms the delete dialog.
        click(dialogView(R.id.tv_define));
        // The editor closes at once, before the cloud has answered.
        assertTrue(mScreen.isFinishing());
        // The list empties only once the cloud has deleted the scene.
        waitUntil(() -> rows(R.id.rv_manual_scene).getAdapter().getItemCount() == 0);
        assertTrue(await(HttpApi.getSceneList(1, 20)).getScene0().getScenes().isEmpty());
    }

    @Test
    public void anEditedSceneShowsEachRowAsItsOwnAndKeepsItsTimerDays() throws Exception {
        VirtualDevice kitchen = newDevice("Kitchen@-1");
        VirtualDevice hall = newDevice("Hall@-2");
        // Two conditions on the same property with opposite values plus a timer, and actions on
        // two devices and a notification, give rows of every kind to compare.
        createScene("{groupId:'1',name:'Night',description:'Night',enable:true,mode:'any',caConditionsJson:[" + powerIs(kitchen, 1)
                + "," + powerIs(kitchen, 0) + ",{uri:'condition/timer',params:{cron:'0 0 22 ? * 1,7 *',cronType:'quartz_cron'}}],actionsJson:["
                + "{uri:'action/device/setProperty',params:{iotId:'" + kitchen.getIotId() + "',propertyName:'WorkMode',propertyValue:1}},"
                + "{uri:'action/device/setProperty',params:{iotId:'" + hall.getIotId() + "',propertyName:'PowerSwitch',propertyValue:1}},"
                + "{uri:'action/mq/send',params:{customData:{message:'Hi'}}}]}");
        openSceneTab();
        click(row(R.id.rv_auto_scene, R.id.tv_scene_name, "Night").findViewById(R.id.lay_item));
        openEditor();
        waitUntil(() -> rows(R.id.rv_action).getChildCount() == 3);
        List<String> contents = new java.util.ArrayList<>();
        for (int i = 0; i < 3; i++) contents.add(text(rows(R.id.rv_action).getChildAt(i), R.id.tv_action_content));
        // The rows come back in no fixed order, so only their content set is checked.
        assertTrue(contents.toString(), contents.containsAll(java.util.Arrays.asList("Continuous", "On", "Hi")));
        rebindsLikeFresh(rows(R.id.rv_action), R.id.img_action, R.id.tv_action, R.id.tv_action_content, R.id.smContentView);
        rebindsLikeFresh(rows(R.id.rv_condition), R.id.img_condition, R.id.img_condition_trigger, R.id.tv_condition, R.id.tv_condition_content);

        // the timer opened for editing, its day picker open while the screen is rotated, saved as it was
        click(row(R.id.rv_condition, R.id.tv_condition, mScreen.getString(R.string.timed_trigger)).findViewById(R.id.smContentView));
        ShadowActivity.IntentForResult started = shadowOf(mScreen).getNextStartedActivityForResult();
        ActivityController<SceneTimingActivity> timing = Robolectric.buildActivity(SceneTimingActivity.class, started.intent).setup();
        click(timing.get().findViewById(R.id.ll_week_type));
        // recreate rebuilds the timing screen as a rotation would, while the day picker is open.
        timing.recreate();
        ShadowLooper.idleMainLooper();
        // The title bar's first action saves and sets the result.
        click(((ViewGroup) timing.get().findViewById(R.id.title_bar_actions)).getChildAt(0));
        // The days 1,7 survive the rotation unchanged.
        assertEquals("0 0 22 ? * 1,7 *", shadowOf(timing.get()).getResultIntent().getStringExtra("CONDITION"));

        // a device unbound elsewhere while the device list is open
        click(mScreen.findViewById(R.id.add_action_editing));
        click(dialogView(R.id.device_execution_function));
        ListView devices = (ListView) dialogView(R.id.lv_device);
        // A row view bound to device 0 and later reused as convertView.
        View recycled = devices.getAdapter().getView(0, null, devices);
        // Items of the device adapter are iotIds, so this unbinds the second listed device.
        CloudStandIn.get().unbindNotice((String) devices.getAdapter().getItem(1));
        waitUntil(() -> AliDeviceManager.getInstance().getIotIdList().size() == 1);
        // Bound to a position the manager no longer holds, the reused view shows an empty name,
        // not the name left from device 0.
        assertEquals("", text(devices.getAdapter().getView(1, recycled, devices), R.id.tv_device_name));
    }

    /** A row's holder bound before to any other row shows what a new holder for that row shows. */
    @SuppressWarnings("unchecked")
    public static void rebindsLikeFresh(RecyclerView list, int... ids) {
        // Every pair (p, q) is checked, including p equal to q. For p=0 and q=2, a holder bound to
        // row 2 and then to row 0 must show what a new holder bound to row 0 shows. This catches a
        // visibility, listener, text or icon left over from row 2.
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int p = 0; p < adapter.getItemCount(); p++) {
            for (int q = 0; q < adapter.getItemCount(); q++) {
                // View type 0 for both holders, so the rows compared must all use that type.
                RecyclerView.ViewHolder fresh = adapter.createViewHolder(list, 0);
                RecyclerView.ViewHolder reused = adapter.createViewHolder(list, 0);
                adapter.bindViewHolder(fresh, p);
                adapter.bindViewHolder(reused, q);
                adapter.bindViewHolder(reused, p);
                assertEquals("row " + p + " after row " + q, state(fresh.itemView, ids), state(reused.itemView, ids));
            }
        }
    }

    /**
     * Per id, the visibility code, whether a click listener is set, and the text or the drawable's
     * resource id (0 when there is none). Each id must exist in the row, or findViewById returns
     * null and the call fails.
     */
    private static String state(View row, int... ids) {
        StringBuilder state = new StringBuilder();
        for (int id : ids) {
            View view = row.findViewById(id);
            state.append(view.getVisibility()).append(view.hasOnClickListeners()).append(' ');
            if (view instanceof TextView) state.append(((TextView) view).getText()).append(';');
            if (view instanceof ImageView) state.append(((ImageView) view).getDrawable() == null ? 0
                    : shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId()).append(';');
        }
        return state.toString();
    }

    /** The timer screen the editor started, set to hour:minute every day, hands its result back. */
    private void addTimer(int hour, int minute) {
        ShadowActivity.IntentForResult started = shadowOf(mScreen).getNextStartedActivityForResult();
        // Fails early if the editor started some other screen.
        assertEquals(SceneTimingActivity.class.getName(), started.intent.getComponent().getClassName());
        // Built from the editor's own intent, so the timing screen sees the extras it was given.
        Activity timing = Robolectric.buildActivity(SceneTimingActivity.class, started.intent).setup().get();
        ((NumberPicker) timing.findViewById(R.id.numberpicker_hour)).setValue(hour);
        ((NumberPicker) timing.findViewById(R.id.numberpicker_minute)).setValue(minute);
        // Selecting every day gives days 1 to 7 in the cron.
        click(timing.findViewById(R.id.tv_every_day));
        click(((ViewGroup) timing.findViewById(R.id.title_bar_actions)).getChildAt(0));
        // Delivers the timing screen's result to the editor the way the system would, so the
        // editor adds or refuses the timer row.
        shadowOf(mScreen).receiveResult(started.intent, shadowOf(timing).getResultCode(), shadowOf(timing).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** Taps the title bar's save and checks the toast it gives (0: none expected). */
    private void save(int toast) {
        // Cleared first so a toast from an earlier step cannot satisfy the check.
        ShadowToast.reset();
        click(((ViewGroup) mScreen.findViewById(R.id.title_bar_actions)).getChildAt(0));
        if (toast != 0) assertEquals(mScreen.getString(toast), ShadowToast.getTextOfLatestToast());
    }

    /** Gives the edited scene a new name, saves it, and waits for the scene tab to list it. */
    private void rename(String name) throws Exception {
        click(mScreen.findViewById(R.id.scene_description));
        ((EditText) dialogView(R.id.edit)).setText(name);
        click(dialogView(R.id.sure));
        save(0);
        // Only automatic scenes reach rv_auto_scene, so this helper serves only them.
        waitUntil(() -> row(R.id.rv_auto_scene, R.id.tv_scene_name, name) != null);
    }

    private void pickDevice(VirtualDevice device) {
        ListView list = (ListView) dialogView(R.id.lv_device);
        // The position comes from the device manager's order, which the dialog's list is taken to
        // share.
        int position = AliDeviceManager.getInstance().getIotIdList().indexOf(device.getIotId());
        // A fresh view for that position is passed, and the row id is the position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    /** A view of the dialog shown last that has it. */
    private View dialogView(int id) {
        List<Fragment> fragments = mScreen.getSupportFragmentManager().getFragments();
        // Searching from the newest fragment finds the topmost dialog showing the id. With a
        // property dialog over the device dialog, sure resolves to the property dialog until it
        // closes.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            View view = f instanceof DialogFragment && f.getView() != null ? f.getView().findViewById(id) : null;
            if (view != null) return view;
        }
        throw new AssertionError("no dialog shows " + mScreen.getResources().getResourceEntryName(id));
    }

    private void openSceneTab() throws Exception {
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        mScreen = mMain;
        // The tab lists devices only after the manager knows all devices this test made.
        waitUntil(() -> AliDeviceManager.getInstance().getIotIdList().size() == deviceCount);
        ((android.widget.RadioGroup) mMain.findViewById(R.id.radio_group)).check(R.id.rb_scene);
        // No condition marks the scene lists as loaded, so the looper is idled 30 times about 10
        // ms apart.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The editor the scene tab started. */
    private void openEditor() {
        // Takes the intent off the queue, so each call reads the next screen started.
        Intent started = shadowOf(mMain).getNextStartedActivity();
        assertEquals(SceneActivity.class.getName(), started.getComponent().getClassName());
        // mMain stays alive so its scene lists can be read once the editor finishes.
        mScreen = Robolectric.buildActivity(SceneActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
    }

    private RecyclerView rows(int id) {
        // The two scene lists live on the main screen and every other list on the editor.
        RecyclerView list = (id == R.id.rv_manual_scene || id == R.id.rv_auto_scene ? mMain : mScreen).findViewById(id);
        // RecyclerView creates its child rows only during layout, so each read measures it 1080
        // wide and up to 1920 high. Only rows fitting that height are counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    /**
     * Returns null when no row has that text, which rename's wait relies on.
     */
    private View row(int listId, int textId, String text) {
        RecyclerView list = rows(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text.equals(text(list.getChildAt(i), textId))) return list.getChildAt(i);
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void click(View view) {
        // Idling after the click runs what it posted before the next step looks.
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static SceneInfo info(String id) throws Exception {
        // Looks only at the first 20 automatic scenes under scene1.
        for (SceneListV2DTO.SceneBean.ScenesBean bean : await(HttpApi.getSceneList(1, 20)).getScene1().getScenes()) {
            if (bean.getId().equals(id)) return info(bean);
        }
        throw new AssertionError("no scene " + id);
    }

    private static SceneInfo info(SceneListV2DTO.SceneBean.ScenesBean bean) throws Exception {
        SceneInfo info = await(HttpApi.getSceneInfo(bean.getId(), bean.getGroupId()));
        // Run before returning, as callers then read the typed action and condition beans.
        info.transformActionAndConditions();
        return info;
    }

    /**
     * Single quotes and bare keys are accepted because Gson's fromJson reads leniently.
     */
    private static String powerIs(VirtualDevice device, int value) {
        return "{uri:'condition/device/property',params:{iotId:'" + device.getIotId() + "',deviceName:'" + device.getDeviceName()
                + "',productKey:'" + PK + "',propertyName:'PowerSwitch',compareType:'==',compareValue:" + value + "}}";
    }

    private static String createScene(String json) throws Exception {
        IoTResponse created = await(HttpApi.createScene(new Gson().fromJson(json, SceneInfo.class)));
        // The response data is the new scene's id.
        return created.getData().toString();
    }

    /**
     * Counts the devices made by newDevice; each test gets a new instance, so it starts at 0.
     */
    private int deviceCount;

    private VirtualDevice newDevice(String nickName) throws Exception {
        // Each device is created and bound to the signed-in account before the scene tab opens.
        VirtualDevice device = await(HttpApi.createVirtualDevice(PK));
        await(HttpApi.bindVirtualDevice(PK, device.getDeviceName()));
        if (nickName != null) await(HttpApi.setDeviceNickName(device.getIotId(), nickName));
        deviceCount++;
        return device;
    }

    @SuppressWarnings("unchecked")
    private static <T> T await(Observable<T> observable) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        // The value and the error land in one reference, so a null value is never seen as done.
        observable.subscribe(result::set, result::set);
        waitUntil(() -> result.get() != null);
        // An error from the call fails the test with the error attached.
        if (result.get() instanceof Throwable) throw new AssertionError(result.get());
        return (T) result.get();
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Sleeps and idles at least once, then retries up to 300 rounds of 10 ms, about 3 seconds.
        int i = 0;
        do {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        } while (++i < 300 && !condition.getAsBoolean());
        // The condition is checked once more, so a result that came on the last round still
        // passes.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
