/*
 * Shows the control panel for one dehumidifier and keeps it in step with the device. On start it
 * fetches the device properties over HTTP, parses them into mDorosinEntity and redraws every view
 * from that object. User actions on power, work mode, child lock and target humidity write the new
 * value into mDorosinEntity and send just that one property back. Property pushes merge into the
 * same object and trigger another redraw. Error codes from the event fetch and from pushed events
 * drive the fault banner, and a Handler timeout guards a single pending power command.
 */
package com.quavidex.dorosin.device.garage.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.quavidex.baselibrary.utils.ToastHelper;
import com.quavidex.baselibrary.widget.TitleBar;
import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.activity.BaseDeviceActivity;
import com.quavidex.dorosin.common.entity.EventMessage;
import com.quavidex.dorosin.common.entity.IotDevice;
import com.quavidex.dorosin.common.entity.MqttBean;
import com.quavidex.dorosin.common.entity.MqttEntity;
import com.quavidex.dorosin.common.http.EmptyResponse;
import com.quavidex.dorosin.common.http.HttpApi;
import com.quavidex.dorosin.common.mqtt.AliMqttManager;
import com.quavidex.dorosin.common.utils.AliDeviceManager;
import com.quavidex.dorosin.common.utils.AppUtils;
import com.quavidex.dorosin.common.widget.WarningDialogFragment;
import com.quavidex.dorosin.config.widget.CustomToast;
import com.quavidex.dorosin.device.common.activity.FaultActivity;
import com.quavidex.dorosin.device.common.activity.ProductParameterActivity;
import com.quavidex.dorosin.device.common.entity.TimingInfo;
import com.quavidex.dorosin.device.common.entity.TimingListEntity;
import com.quavidex.dorosin.device.connector.ErrorEntity;
import com.quavidex.dorosin.device.connector.MqttEvent;
import com.quavidex.dorosin.device.garage.DorosinEntity;
import com.quavidex.dorosin.setting.activity.DeviceDetailActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.IndicatorStayLayout;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * mDorosinEntity is the shared state between the two directions: refresh methods read it to draw
 * the panel, and control methods modify it before sending, so a value sent is also the value the
 * panel holds until the device reports back.
 */
public class GarageDehumidifier extends BaseDeviceActivity {

    private final static String TAG = GarageDehumidifier.class.getSimpleName();

    ImageView imgSwitch;
    TextView tvWeatherTemp;
    TextView tvIndoorHumidity;
    IndicatorSeekBar progressConfigHide;
    IndicatorSeekBar progressConfig;
    Button mBtnSwitch;

    IndicatorStayLayout mIndicatorStaylayout;

    TextView mRecommendation;
    LinearLayout mDetailFailure;
    TextView mTvProgress;
    TextView mErrorTip;

    /**
     * Indexed directly by error code in setFailure, so entry N is the text for code N; codes at or
     * above the array length are never shown.
     */
    String[] mErrors;

    /**
     * Position i must match work mode value i, because refreshWorkMode selects the view whose
     * index equals the reported WorkMode; the order has to follow MODE_MANUAL (0) through
     * MODE_COZY (4).
     */
    TextView[] mWorkMode;
    /**
     * Null until the first getProperties call succeeds; every refresh and every outgoing write
     * checks for null first, so controls used before that point send nothing.
     */
    private DorosinEntity mDorosinEntity;
    private Gson mGson;
    private WarningDialogFragment warningDialog;

    /**
     * These values are sent as the WorkMode property and are also used as indexes into mWorkMode.
     */
    private static final int MODE_MANUAL = 0;// 手动
    private static final int MODE_CONTINUOUS = 1;
    private static final int MODE_ARID = 2;
    private static final int MODE_DRY = 3;
    private static final int MODE_COZY = 4;

    /**
     * The mode view selected by the previous refresh; it is deselected before a new selection is
     * made, so only one mode appears selected.
     */
    private View lastView;

    /**
     * What value for Handler messages that end the power-command lock after a timeout.
     */
    private final static int RESET_CONTROL = 103;
    //发送控制命令之前要先判断此标识位，为false时屏蔽之前的控制命令
    private boolean isCanControl = true;

