/*
 * Lets the user pick a power-on time and a power-off time for one device, plus a repeat pattern
 * shared by both, and stores each as a timed scene on the server. On start it fetches the device's
 * timing list, then requests the details of each scene; once every detail request has answered,
 * initData parses each cron back into the time labels, the repeat buttons and the boot and close
 * TimingInfo objects. onClick changes the picked times and repeatWeekCodeIds. The title bar's
 * confirm action calls save for each side that has a name, which builds a cron, sets the
 * PowerSwitch action and then creates or updates the scene. A successful save or delete returns
 * RESULT_OK to the caller and closes the screen.
 */
package com.quavidex.dorosin.device.garage.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.quavidex.baselibrary.utils.ToastHelper;
import com.quavidex.baselibrary.widget.TitleBar;
import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.activity.BaseActivity;
import com.quavidex.dorosin.common.entity.IotDevice;
import com.quavidex.dorosin.common.http.EmptyResponse;
import com.quavidex.dorosin.common.http.HttpApi;
import com.quavidex.dorosin.device.common.entity.TimingInfo;
import com.quavidex.dorosin.device.common.entity.TimingListEntity;
import com.quavidex.dorosin.device.garage.dialog.TimingBootCloseDialogFragment;
import com.quavidex.dorosin.scene.dialog.condition.TimingDialogFragment;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 定时
 */
public class DeviceTimingActivity extends BaseActivity {
    /**
     * Intent extra keys. The device travels as a Serializable IotDevice.
     */
    protected final static String EXTRA_DEVICE = "extra_device";
    protected final static String EXTRA_TIMING_LIST = "extra_timing_list";
    private static final String TAG = DeviceTimingActivity.class.getSimpleName();
    /**
     * Day-of-week codes in the cron's day-of-week field. Code 1 is Sunday and 7 is Saturday,
     * matching the labels built in onClick, so "1,7" is the weekend and "2,3,4,5,6" Monday to
     * Friday. "?" means no weekday, which marks a run-once timer.
     */
    private static final String WEEK_0_6 = "1,2,3,4,5,6,7";
    private static final String WEEK_1_5 = "2,3,4,5,6";
    private static final String WEEK_17 = "1,7";
    private static final String WEEK_0 = "?";

    TextView tvOnlyOnce;
    TextView tvMonToFri;
    TextView tvSatSun;
    TextView tvEveryDay;
    TextView tvRepeat;
    LinearLayout llTimingBoot;
    LinearLayout llTimingClose;
    TextView tvBootTime;
    TextView tvCloseTime;
    /**
     * Picked [hour, minute] for each side. Both stay [0, 0] until a time is picked or loaded.
     */
    int[] bootTime = new int[2];
    int[] closeTime = new int[2];
    private IotDevice iotDevice;

    /**
     * True once a scene of that side was loaded from the server, so that save updates it instead
     * of creating a new one.
     */
    private boolean isBootEditMode;
    private boolean isCloseEditMode;

    /**
     * Server scene ids of the loaded boot and close timers. The confirm action checks them to tell
     * whether anything exists to save.
     */
    private String bootId;
    private String closeId;

    /**
     * Number of detail answers received, successes and errors alike, compared against
     * timingLists.size().
     */
    private int responseCount;
    /**
     * Repeat pattern shared by both timers: one of the week constants, a comma list built from the
     * day dialog, or "?" for run once.
     */
    private String repeatWeekCodeIds = WEEK_0;

    /**
     * Scenes that save fills in. initData replaces them with the objects loaded from the server.
     */
    private TimingInfo timingInfoBoot = new TimingInfo();
    private TimingInfo timingInfoClose = new TimingInfo();

    private List<TimingListEntity.TimingEntity> timingLists = new ArrayList<>();

