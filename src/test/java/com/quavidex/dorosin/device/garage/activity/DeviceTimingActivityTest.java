/*
 * End-to-end tests of DeviceTimingActivity, which edits a device's boot and close timers through
 * the app's HttpApi calls against CloudStandIn. setUp signs in and creates and binds a device.
 * Each test opens the screen as the GarageDehumidifier panel does, picks times and a repeat in
 * dialogs, and saves through the title bar. It then reads every timer back by name and compares
 * its cron, PowerSwitch value and enable flag. The helpers wait by sleeping and idling the main
 * looper, so the screen's callbacks run between checks; waitFor never fails on its own.
 */
package com.quavidex.dorosin.device.garage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.google.gson.Gson;
import com.quavidex.dorosin.DorosinApplication;
import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.entity.IotDevice;
import com.quavidex.dorosin.common.entity.VirtualDevice;
import com.quavidex.dorosin.common.http.HttpApi;
import com.quavidex.dorosin.common.utils.AppUtils;
import com.quavidex.dorosin.common.widget.NumberPickerView;
import com.quavidex.dorosin.device.common.entity.TimingInfo;
import com.quavidex.dorosin.device.common.entity.TimingListEntity;
import com.quavidex.dorosin.device.garage.dialog.TimingBootCloseDialogFragment;
import com.quavidex.dorosin.scene.dialog.condition.TimingDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import cloud.CloudStandIn;
import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class DeviceTimingActivityTest {
    /**
     * The cron tail from the day-of-month field onward for Monday to Friday; days count from
     * Sunday as 1, as the Sunday-and-Wednesday case below shows with 1,4.
     */
    private static final String WEEKDAYS = " ? * 2,3,4,5,6 *";
    /**
     * The device bound in setUp, passed to every screen the tests open.
     */
    private IotDevice device;
    /**
     * The timer names on the cloud, read from app strings; timersOnCloud uses them as map keys.
     */
    private String boot;
    private String close;

    @Before
    public void signInWithADevice() {
        DorosinApplication.getInstance().init();
        // Clears the cloud's state, so devices and timers from an earlier test are gone.
        CloudStandIn.get().reset();
        LoginBusiness.signIn("13800000000");
        AppUtils.getInstance().setAppStatus(0);
        // The device is created and bound through HttpApi, so the cloud knows it under the
        // signed-in account.
        VirtualDevice made = await(HttpApi.createVirtualDevice("a1Dehumidifier"));
        await(HttpApi.bindVirtualDevice(made.getProductKey(), made.getDeviceName()));
        // Builds the IotDevice by parsing JSON with Gson, copying the created device's iotId,
        // productKey and deviceName and fixing status and owned at 1.
        device = new Gson().fromJson("{\"iotId\":\"" + made.getIotId() + "\",\"productKey\":\""
                + made.getProductKey() + "\",\"deviceName\":\"" + made.getDeviceName() + "\",\"status\":1,\"owned\":1}", IotDevice.class);
        boot = DorosinApplication.getInstance().getString(R.string.timing_boot);
        close = DorosinApplication.getInstance().getString(R.string.timing_close);
    }

    @Test
    public void bootAndCloseTimersAreSavedReloadedChangedAndCleared() {
        DeviceTimingActivity timing = open();
        tap(timing, R.id.tv_every_day);
        save(timing);
        // A repeat with no time picked only shows the please-select toast, and the screen stays
        // open.
        assertEquals(timing.getString(R.string.please_select_timer_time), ShadowToast.getTextOfLatestToast());
        assertFalse(timing.isFinishing());

        tap(timing, R.id.tv_mon_to_fri);
        pickTime(timing, R.id.ll_timing_boot, 7, 5);
        pickTime(timing, R.id.ll_timing_close, 22, 30);
        save(timing);
        // This wait does not assert; if the timers never arrive, the checks after it fail.
        waitFor(() -> timing.isFinishing() && timersOnCloud().size() == 2);
        Map<String, TimingInfo> created = timersOnCloud();
        // 07:05 becomes seconds 0, minute 5, hour 7 plus the weekday tail, with PowerSwitch 1;
        // 22:30 becomes 0 30 22 with PowerSwitch 0.
        assertTimer(created.get(boot), "0 5 7" + WEEKDAYS, 1, true);
        assertTimer(created.get(close), "0 30 22" + WEEKDAYS, 0, true);

        DeviceTimingActivity again = open();
        // The reopened screen loads the timers asynchronously, so it waits for the close time to
        // show before reading the other fields.
        waitFor(() -> "22:30".equals(text(again, R.id.tv_close_time)));
        assertEquals("07:05", text(again, R.id.tv_boot_time));
        assertEquals(again.getString(R.string.monday_to_friday), text(again, R.id.tv_repeat));
        assertTrue(again.findViewById(R.id.tv_mon_to_fri).isSelected());
        pickTime(again, R.id.ll_timing_close, 23, 0);
        // Clearing boot keeps that timer on the cloud but disabled, with its old cron, while close
        // changes to 23:00.
        tap(again, R.id.tv_boot_clear);
        save(again);
        waitFor(() -> again.isFinishing() && !timersOnCloud().get(boot).isEnable()
                && timersOnCloud().get(close).getTriggers().getParams().getCron().startsWith("0 0 23"));
        Map<String, TimingInfo> changed = timersOnCloud();
        assertEquals(2, changed.size());
        // The same sceneId shows the boot timer was updated in place, not deleted and made again.
        assertEquals(created.get(boot).getSceneId(), changed.get(boot).getSceneId());
        assertTimer(changed.get(boot), "0 5 7" + WEEKDAYS, 1, false);
        assertTimer(changed.get(close), "0 0 23" + WEEKDAYS, 0, true);

        DeviceTimingActivity third = open();
        waitFor(() -> "23:00".equals(text(third, R.id.tv_close_time)));
        // A disabled timer loads as the no text instead of its time.
        assertEquals(third.getString(R.string.no), text(third, R.id.tv_boot_time));
    }

    @Test
    public void pickedWeekDaysAndRunOnceGiveCronsThatReloadAsTheSameRepeat() {
        DeviceTimingActivity timing = open();
        tap(timing, R.id.ll_week_type);
        View week = fragment(timing, TimingDialogFragment.class).getView();
        tap(week, R.id.rl_sunday);
        tap(week, R.id.rl_wednesday);
        tap(week, R.id.sure);
        // Right after the dialog, the days read in tap order, Wednesday then Sunday; after a
        // reload they read Sunday first.
        assertEquals(timing.getString(R.string.wednesday) + "," + timing.getString(R.string.sunday), text(timing, R.id.tv_repeat));
        pickTime(timing, R.id.ll_timing_boot, 6, 0);
        save(timing);
        waitFor(() -> timersOnCloud().size() == 1);
        // Sunday and Wednesday become day-of-week 1,4.
        assertTimer(timersOnCloud().get(boot), "0 0 6 ? * 1,4 *", 1, true);

        // Reloaded days read Sunday first, and the week dialog checks just those two again.
        DeviceTimingActivity again = open();
        waitFor(() -> "06:00".equals(text(again, R.id.tv_boot_time)));
        assertEquals(again.getString(R.string.sunday) + "," + again.getString(R.string.wednesday), text(again, R.id.tv_repeat));
        tap(again, R.id.ll_week_type);
        View reopened = fragment(again, TimingDialogFragment.class).getView();
        int[] days = {R.id.cb_sunday, R.id.cb_monday, R.id.cb_tuesday, R.id.cb_wednesday, R.id.cb_thursday, R.id.cb_friday, R.id.cb_saturday};
        for (int i = 0; i < days.length; i++) {
            // Only index 0, Sunday, and index 3, Wednesday, are checked.
            assertEquals(i == 0 || i == 3, ((CheckBox) reopened.findViewById(days[i])).isChecked());
        }
        tap(reopened, R.id.cancel);

        // Run once at a time already reached today goes to tomorrow's date, across month and year.
        tap(again, R.id.tv_only_once);
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        // The current hour and minute with seconds 0 are already reached or past, so the screen
        // moves the run to the next day.
        pickTime(again, R.id.ll_timing_close, hour, minute);
        save(again);
        waitFor(() -> timersOnCloud().size() == 2);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // A single-run cron holds seconds, minute, hour, day of month, month, ? and year;
        // Calendar.MONTH counts from 0, hence the + 1. Picked on a year's last day, this expects
        // day 1, month 1 and the next year.
        assertTimer(timersOnCloud().get(close), "0 " + minute + " " + hour + " " + tomorrow.get(Calendar.DATE) + " "
                + (tomorrow.get(Calendar.MONTH) + 1) + " ? " + tomorrow.get(Calendar.YEAR), 0, true);

        DeviceTimingActivity third = open();
        // %02d pads to two digits, so 7 and 5 show as 07:05.
        String shown = String.format("%02d:%02d", hour, minute);
        waitFor(() -> shown.equals(text(third, R.id.tv_close_time)));
        assertEquals(third.getString(R.string.run_once), text(third, R.id.tv_repeat));
        assertTrue(third.findViewById(R.id.tv_only_once).isSelected());
    }

    @Test
    public void aTimerWhoseDetailsFailLeavesTheOtherLoadedAndUpdatable() {
        DeviceTimingActivity timing = open();
        pickTime(timing, R.id.ll_timing_boot, 7, 5);
        pickTime(timing, R.id.ll_timing_close, 22, 30);
        save(timing);
        waitFor(() -> timersOnCloud().size() == 2);

        // The first detail fails and the last one answers.
        DeviceTimingActivity again = openLosing(boot);
        assertEquals("22:30", text(again, R.id.tv_close_time));
        // The boot timer was deleted between the list and its details, so only close loads and
        // boot shows the no text.
        assertEquals(again.getString(R.string.no), text(again, R.id.tv_boot_time));
        pickTime(again, R.id.ll_timing_boot, 6, 0);
        save(again);
        // The count stays at two with the old boot timer gone, so saving a new boot time made a
        // new boot timer.
        waitFor(() -> timersOnCloud().size() == 2);

        // The last detail fails: the close timer still loads, so saving updates it.
        DeviceTimingActivity third = openLosing(boot);
        assertEquals("22:30", text(third, R.id.tv_close_time));
        pickTime(third, R.id.ll_timing_close, 23, 0);
        save(third);
        waitFor(() -> third.isFinishing());
        // Boot was deleted again, so the single timer left is close, updated in place and not
        // added.
        assertEquals(1, timersOnCloud().size());
    }

    @Test
    public void timeDialogOpenWhenTheScreenIsRecreatedClosesAndOpensAgain() {
        ActivityController<DeviceTimingActivity> screen = Robolectric.buildActivity(DeviceTimingActivity.class,
                new Intent().putExtra(DeviceTimingActivity.EXTRA_DEVICE, device)).setup();
        pickTime(screen.get(), R.id.ll_timing_boot, 7, 5);
        // Tapping the boot row again leaves its time dialog open when the activity is recreated.
        tap(screen.get(), R.id.ll_timing_boot);
        screen.recreate();
        ShadowLooper.idleMainLooper();
        // No fragment comes back in the recreated activity's manager, so the dialog is gone.
        assertTrue(screen.get().getSupportFragmentManager().getFragments().isEmpty());
        // The row still opens a fresh dialog, and its pick reaches the recreated screen's boot
        // label.
        pickTime(screen.get(), R.id.ll_timing_boot, 8, 0);
        assertEquals("08:00", text(screen.get(), R.id.tv_boot_time));
    }

    /**
     * Opens the timers, and deletes the named one after the list has answered and before its
     * details are asked for. Requests go out in call order, so the details answer in list order.
     */
    private DeviceTimingActivity openLosing(String name) {
        // The sceneId is read before the screen opens, with normal scheduling still in place.
        String id = timersOnCloud().get(name).getSceneId();
        // Replaces RxJava's io scheduler with trampoline, so work meant for io runs on the
        // subscribing thread in the order it was queued.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            DeviceTimingActivity timing;
            // Setup runs while this thread holds CloudStandIn's lock, so other threads that lock
            // the same instance wait until setup returns.
            synchronized (CloudStandIn.get()) {
                timing = Robolectric.buildActivity(DeviceTimingActivity.class,
                        new Intent().putExtra(DeviceTimingActivity.EXTRA_DEVICE, device)).setup().get();
            }
            await(HttpApi.deleteTiming(device.getIotId(), id));
            // An always-false condition just sleeps and idles for 30 rounds, about 300 ms, so the
            // detail answers and their callbacks come in.
            waitFor(() -> false, 30);
            return timing;
        } finally {
            // Restores the default io scheduler even when an assertion fails, so later tests get
            // normal threading.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
    }

    /** Opens the timers the way the panel's timing row does. */
    private DeviceTimingActivity open() {
        GarageDehumidifier panel = Robolectric.buildActivity(GarageDehumidifier.class,
                new Intent().putExtra("extra_device", device)).setup().get();
        // The panel's timing row starts the screen for a result; reusing its intent gives the
        // screen the same extras.
        tap(panel, R.id.ll_timing);
        Intent intent = shadowOf(panel).getNextStartedActivityForResult().intent;
        DeviceTimingActivity timing = Robolectric.buildActivity(DeviceTimingActivity.class, intent).setup().get();
        // Gives the screen about 300 ms to load existing timers; callers still wait for the field
        // they need.
        waitFor(() -> false, 30);
        return timing;
    }

    /**
     * The row id picks which timer is edited. The method opens that row's dialog, sets the hour
     * and minute pickers, and confirms with sure.
     */
    private void pickTime(DeviceTimingActivity timing, int row, int hour, int minute) {
        tap(timing, row);
        // Fails the test if no TimingBootCloseDialogFragment is in the manager.
        View dialog = fragment(timing, TimingBootCloseDialogFragment.class).getView();
        ((NumberPickerView) dialog.findViewById(R.id.numberpicker_hour)).setValue(hour);
        ((NumberPickerView) dialog.findViewById(R.id.numberpicker_minute)).setValue(minute);
        tap(dialog, R.id.sure);
    }

    /** Taps the title bar's confirm action. */
    private void save(DeviceTimingActivity timing) {
        // The confirm action is found by its define text inside the title bar. If no view matches,
        // withText returns null and performClick throws.
        withText(timing.findViewById(R.id.title_bar), timing.getString(R.string.define)).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search that tests the root first and then each child in order. It returns the
     * first TextView, buttons included, whose text equals text, or null when none does.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Returns the first fragment of the given type in the activity's support fragment manager, or
     * fails with an AssertionError that names the type.
     */
    private static Fragment fragment(AppCompatActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /**
     * Fetches the timer list and then each timer's details, one awaited call at a time, keyed by
     * name; a later timer with the same name replaces an earlier one.
     */
    private Map<String, TimingInfo> timersOnCloud() {
        Map<String, TimingInfo> byName = new HashMap<>();
        for (TimingListEntity.TimingEntity entity : await(HttpApi.getTimingList(device.getIotId())).getScenes()) {
            byName.put(entity.getName(), await(HttpApi.getTimingInfo(device.getIotId(), entity.getId())));
        }
        return byName;
    }

    /**
     * Checks only the first action, which must set PowerSwitch to power, along with the trigger's
     * cron and the enable flag.
     */
    private static void assertTimer(TimingInfo timer, String cron, int power, boolean enable) {
        assertEquals(cron, timer.getTriggers().getParams().getCron());
        assertEquals("PowerSwitch", timer.getActions().get(0).getParams().getPropertyName());
        assertEquals(power, timer.getActions().get(0).getParams().getPropertyValue());
        assertEquals(enable, timer.isEnable());
    }

    private static String text(AppCompatActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void tap(AppCompatActivity activity, int id) {
        // Searching from the decor view reaches every view in the window, not only the content
        // view.
        tap(activity.getWindow().getDecorView(), id);
    }

    private static void tap(View root, int id) {
        root.findViewById(id).performClick();
        // Idling after each click lets posted work, such as a fragment transaction, run before the
        // next step.
        ShadowLooper.idleMainLooper();
    }

    @SuppressWarnings("unchecked")
    private static <T> T await(Observable<T> call) {
        AtomicReference<Object> out = new AtomicReference<>();
        // onNext and onError both write to one reference; the instanceof check below tells an item
        // from an error.
        call.subscribe(out::set, out::set);
        // If the observable completes without an item, the reference stays null, and after about 3
        // seconds await returns null.
        waitFor(() -> out.get() != null);
        if (out.get() instanceof Throwable) {
            throw new AssertionError((Throwable) out.get());
        }
        return (T) out.get();
    }

    private static void waitFor(BooleanSupplier done) {
        // The default of 300 rounds at 10 ms gives about 3 seconds.
        waitFor(done, 300);
    }

    private static void waitFor(BooleanSupplier done, int rounds) {
        // The condition is checked before each sleep, so the method returns at once if it already
        // holds; when rounds run out it simply returns.
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt during the sleep fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
    }
}