    /**
     * The device travels as a serializable extra under EXTRA_DEVICE, which getIotDevice reads
     * back.
     */
    public static void startActivity(Context context, IotDevice device) {
        Intent intent = new Intent(context, GarageDehumidifier.class);
        intent.putExtra(EXTRA_DEVICE, device);
        context.startActivity(intent);
    }

    @Override
    public IotDevice getIotDevice() {
        // Falls back to a new, empty IotDevice when the extra is missing, so callers such as
        // initTitleBar and checkDeviceOn never receive null.
        return getIntent().getSerializableExtra(EXTRA_DEVICE) == null ?
                new IotDevice() :
                (IotDevice) getIntent().getSerializableExtra(EXTRA_DEVICE);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_garage_dehumidifier;
    }

    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {
        // mGson must exist before getProperties and getErrorEvent, because their callbacks parse
        // responses with it; the seek bar listener is set up before any property data arrives.
        mGson = new Gson();
        initTitleBar();
        initProgressConfig();
        // true shows the loading dialog for this first fetch; the timeout refetch in mHandler
        // passes false.
        getProperties(true);
        getErrorEvent();
        EventBus.getDefault().register(this);
    }

    // 定时相关
    private static final String WEEK_0_6 = "1,2,3,4,5,6,7";
    private static final String WEEK_1_5 = "2,3,4,5,6";
    private static final String WEEK_17 = "1,7";
    private static final String WEEK_0 = "?";

    /**
     * Starts empty and is handed as-is to DeviceTimingActivity when the timing row is tapped.
     */
    private List<TimingListEntity.TimingEntity> timingLists = new ArrayList<>();