    /**
     * Started for result with request code 1001. The list is cast to Serializable, so a list type
     * that is not Serializable fails here with ClassCastException.
     */
    public static void startActivity(Activity activity, IotDevice iotDevice, List<TimingListEntity.TimingEntity> timingLists) {
        Intent intent = new Intent();
        intent.setClass(activity, DeviceTimingActivity.class);
        intent.putExtra(EXTRA_DEVICE, iotDevice);
        intent.putExtra(EXTRA_TIMING_LIST, (Serializable) timingLists);
        activity.startActivityForResult(intent, 1001);
    }

    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {
        getTopTitleBar().setDisplayShowHomeEnabled(true);
        getTopTitleBar().setTitle(getResources().getString(R.string.timing));
        getTopTitleBar().setActionTextColor(ContextCompat.getColor(this, R.color.white));
        TitleBar.TextAction textAction = new TitleBar.TextAction(getString(R.string.define)) {
            @Override
            public void performAction(View view) {
                // Nothing to save: both labels show the no-time text and no scene was loaded. If a
                // repeat pattern is chosen without a time, a toast asks for one; otherwise the
                // screen just closes.
                if (tvBootTime.getText().toString().equals(getString(R.string.no))
                        && tvCloseTime.getText().toString().equals(getString(R.string.no))
                        && TextUtils.isEmpty(bootId) && TextUtils.isEmpty(closeId)
                ) {
                    if (!repeatWeekCodeIds.equals(WEEK_0)) {
                        ToastHelper.showToast(DeviceTimingActivity.this, R.string.please_select_timer_time);
                    } else {
                        finish();
                    }
                    return;
                } else {
                    // A side is saved only if it has a name, which is set when a time is picked or
                    // a scene is loaded. Both saves may run, and each one finishes the screen on
                    // success.
                    if (!TextUtils.isEmpty(timingInfoBoot.getName())) {
                        save(timingInfoBoot, bootTime, 1, isBootEditMode);
                    }
                    if (!TextUtils.isEmpty(timingInfoClose.getName())) {
                        save(timingInfoClose, closeTime, 0, isCloseEditMode);
                    }
                }
            }
        };
        getTopTitleBar().addAction(textAction);
        // Run once is highlighted by default, matching the initial value "?" of repeatWeekCodeIds.
        tvOnlyOnce.setSelected(true);

        // The device must be read before getTimingList, which does nothing when it is null.
        iotDevice = (IotDevice) getIntent().getSerializableExtra(EXTRA_DEVICE);
        getTimingList();
    }

    private void getTimingList() {
        if (iotDevice == null) {
            return;
        }
        showLoadingDialog();
        HttpApi.getTimingList(iotDevice.getIotId()).subscribe(new Observer<TimingListEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(TimingListEntity response) {
                // Answers that arrive after the activity is destroyed are dropped, so no view or
                // dialog is touched.
                if (mDestroy) {
                    return;
                }
                timingLists.clear();
                // With no scenes there is nothing to fill in; the dialog closes and the defaults
                // stay.
                if (null == response || response.getScenes().size() == 0) {
                    dismissLoadingDialog();
                } else {
                    timingLists = response.getScenes();
                    // One detail request per scene. The loading dialog stays open until the last
                    // of them has answered.
                    for (TimingListEntity.TimingEntity timingEntity : timingLists) {
                        getTimingInfo(timingEntity.getId());
                    }
                    Log.e(TAG, "timingListEntities:" + response.toString());
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "getTimingList onError: " + e.getMessage());
                if (mDestroy) {
                    return;
                }
                dismissWithFailure(R.string.error_network_abort);
                getTopTitleBar().removeAllActions();//错误时候联网失败了，不能修改定时
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Fetches one scene's details and attaches them to the matching entry in timingLists. The
     * shared responseCount decides when all the answers are in.
     */
    private void getTimingInfo(String sceneId) {
        responseCount = 0;
        HttpApi.getTimingInfo(iotDevice.getIotId(), sceneId).subscribe(new Observer<TimingInfo>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(TimingInfo timingInfo) {
                if (mDestroy) {
                    return;
                }
                responseCount++;
                // Details are matched to their entry by scene id, not by position in the list.
                for (TimingListEntity.TimingEntity timingEntity : timingLists) {
                    if (timingEntity.getId().equals(timingInfo.getSceneId())) {
                        timingEntity.setTimingInfo(timingInfo);
                    }
                }
                // The view is filled once the last outstanding response arrives, a success here
                // or an error in onError.
                if (responseCount == timingLists.size()) {
                    dismissLoadingDialog();
                    initData();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "getTimingInfo onError: " + e.getMessage());
                if (mDestroy) {
                    return;
                }
                // An error still counts as an answer, so one failed request does not leave the
                // dialog open. initData skips that entry because its TimingInfo stays null.
                responseCount++;
                if (responseCount == timingLists.size()) {
                    dismissLoadingDialog();
                    initData();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Builds a seven-field cron (seconds, minutes, hours, day of month, month, day of week, year)
     * from time[0] as the hour and time[1] as the minute. A repeating pattern leaves the date
     * open: 22:05 with "2,3,4,5,6" gives "0 5 22 ? * 2,3,4,5,6 *". The type is 1 for boot and 0
     * for close.
     */
    private void save(TimingInfo timingInfo, int[] time, int type, boolean isEditMode) {
        String cron = null;

        int year = Calendar.getInstance().get(Calendar.YEAR);
        int day = Calendar.getInstance().get(Calendar.DATE);
        // Calendar months start at 0, so one is added here and subtracted again in calendar.set.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;


        if (WEEK_0.equals(repeatWeekCodeIds)) {
            Date now = Calendar.getInstance().getTime();
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month-1, day, time[0], time[1], 0);
            Date selectTime = calendar.getTime();
            // A time not after now runs on the next day
            if (!selectTime.after(now)) {
                // Stepping DATE past the end of the month lets the lenient Calendar roll the month
                // and year over, so all three are read back. For example, 07:30 picked at 09:00 on
                // the 31st of month 12 of year Y becomes "0 30 7 1 1 ? Y+1".
                calendar.set(Calendar.DATE, ++day);
                year = calendar.get(Calendar.YEAR);
                day = calendar.get(Calendar.DATE);
                month = calendar.get(Calendar.MONTH) + 1;
            }
            cron = "0 " + time[1] + " " + time[0] + " " + day + " " + month + " ? " + year;
        } else {
            cron = "0 " + time[1] + " " + time[0] + " ? * " + repeatWeekCodeIds + " *";
        }
        timingInfo.getTriggers().getParams().setCron(cron);
        // The first action becomes a PowerSwitch write of the type value, and the icon stores the
        // same value as a string.
        timingInfo.getActions().get(0).setParams(setAction(type));
        timingInfo.setIcon(String.valueOf(type));
        if (!isEditMode) {
            createTiming(timingInfo);
        } else {
            updateTiming(timingInfo);
        }
    }

    /**
     * Parses "HH:mm" into [hour, minute]; an empty string gives [0, 0]. A string without a colon
     * throws ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException.
     */
    private int[] getIntTime(String timeStr) {
        int time[] = new int[]{0, 0};
        if (TextUtils.isEmpty(timeStr)) {
            return time;
        }
        String strings[] = timeStr.split(":");
        time[0] = Integer.parseInt(strings[0]);
        time[1] = Integer.parseInt(strings[1]);
        return time;
    }

    /**
     * Sends the edited scene. A code other than 200 shows the server's message and keeps the
     * screen open; 200 returns RESULT_OK and closes.
     */
    private void updateTiming(TimingInfo timingInfo) {
        showLoadingDialog();
        HttpApi.updateTiming(iotDevice.getIotId(), timingInfo).subscribe(new Observer<IoTResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(IoTResponse response) {
                if (mDestroy) {
                    return;
                }
                if (response.getCode() != 200) {
                    dismissWithFailure(response.getLocalizedMsg());
                } else {
                    setResult(Activity.RESULT_OK);
                    dismissLoadingDialog();
                    finish();
                }

            }

            @Override
            public void onError(Throwable e) {
                if (mDestroy) {
                    return;
                }
                if (null != e) {
                    String message = e.getMessage();
                    // An error whose message equals the localized already-exists text is shown
                    // through that string resource. Any other error shows its own message, and a
                    // null throwable shows the network-failure text.
                    if (getString(R.string.setting_already_exists).equals(message)) {
                        dismissWithFailure(R.string.setting_already_exists);
                    } else {
                        dismissWithFailure(e.getLocalizedMessage());
                    }
                } else {
                    dismissWithFailure(R.string.error_network_abort);
                }

            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Same result handling as updateTiming, but creates a new scene on the server.
     */
    private void createTiming(TimingInfo timingInfo) {
        showLoadingDialog();
        HttpApi.createTiming(iotDevice.getIotId(), timingInfo).subscribe(new Observer<IoTResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(IoTResponse response) {
                if (response.getCode() != 200) {
                    dismissWithFailure(response.getLocalizedMsg());
                } else {
                    setResult(Activity.RESULT_OK);
                    dismissLoadingDialog();
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (mDestroy) {
                    return;
                }
                if (null != e) {
                    String message = e.getMessage();
                    if (getString(R.string.setting_already_exists).equals(message)) {
                        dismissWithFailure(R.string.setting_already_exists);
                    } else {
                        dismissWithFailure(e.getLocalizedMessage());
                    }
                } else {
                    dismissWithFailure(R.string.error_network_abort);
                }

            }

            @Override
            public void onComplete() {
            }
        });

    }

    /**
     * Deletes one scene. Success returns RESULT_OK and closes the screen; failure shows a toast
     * with the error text.
     */
    private void deleteTiming(String sceneId) {
        if (mDestroy) {
            return;
        }
        HttpApi.deleteTiming(iotDevice.getIotId(), sceneId).subscribe(new Observer<EmptyResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(EmptyResponse response) {
                setResult(Activity.RESULT_OK);
                dismissLoadingDialog();
                finish();
            }

            @Override
            public void onError(Throwable e) {
                ToastHelper.showToast(DeviceTimingActivity.this, getString(R.string.delete_timer_fail) + ":" + e.getLocalizedMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * The action writes the PowerSwitch property of this device to the given type value.
     */
    protected TimingInfo.Action.Property setAction(int type) {
        TimingInfo.Action.Property property = new TimingInfo.Action.Property();
        property.setIotId(iotDevice.getIotId());
        property.setPropertyValue(type);
        property.setPropertyName("PowerSwitch");
        return property;
    }

    /**
     * Dispatches each click by view id. The preset buttons set both the highlight and
     * repeatWeekCodeIds, the time pickers fill the [hour, minute] arrays and name their scene, and
     * the clear buttons disable a side.
     */
    public void onClick(View v) {
        if (R.id.home == v.getId()) {
            finish();
        } else if (R.id.tv_mon_to_fri == v.getId()) {
            tvOnlyOnce.setSelected(false);
            tvMonToFri.setSelected(true);
            tvSatSun.setSelected(false);
            tvEveryDay.setSelected(false);
            tvRepeat.setText(R.string.monday_to_friday);
            repeatWeekCodeIds = WEEK_1_5;
        } else if (R.id.tv_sat_sun == v.getId()) {
            tvOnlyOnce.setSelected(false);
            tvMonToFri.setSelected(false);
            tvSatSun.setSelected(true);
            tvEveryDay.setSelected(false);
            tvRepeat.setText(R.string.saturday_sunday);
            repeatWeekCodeIds = WEEK_17;
        } else if (R.id.tv_every_day == v.getId()) {
            tvOnlyOnce.setSelected(false);
            tvMonToFri.setSelected(false);
            tvSatSun.setSelected(false);
            tvEveryDay.setSelected(true);
            tvRepeat.setText(R.string.every_day);
            repeatWeekCodeIds = WEEK_0_6;
        } else if (R.id.ll_week_type == v.getId()) {
            TimingDialogFragment fragment = new TimingDialogFragment();
            fragment.show(getSupportFragmentManager(), "");
            fragment.setRepeat(tvRepeat.getText().toString());
            // selectDay holds seven flags, and index i becomes code i + 1. Picking Monday and
            // Wednesday sets indexes 1 and 3, which gives "2,4".
            fragment.setOnConfirmInterface(selectDay -> {
                repeatWeekCodeIds = "";
                tvOnlyOnce.setSelected(false);
                tvMonToFri.setSelected(false);
                tvSatSun.setSelected(false);
                tvEveryDay.setSelected(false);
                for (int i = 0; i < selectDay.length; i++) {
                    if (selectDay[i]) {
                        if (repeatWeekCodeIds.length() > 0) {
                            repeatWeekCodeIds += ",";
                        }
                        repeatWeekCodeIds += (i + 1);
                    }
                }
                // Choosing no day falls back to run once.
                if (TextUtils.isEmpty(repeatWeekCodeIds)) {
                    repeatWeekCodeIds = WEEK_0;
                }
                // A selection equal to a preset highlights that preset's button; any other
                // selection gets a label that lists the chosen days.
                if (selectDay[0] && selectDay[6] && !selectDay[1] && !selectDay[2] && !selectDay[3] && !selectDay[4] && !selectDay[5]) {
                    //周六周日
                    tvRepeat.setText(R.string.saturday_sunday);
                    tvSatSun.setSelected(true);
                } else if (!selectDay[0] && !selectDay[6] && selectDay[1] && selectDay[2] && selectDay[3] && selectDay[4] && selectDay[5]) {
                    //周一到周五
                    tvRepeat.setText(R.string.monday_to_friday);
                    tvMonToFri.setSelected(true);
                } else if (selectDay[0] && selectDay[6] && selectDay[1] && selectDay[2] && selectDay[3] && selectDay[4] && selectDay[5]) {
                    //每天
                    tvRepeat.setText(R.string.every_day);
                    tvEveryDay.setSelected(true);
                } else if (!selectDay[0] && !selectDay[6] && !selectDay[1] && !selectDay[2] && !selectDay[3] && !selectDay[4] && !selectDay[5]) {
                    //仅一次
                    tvRepeat.setText(R.string.only_once);
                    tvOnlyOnce.setSelected(true);
                } else {
                    // The label runs from Monday to Sunday, so index 0, the Sunday flag, is added
                    // last.
                    String selDayStr = "";
                    if (selectDay[1]) {
                        selDayStr = getResources().getString(R.string.monday);
                    }
                    if (selectDay[2]) {
                        if (selDayStr.length() > 0) {
                            selDayStr += ("," + getResources().getString(R.string.tuesday));
                        } else {
                            selDayStr = getResources().getString(R.string.tuesday);
                        }
                    }
                    if (selectDay[3]) {
                        if (selDayStr.length() > 0) {
                            selDayStr += ("," + getResources().getString(R.string.wednesday));
                        } else {
                            selDayStr = getResources().getString(R.string.wednesday);
                        }
                    }
                    if (selectDay[4]) {
                        if (selDayStr.length() > 0) {
                            selDayStr += ("," + getResources().getString(R.string.thursday));
                        } else {
                            selDayStr = getResources().getString(R.string.thursday);
                        }
                    }
                    if (selectDay[5]) {
                        if (selDayStr.length() > 0) {
                            selDayStr += ("," + getResources().getString(R.string.friday));
                        } else {
                            selDayStr = getResources().getString(R.string.friday);
                        }
                    }
                    if (selectDay[6]) {
                        if (selDayStr.length() > 0) {
                            selDayStr += ("," + getResources().getString(R.string.saturday));
                        } else {
                            selDayStr = getResources().getString(R.string.saturday);
                        }
                    }
                    if (selectDay[0]) {
                        if (selDayStr.length() > 0) {
                            selDayStr += ("," + getResources().getString(R.string.sunday));
                        } else {
                            selDayStr = getResources().getString(R.string.sunday);
                        }
                    }
                    tvRepeat.setText(selDayStr);
                }
            });

        } else if (R.id.ll_timing_boot == v.getId()) {
            TimingBootCloseDialogFragment timingBootCloseDialogFragment = new TimingBootCloseDialogFragment();
            timingBootCloseDialogFragment.show(getSupportFragmentManager(), "");
            timingBootCloseDialogFragment.setTitle(getString(R.string.timing_boot));
            timingBootCloseDialogFragment.setTime(tvBootTime.getText().toString());
            // Picking a time names the scene, which makes the confirm action save it, and enables
            // it. addZero pads the label, so 7 and 5 show as "07:05".
            timingBootCloseDialogFragment.setOnConfirmInterface((pickerView, hour, min) -> {
                timingBootCloseDialogFragment.dismissAllowingStateLoss();
                bootTime[0] = hour;
                bootTime[1] = min;
                tvBootTime.setText(addZero(hour) + ":" + addZero(min));
                timingInfoBoot.setName(getString(R.string.timing_boot));
                timingInfoBoot.setEnable(true);
            });
        } else if (R.id.ll_timing_close == v.getId()) {
            TimingBootCloseDialogFragment timingBootCloseDialogFragment = new TimingBootCloseDialogFragment();
            timingBootCloseDialogFragment.show(getSupportFragmentManager(), "");
            timingBootCloseDialogFragment.setTitle(getString(R.string.timing_close));
            timingBootCloseDialogFragment.setTime(tvCloseTime.getText().toString());
            timingBootCloseDialogFragment.setOnConfirmInterface((pickerView, hour, min) -> {
                timingBootCloseDialogFragment.dismissAllowingStateLoss();
                closeTime[0] = hour;
                closeTime[1] = min;
                tvCloseTime.setText(addZero(hour) + ":" + addZero(min));
                timingInfoClose.setName(getString(R.string.timing_close));
                timingInfoClose.setEnable(true);
            });
        } else if (R.id.tv_only_once == v.getId()) {
            tvOnlyOnce.setSelected(true);
            tvMonToFri.setSelected(false);
            tvSatSun.setSelected(false);
            tvEveryDay.setSelected(false);
            tvRepeat.setText(R.string.only_once);
            // Run once, so save() builds a one-date cron.
            repeatWeekCodeIds = WEEK_0;
        } else if (R.id.tv_boot_clear == v.getId()) {
            // Clearing only shows the no-time text and disables the scene. The name and the time
            // array are kept, so confirm still saves the scene, now disabled, with its old time.
            tvBootTime.setText(R.string.no);
            timingInfoBoot.setEnable(false);
        } else if (R.id.tv_close_clear == v.getId()) {
            tvCloseTime.setText(R.string.no);
            timingInfoClose.setEnable(false);
        }
    }

    /**
     * Each cron is split on whitespace. Field 1 is minutes, field 2 is hours and field 5 is the
     * day-of-week code. One-date crons carry "?" there, which reads back as run once. Entries whose
     * details failed to load are skipped.
     */
    protected void initData() {
        for (TimingListEntity.TimingEntity timingEntity : timingLists) {
            if (timingEntity.getTimingInfo() == null) {
                continue;
            }
            String cron = timingEntity.getTimingInfo().getTriggers().getParams().getCron();
            String cronDatas[] = cron.split("\\s");
            // Each scene overwrites the shared pattern, so the last entry in the list decides it.
            repeatWeekCodeIds = cronDatas[5];
            String repeatTime = parseDayStr(this, cronDatas[5]);
            // Field 2 is the hour and field 1 the minute: "0 5 7 ? * 2,3,4,5,6 *" gives "07:05".
            String time = addZero(Integer.parseInt(cronDatas[2])) + ":" + addZero(Integer.parseInt(cronDatas[1]));

            // A scene is matched to a side only when its name equals the localized boot or close
            // text; other scenes still set the repeat label.
            if (timingEntity.getName().equals(getString(R.string.timing_boot))) {
                // A disabled scene shows the no-time text, but its time is still kept in bootTime.
                tvBootTime.setText(timingEntity.getTimingInfo().isEnable() ? time : getString(R.string.no));
                bootTime = getIntTime(time);
                bootId = timingEntity.getId();
                timingInfoBoot = timingEntity.getTimingInfo();
                isBootEditMode = true;
            } else if (timingEntity.getName().equals(getString(R.string.timing_close))) {
                tvCloseTime.setText(timingEntity.getTimingInfo().isEnable() ? time : getString(R.string.no));
                closeTime = getIntTime(time);
                timingInfoClose = timingEntity.getTimingInfo();
                closeId = timingEntity.getId();
                isCloseEditMode = true;
            }
            tvRepeat.setText(repeatTime);
        }
    }

    /**
     * Turns a day-of-week field into a label and highlights the matching preset. Only tvOnlyOnce
     * is cleared first, so the other buttons keep any highlight they already had. A custom list
     * maps each code to entry code - 1 of R.array.week, so "2,4" uses entries 1 and 3.
     */
    public String parseDayStr(Context context, String weekCodes) {
        tvOnlyOnce.setSelected(false);
        if (WEEK_0.equals(weekCodes)) {
            tvOnlyOnce.setSelected(true);
            return context.getString(R.string.run_once);
        }
        if (WEEK_0_6.equals(weekCodes)) {
            tvEveryDay.setSelected(true);
            return context.getString(R.string.every_day);
        }
        if (WEEK_1_5.equals(weekCodes)) {
            tvMonToFri.setSelected(true);
            return context.getString(R.string.monday_to_friday);
        }
        if (WEEK_17.equals(weekCodes)) {
            tvSatSun.setSelected(true);
            return context.getString(R.string.saturday_sunday);
        }

        String[] weekArr = context.getResources().getStringArray(R.array.week);
        String[] dayCodes = weekCodes.split(",");
        StringBuilder dayResults = new StringBuilder();
        for (int i = 0; i < dayCodes.length; i++) {
            if (dayResults.length() > 0) {
                dayResults.append(",");
            }
            // Code 0 is read as 7, so it maps to the last entry of the array.
            if (dayCodes[i].equals("0")) {
                dayCodes[i] = "7";
            }
            dayResults.append(weekArr[Integer.parseInt(dayCodes[i]) - 1]);
        }

        return dayResults.toString();
    }

    /**
     * Pads single digits for the time labels: 5 gives "05", while 12 stays "12".
     */
    private String addZero(int value) {
        return value < 10 ? "0" + value : "" + value;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_device_timing;
    }


}