    private void getTimingList() {
        if (getIotDevice() == null) {
            return;
        }
        showLoadingDialog();
        HttpApi.getTimingList(getIotDevice().getIotId())
                .subscribe(new Observer<TimingListEntity>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(TimingListEntity timingListEntity) {
                        if (mDestroy) {
                            return;
                        }
                        timingLists.clear();
                        if (timingListEntity != null && timingListEntity.getScenes().size() != 0) {
                            timingLists = timingListEntity.getScenes();
                            for (TimingListEntity.TimingEntity timingInfo : timingLists
                            ) {
                                getTimingInfo(timingInfo.getId());
                            }
                            Log.e(TAG, "timingListEntities:" + timingListEntity.toString());
                        } else {
                            dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "getTimingList onError: " + e.getMessage());
                        if (mDestroy) {
                            return;
                        }
                        dismissWithFailure(R.string.error_network_abort);
                        getTopTitleBar().removeAllActions();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private int responseCount;

    private void getTimingInfo(String timeId) {
        responseCount = 0;
        HttpApi.getTimingInfo(getIotDevice().getIotId(), timeId)
                .subscribe(new Observer<TimingInfo>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(TimingInfo timingInfo) {
                        if (mDestroy) {
                            return;
                        }
                        responseCount++;
                        for (TimingListEntity.TimingEntity timing : timingLists) {
                            if (timing.getId().equals(timingInfo.getSceneId())) {
                                timing.setTimingInfo(timingInfo);
                            }
                        }
                        if (responseCount == timingLists.size()) {
                            //获取定时列表结束
                            dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "getTimingInfo onError: " + e.getMessage());
                        responseCount++;
                        if (responseCount == timingLists.size()) {
                            //获取定时列表结束
                            dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private String addZero(int number) {
        if (number < 10) {
            return "0" + number;
        }
        return number + "";
    }

    /**
     * Turns a comma-separated day string into display text. The four preset strings map to fixed
     * resources; for example "1,7" yields the saturday_sunday string and "?" yields run_once.
     */
    public static String parseDayStr(Context context, String str) {
        if (WEEK_0.equals(str)) {
            return context.getString(R.string.run_once);
        } else if (WEEK_0_6.equals(str)) {
            return context.getString(R.string.every_day);
        } else if (WEEK_1_5.equals(str)) {
            return context.getString(R.string.monday_to_friday);
        } else if (WEEK_17.equals(str)) {
            return context.getString(R.string.saturday_sunday);
        } else {
            // Any other string is translated one day at a time through R.array.week with index day
            // minus one; for example "2,4" becomes week[1] + "," + week[3].
            String[] weekArray = context.getResources().getStringArray(R.array.week);
            String[] days = str.split(",");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < days.length; i++) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                // A day of "0" is treated as 7, so it reads week[6] instead of indexing at -1.
                if (days[i].equals("0")) {
                    days[i] = "7";
                }
                sb.append(weekArray[Integer.parseInt(days[i]) - 1]);
            }
            return sb.toString();
        }
    }

    //删除旧定时
    private void deleteOldTiming(String sceneId) {
        if (mDestroy) {
            return;
        }
        HttpApi.deleteTiming(getIotDevice().getIotId(), sceneId)
                .subscribe(new Observer<EmptyResponse>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(EmptyResponse response) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "deleteTiming onError: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops name-change events from reaching this
        // activity after it is torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Only the "device_name_change" message is handled; its object is cast to String and used as
     * the new title.
     */
    @Subscribe
    public void onEvent(EventMessage message) {
        Log.e(TAG, "onEvent: " + message.getMessage());
        if (mDestroy) {
            return;
        }
        if ("device_name_change".equals(message.getMessage())) {
            String deviceAlias = (String) message.getObject();
            getTopTitleBar().setTitle(deviceAlias);
        }
    }

    /**
     * Fetches the device's event list and applies only the first entry's error code to the fault
     * banner; onError is empty, so a failed fetch leaves the banner unchanged.
     */
    private void getErrorEvent() {
        HttpApi.getEvent(getIotDevice().getIotId())
                .subscribe(new Observer<IoTResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(IoTResponse ioTResponse) {
                        if (getIotDevice() == null) {
                            return;
                        }
                        // A TypeToken is needed because Gson cannot recover the element type of a
                        // generic List at runtime.
                        Type type = new TypeToken<List<ErrorEntity>>() {
                        }.getType();
                        List<ErrorEntity> entities = mGson.fromJson(ioTResponse.getData().toString(), type);
                        // An empty or absent list, or a first entry without an event body, leaves
                        // the banner as it is.
                        if (entities == null || entities.size() == 0) return;
                        ErrorEntity errorEntity = entities.get(0);
                        if (errorEntity.getEventBody() == null) {
                            return;
                        }
                        setFailure(errorEntity.getEventBody().getErrorCode());
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The last target humidity that was accepted, either from a device refresh or from a drag that
     * was sent; rejected drags snap both bars back to it.
     */
    private int seekbarProgress;

    /**
     * progressConfigHide mirrors progressConfig and never takes touches itself (changeProgress
     * locks it), so only progressConfig changes the target humidity.
     */
    private void initProgressConfig() {
        // The library replaces ${PROGRESS} with the current value, so a progress of 55 shows as
        // "55%".
        progressConfigHide.setIndicatorTextFormat("${PROGRESS}%");
        progressConfig.setIndicatorTextFormat("${PROGRESS}%");
        changeProgress(true);
        //动态
        progressConfig.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // Mirrors each intermediate drag value to the second bar so both show the same
                // number while seeking.
                if (progressConfigHide != null) {
                    progressConfigHide.setProgress(seekParams.progress);
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // While the device is off the drag is rejected and both bars return to
                // seekbarProgress; checkDeviceOn also shows the off toast.
                if (!checkDeviceOn()) {
                    progressConfig.setProgress(seekbarProgress);
                    progressConfigHide.setProgress(seekbarProgress);
                    return;
                }
                if (AppUtils.isNetworkConnected()) {
                    // seekbarProgress holds the last value that was accepted. When the device is
                    // off or the network is down, both bars snap back to it instead of keeping
                    // the dragged value.
                    seekbarProgress = seekBar.getProgress();
                    onStopIndicatorSeekBar(seekBar);
                } else {
                    progressConfig.setProgress(seekbarProgress);
                    progressConfigHide.setProgress(seekbarProgress);
                }
            }
        });
    }

    /**
     * Copies the bar value into the entity's TargetHumidity and sends only that key. If
     * mDorosinEntity is still null, getStringObjectMap returns null and sendProperty sends
     * nothing, although seekbarProgress has already taken the dragged value.
     */
    private void onStopIndicatorSeekBar(IndicatorSeekBar seekBar) {

        if (mDorosinEntity != null) {
            if (mDorosinEntity.getTargetHumidity() != null) {
                mDorosinEntity.getTargetHumidity().setValue(seekBar.getProgress());
            }
        }
        sendProperty("TargetHumidity");
    }

    /**
     * true shows the humidity control layout and false hides it; refreshWorkMode passes true only
     * for manual mode. In either case the mirror bar stays non-draggable.
     */
    private void changeProgress(boolean flag) {
        if (flag) {
            mIndicatorStaylayout.setVisibility(View.VISIBLE);
        } else {
            mIndicatorStaylayout.setVisibility(View.GONE);
        }
        progressConfigHide.setUserSeekAble(false);
    }

    /**
     * The title comes from the device nickname, and the image action opens DeviceDetailActivity
     * for the same device.
     */
    private void initTitleBar() {
        getTopTitleBar().setTitle(getIotDevice().getDeviceNickName());
        getTopTitleBar().setDisplayShowHomeEnabled(true);
        getTopTitleBar().setLeftImageResource(R.drawable.back_ic_blue);
        titleBarUtil.setDarkStatusIcon(true);
        TitleBar.ImageAction action = new TitleBar.ImageAction(R.drawable.more) {
            @Override
            public void performAction(View view) {
                DeviceDetailActivity.startActivity(GarageDehumidifier.this, getIotDevice());
            }
        };
        getTopTitleBar().addAction(action);
    }

    /**
     * Only a RESULT_OK from request code 1003 closes this panel; other results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1003) {
                finish();
            }
        }
    }

    /**
     * Each successful fetch replaces mDorosinEntity entirely instead of merging into it. Any
     * failure ends the activity, after a toast that depends on whether the error message mentions
     * an unbound device.
     */
    private void getProperties(boolean showLoading) {
        if (showLoading) {
            showLoadingDialog();
        }
        HttpApi.getProperties(getIotDevice().getIotId())
                .subscribe(new Observer<IoTResponse>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(IoTResponse response) {
                        dismissLoadingDialog();
                        if (response != null && response.getData() != null) {
                            Log.e(TAG, "onNext: " + response.getData().toString());
                            mDorosinEntity = mGson.fromJson(response.getData().toString(),
                                    DorosinEntity.class);
                            // setDefaults runs on the freshly parsed entity before any refresh
                            // method reads it.
                            mDorosinEntity.setDefaults();
                            //刷新设备面板
                            refreshDeviceData();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        // The message is checked for null before contains. An unbound device is
                        // removed from AliDeviceManager, and the toast text depends on whether
                        // this user owns it.
                        if (e.getMessage() != null && e.getMessage().contains("device is unbind")) {
                            AliDeviceManager.getInstance().removeDevice(mIotDevice.getIotId());
                            CustomToast toast = new CustomToast();
                            if (mIotDevice.isOwned()) {
                                toast.showToast(GarageDehumidifier.this, R.string.device_unbind_tip, R.drawable.ic_warning);
                            } else {
                                toast.showToast(GarageDehumidifier.this, R.string.device_unbind_other, R.drawable.ic_warning);
                            }
                        } else {
                            displayToast(e.getLocalizedMessage());
                        }
                        finish();
                    }

                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Returns early after destruction or before the first successful fetch; each refresh step
     * below also skips its own property when it is null, so a partial entity redraws only what it
     * has.
     */
    private void refreshDeviceData() {
        if (mDestroy) {
            return;
        }
        if (mDorosinEntity == null) {
            return;
        }
        //室内温度
        refreshIndoorTemperature();
        //当前湿度
        refreshCurrentHumidity();
        //电源开关
        refreshPowerSwitch();
        //儿童锁
        refreshChildLockSwitch();
        //工作模式
        refreshWorkMode();
        refreshTargetHumidity();
    }

    @Override
    protected void onEventChange(String topic, String iotId, String pushMsg) {
        super.onEventChange(topic, iotId, pushMsg);
        // Every pushed event goes through refreshError first; that method does its own device
        // check, separate from the unbind check below.
        refreshError(pushMsg);
        // On an "Unbind" notice for this device the toast depends on getOwned() == 1, and the page
        // closes 2500 ms later.
        if (topic.contains("_thing/event/notify")) {
            Gson gson = new Gson();
            MqttBean mqttBean = gson.fromJson(pushMsg, MqttBean.class);
            if (mqttBean.getValue().getOperation().equals("Unbind") && mIotDevice.getIotId().equals(iotId)) {
                if (mqttBean.getValue().getOwned() == 1) {
                    ToastHelper.showToast(this, R.string.device_is_unbind);
                } else {
                    ToastHelper.showToast(this, R.string.device_is_unbind_by_owner);
                }
                // This posts a Runnable rather than a RESET_CONTROL message, so handleMessage does
                // not see it and removeMessages(RESET_CONTROL) does not cancel it; the page closes
                // 2500 ms later regardless.
                mHandler.postDelayed(this::finish, 2500L);
            }
        }
    }

    /**
     * Pushes that cannot be parsed into a value, or that belong to another device, leave the fault
     * banner untouched.
     */
    private void refreshError(String pushMsg) {
        MqttEvent mqttEvent = mGson.fromJson(pushMsg, MqttEvent.class);
        if (mqttEvent == null || mqttEvent.getValue() == null) return;
        String iotId = getIotDevice().getIotId();
        if (!iotId.equals(mqttEvent.getIotId())) {
            return;
        }
        setFailure(mqttEvent.getValue().getErrorCode());
    }

    /**
     * Code 0 hides the banner. A code from 1 to mErrors.length - 1 shows it with that entry's
     * text; for example, with five entries, code 3 shows mErrors[3]. Negative codes and codes of
     * mErrors.length or more leave the banner as it was. Code 4 also opens the warning dialog.
     */
    private void setFailure(int code) {
        if (code == 0) {
            mDetailFailure.setVisibility(View.GONE);
        } else if (code > 0 && mErrors.length > code) {
            mDetailFailure.setVisibility(View.VISIBLE);
            mErrorTip.setText(getString(R.string.your_machine_has_an_failure, mErrors[code]));
            if (code == 4) {
                showWarningDialog();
            }
        }
    }

    //目标湿度
    private void refreshTargetHumidity() {
        // Resetting seekbarProgress here means a later rejected drag snaps back to the device's
        // own value and not to an older user value.
        DorosinEntity.TargetHumidityBean targetHumidity = mDorosinEntity.getTargetHumidity();
        if (targetHumidity != null) {
            int level = targetHumidity.getValue();
            progressConfig.setProgress(level);
            seekbarProgress = level;
        }
    }

    //工作模式
    private void refreshWorkMode() {
        // Manual mode (0) shows the humidity control and every other mode hides it. A value
        // outside 0 to mWorkMode.length - 1 selects no view, and lastView then still points at the
        // view that was just deselected.
        DorosinEntity.WorkModeBean workMode = mDorosinEntity.getWorkMode();
        if (workMode != null) {
            int modeValue = workMode.getValue();
            if (lastView != null) {
                lastView.setSelected(false);
            }
            if (modeValue == MODE_MANUAL) {
                changeProgress(true);
            } else {
                changeProgress(false);
            }
            for (int i = 0; i < mWorkMode.length; i++) {
                TextView modeView = mWorkMode[i];
                modeView.setSelected(i == modeValue);
                if (i == modeValue) {
                    lastView = modeView;
                }
            }
        }
    }

    //儿童锁
    private void refreshChildLockSwitch() {
        // A value of 1 shows the open icon and any other value shows the closed icon; the click
        // handler later reads this icon back to decide what to send.
        DorosinEntity.ChildLockSwitchBean childLockSwitch = mDorosinEntity.getChildLockSwitch();
        if (childLockSwitch != null) {
            if (childLockSwitch.getValue() == 1) {
                imgSwitch.setImageResource(R.drawable.open_ic);
            } else {
                imgSwitch.setImageResource(R.drawable.close_ic);
            }
        }
    }

    //电源开关
    private void refreshPowerSwitch() {
        // Storing the state on getIotDevice() is what checkDeviceOn reads, so this refresh decides
        // whether mode, lock and humidity controls accept input. A value of 0 labels the button
        // with the open string; any other value labels it with the close string.
        DorosinEntity.PowerSwitchBean powerSwitch = mDorosinEntity.getPowerSwitch();
        if (powerSwitch != null) {
            int powerState = powerSwitch.getValue();
            Log.e(TAG, "refreshPowerSwitch  value:" + powerState);
            getIotDevice().setOpen(powerState);
            mBtnSwitch.setText(getString(powerState==0? R.string.open:R.string.close  ));
        }
    }

    //当前湿度
    private void refreshCurrentHumidity() {
        DorosinEntity.CurrentHumidityBean currentHumidity = mDorosinEntity.getCurrentHumidity();
        if (currentHumidity != null) {
            int humidity = currentHumidity.getValue();
            tvIndoorHumidity.setText(humidity + "");
            // The branches overlap at 45, and the first one wins, so 45 or less gives
            // recommendation2, 46 to 65 gives the middle recommendation, and 66 or more gives
            // recommendation3.
            if (humidity <= 45) {
                mRecommendation.setText(R.string.equipment_recommendation2);
            } else if (humidity <= 65 && humidity >= 45) {
                mRecommendation.setText(R.string.equipment_recommendation);
            } else {
                mRecommendation.setText(R.string.equipment_recommendation3);
            }
        }
    }

    //室内温度
    private void refreshIndoorTemperature() {
        DorosinEntity.IndoorTemperatureBean indoorTemperature = mDorosinEntity.getIndoorTemperature();
        if (indoorTemperature != null) {
            float temperature = indoorTemperature.getValue();
            // The cast truncates toward zero, so 23.8 shows "23" and -0.5 shows "0".
            tvWeatherTemp.setText(((int) temperature) + "");
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.home:
                finish();
                break;
            case R.id.btn_switch:
                // The command is derived from the button label: a label equal to the close string
                // sends 0 (off), and any other label sends 1 (on). For example, after a refresh
                // with PowerSwitch 0 the label is the open string, so a tap sends 1.
                onPowerSwitch((!mBtnSwitch.getText().toString().equals(getString(R.string.close))) ? 1 : 0);
                break;
            case R.id.manual:
                // Mode and child lock taps are refused while the device is off; the power button
                // is not gated this way.
                if (!checkDeviceOn()) return;
                selectMode(MODE_MANUAL);
                break;
            case R.id.continuous:
                if (!checkDeviceOn()) return;
                selectMode(MODE_CONTINUOUS);
                break;
            case R.id.arid:
                if (!checkDeviceOn()) return;
                selectMode(MODE_ARID);
                break;
            case R.id.dry:
                if (!checkDeviceOn()) return;
                selectMode(MODE_DRY);
                break;
            case R.id.cozy:
                if (!checkDeviceOn()) return;
                selectMode(MODE_COZY);
                break;
            case R.id.detail_failure:
                FaultActivity.startActivity(this);
                break;
            case R.id.ll_timing:
                DeviceTimingActivity.startActivity(this, getIotDevice(), timingLists);
                break;
            case R.id.img_switch:
                if (!checkDeviceOn()) return;
                // The icon is flipped before setChildLockSwitch reads it, so the value sent is the
                // new state. Drawables are compared by constant state against open_ic, and a null
                // constant state is treated as closed and flipped to open.
                if (imgSwitch.getDrawable().getCurrent().getConstantState() != null) {
                    if (imgSwitch.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.open_ic).getConstantState())) {
                        imgSwitch.setImageResource(R.drawable.close_ic);
                    } else {
                        imgSwitch.setImageResource(R.drawable.open_ic);
                    }
                } else {
                    imgSwitch.setImageResource(R.drawable.open_ic);
                }
                setChildLockSwitch((ImageView) view);
                break;
            case R.id.enter:
            case R.id.setting_reference:
                ProductParameterActivity.startActivity(this);
                break;
        }
    }

    /**
     * Reads the open flag that refreshPowerSwitch stores on the device; until a power value has
     * been applied, the result depends on whatever flag the device object already carries.
     */
    private boolean checkDeviceOn() {
        if (!getIotDevice().isOpen()) {
            displayToast(getString(R.string.device_already_off));
            return false;
        }
        return true;
    }

    //电源开关
    private void onPowerSwitch(int value) {
        // Only one power command may be pending. The lock reopens in three ways: a pushed
        // PowerSwitch report (updateProperties), a failed write (sendProperty onError),
        // or the RESET_CONTROL timeout 3000 ms later, which also refetches properties.
        if (!isCanControl) return;
        // The lock is taken even when there is no entity to send from, so in that case it stays
        // closed until the timeout releases it.
        isCanControl = false;
        if (mDorosinEntity != null && mDorosinEntity.getPowerSwitch() != null) {
            mDorosinEntity.getPowerSwitch().setValue(value);
            sendProperty("PowerSwitch");
        }
        if (mHandler != null) {
            mHandler.removeMessages(RESET_CONTROL);
            // Removing the old message first keeps only one timeout pending, so each tap restarts
            // the 3000 ms window.
            mHandler.sendEmptyMessageDelayed(RESET_CONTROL, 3000);
        }
    }

    private void sendProperty(String key) {
        sendProperty(getStringObjectMap(key));
    }

    /**
     * Each put helper adds an entry only when the key matches its own name, so the map holds at
     * most one property; an unrecognised key gives an empty map, which is still sent. A null
     * return, after destruction or before the first fetch, makes sendProperty skip the request.
     */
    private Map<String, Object> getStringObjectMap(String key) {
        if (mDestroy || mDorosinEntity == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        putPowerSwitch(key, map);
        putChildLockSwitch(key, map);
        putWorkMode(key, map);
        putTargetHumidity(key, map);
        return map;
    }


    private void putPowerSwitch(String key, Map<String, Object> map) {
        if ("PowerSwitch".equals(key)) {
            if (mDorosinEntity.getPowerSwitch() != null) {
                map.put("PowerSwitch", mDorosinEntity.getPowerSwitch().getValue());
            }
        }
    }

    private void putWorkMode(String key, Map<String, Object> map) {
        if ("WorkMode".equals(key)) {
            if (mDorosinEntity.getWorkMode() != null) {
                map.put("WorkMode", mDorosinEntity.getWorkMode().getValue());
            }
        }
    }

    private void putTargetHumidity(String key, Map<String, Object> map) {
        if ("TargetHumidity".equals(key)) {
            if (mDorosinEntity.getTargetHumidity() != null) {
                map.put("TargetHumidity", mDorosinEntity.getTargetHumidity().getValue());
            }
        }
    }

    private void putChildLockSwitch(String key, Map<String, Object> map) {
        if ("ChildLockSwitch".equals(key)) {
            if (mDorosinEntity.getChildLockSwitch() != null) {
                map.put("ChildLockSwitch", mDorosinEntity.getChildLockSwitch().getValue());
            }
        }
    }

    /**
     * Success does nothing visible: the panel changes only when the device's property report
     * arrives through onPropertyChange. A failed write releases the power lock and cancels its
     * timeout whatever key was sent.
     */
    private void sendProperty(Map<String, Object> map) {
        if (map == null) {
            return;
        }
        HttpApi.setProperties(mIotDevice.getIotId(), map)
                .subscribe(new Observer<EmptyResponse>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(EmptyResponse emptyResponse) {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.e(TAG, "sendProperty onError: " + throwable.getLocalizedMessage());
                        if (mHandler != null) {
                            mHandler.removeMessages(RESET_CONTROL);
                        }
                        isCanControl = true;
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Only the entity changes here; the selected mode view updates when the device reports the new
     * WorkMode, or on the next fetch.
     */
    private void selectMode(int workMode) {
        if (mDorosinEntity != null) {
            if (mDorosinEntity.getWorkMode() != null) {
                DorosinEntity.WorkModeBean workModelBean = mDorosinEntity.getWorkMode();
                workModelBean.setValue(workMode);
                mDorosinEntity.setWorkMode(workModelBean);
                sendProperty("WorkMode");
            }
        }
    }

    /**
     * Derives the lock value from the icon the click handler just set: the open icon sends 1, and
     * anything else, including a null constant state, sends 0.
     */
    private void setChildLockSwitch(ImageView view) {
        if (mDorosinEntity != null) {
            if (mDorosinEntity.getChildLockSwitch() != null) {
                DorosinEntity.ChildLockSwitchBean childLockSwitch = mDorosinEntity.getChildLockSwitch();
                if (view.getDrawable().getCurrent().getConstantState() != null) {
                    if (view.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.open_ic).getConstantState())) {
                        childLockSwitch.setValue(1);
                    } else {
                        childLockSwitch.setValue(0);
                    }
                } else {
                    childLockSwitch.setValue(0);
                }
                mDorosinEntity.setChildLockSwitch(childLockSwitch);
                sendProperty("ChildLockSwitch");
            }
        }
    }

    /**
     * Created and shown at most once per activity instance, because the field is never cleared;
     * later code-4 errors do not reopen it.
     */
    private void showWarningDialog() {
        if (warningDialog == null) {
            warningDialog = new WarningDialogFragment();
            warningDialog.show(getSupportFragmentManager(), "");
        }
    }

    @Override
    protected void onPropertyChange(String iotId, String message) {
        super.onPropertyChange(iotId, message);
        // Pushes that arrive after destruction are dropped before any parsing.
        if (mDestroy) return;
        if (mIotDevice != null) {
            Log.e(TAG, "onPropertyChange: " + message);
            // The pushed iotId is compared with this device's iotId. Pushes for other devices are
            // ignored.
            if (mIotDevice.getIotId().equals(iotId)) {
                // The TypeToken keeps the generic DorosinEntity parameter so Gson fills getItems
                // with the right type.
                Type type = new TypeToken<MqttEntity<DorosinEntity>>() {
                }.getType();
                MqttEntity<DorosinEntity> mqttEntity = mGson.fromJson(message, type);
                updateProperties(mqttEntity);
                refreshDeviceData();
            }
        }
    }

    /**
     * Merges only the properties present in the push and keeps the rest from the last fetch. A
     * push that arrives before the first fetch is ignored entirely. Any PowerSwitch report
     * releases the power lock and cancels its timeout, whether or not it matches the value sent.
     */
    private void updateProperties(MqttEntity<DorosinEntity> mqttEntity) {
        if (mDorosinEntity == null) return;
        DorosinEntity items = mqttEntity.getItems();
        if (items.getPowerSwitch() != null) {
            mDorosinEntity.setPowerSwitch(mqttEntity.getItems().getPowerSwitch());
            Log.e(TAG, "mqttEntity: " + mqttEntity.getItems().getPowerSwitch().getValue());
            if (mHandler != null) {
                mHandler.removeMessages(RESET_CONTROL);
            }
            isCanControl = true;
        }
        if (items.getChildLockSwitch() != null) {
            mDorosinEntity.setChildLockSwitch(mqttEntity.getItems().getChildLockSwitch());
        }
        if (items.getWorkMode() != null) {
            mDorosinEntity.setWorkMode(mqttEntity.getItems().getWorkMode());
        }
        if (items.getCurrentHumidity() != null) {
            mDorosinEntity.setCurrentHumidity(mqttEntity.getItems().getCurrentHumidity());
        }
        if (items.getIndoorTemperature() != null) {
            mDorosinEntity.setIndoorTemperature(mqttEntity.getItems().getIndoorTemperature());
        }
        if (items.getTargetHumidity() != null) {
            mDorosinEntity.setTargetHumidity(mqttEntity.getItems().getTargetHumidity());
            // The target humidity is also copied onto mIotDevice, separately from the entity.
            mIotDevice.setTargetHumidity(items.getTargetHumidity().getValue());
        }
        if (items.getWorkState() != null) {
            mDorosinEntity.setWorkState(mqttEntity.getItems().getWorkState());
        }
        if (items.getError() != null) {
            mDorosinEntity.setError(mqttEntity.getItems().getError());
        }
    }

    /**
     * Handles only RESET_CONTROL and ignores messages that arrive after the activity is destroyed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mDestroy) {
                return;
            }
            // 控制命令超时未收到上报时，恢复可控制并重新获取设备数据
            if (msg.what == RESET_CONTROL) {
                // When no PowerSwitch report arrived within 3000 ms, this records the missed
                // response, reopens control and refetches properties without a loading dialog so
                // the panel shows the device's real state.
                AliMqttManager.getInstance().addNoResponseCount();
                isCanControl = true;
                getProperties(false);
            }
        }
    };
}
