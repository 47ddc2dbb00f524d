/*
 * Lets the user create a scene or edit an existing one, made of trigger conditions and device or
 * notification actions. Each is built through chains of dialog fragments that share the activity's
 * fields. Launch extras decide between create and edit mode; initAllMembersData sets up the title,
 * both lists and the initial data, then loads every existing scene's detail into mScene1 for later
 * loop detection. Dialog callbacks store the chosen device in mIotDevice and call refreshActions
 * or refreshCaConditions, which rewrite mActions and mCaConditionsJson and push them to the
 * adapters. The title-bar action runs saveScene, which validates, copies the lists into mSceneInfo
 * and creates or updates the scene; results and deletions reach the list screen through EventBus.
 */
package com.quavidex.dorosin.scene.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.quavidex.baselibrary.utils.ToastHelper;
import com.quavidex.baselibrary.widget.TitleBar;
import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.activity.BaseActivity;
import com.quavidex.dorosin.common.entity.EventMessage;
import com.quavidex.dorosin.common.entity.IotDevice;
import com.quavidex.dorosin.common.http.HttpApi;
import com.quavidex.dorosin.common.utils.AliDeviceManager;
import com.quavidex.dorosin.common.widget.ResolveShowBugDialogFragment;
import com.quavidex.dorosin.scene.adapter.ActionAdapter;
import com.quavidex.dorosin.scene.adapter.ConditionAdapter;
import com.quavidex.dorosin.scene.dialog.SceneDeleteDialogFragment;
import com.quavidex.dorosin.scene.dialog.SceneDescriptionDialogFragment;
import com.quavidex.dorosin.scene.dialog.action.ActionHumidityDialogFragment;
import com.quavidex.dorosin.scene.dialog.action.ActionModeDialogFragment;
import com.quavidex.dorosin.scene.dialog.action.ActionSeleDeviceDialogFragment;
import com.quavidex.dorosin.scene.dialog.action.ActionSelectDialogFragment;
import com.quavidex.dorosin.scene.dialog.action.ActionSendSmsDialogFragment;
import com.quavidex.dorosin.scene.dialog.action.ActionSwitchDialogFragment;
import com.quavidex.dorosin.scene.dialog.action.DeviceActionDialogFragment;
import com.quavidex.dorosin.scene.dialog.action.SceneActionConditionsFragment;
import com.quavidex.dorosin.scene.dialog.condition.ConditionSeleDeviceDialogFragment;
import com.quavidex.dorosin.scene.dialog.condition.ConditionSelectDialogFragment;
import com.quavidex.dorosin.scene.dialog.condition.DeviceConditionDialogFragment;
import com.quavidex.dorosin.scene.entity.SceneInfo;
import com.quavidex.dorosin.scene.entity.SceneListV2DTO;
import com.swipe.SwipeMenuRecyclerView;

import butterknife.BindView;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 创建或修改场景
 */

public class SceneActivity extends BaseActivity {
    private static final String TAG = "SceneActivity";

    /**
     * Intent key for the position of the scene in the caller's list; it is read back with -1 as
     * the default.
     */
    private static final String EXTRA_SCENE_EDITPOSITION = "extra_scene_editposition";

    @BindView(R.id.scene_name)
    TextView mSceneName;
    @BindView(R.id.rv_action)
    SwipeMenuRecyclerView rvAction;
    @BindView(R.id.rv_condition)
    SwipeMenuRecyclerView rvCondition;
    @BindView(R.id.tv_delete)
    TextView mDelete;
    @BindView(R.id.condition)
    TextView mCondition;
    @BindView(R.id.add_new_condition)
    LinearLayout llAddCondition;
    @BindView(R.id.img_add)
    ImageView imgAdd;
    @BindView(R.id.img_enter)
    ImageView imgEnter;
    @BindView(R.id.tv_add_new_condition)
    TextView tvAddNewCondition;


    /**
     * Stays -1 when launched without a list position. initView uses it to decide whether to fetch
     * the full scene, and it travels back unchanged in every EventMessage so the list screen can
     * find the row.
     */
    private int editPosition = -1;
    /**
     * Last choice from the switch dialog. Choice 0 becomes setOpen(1) and anything else
     * setOpen(0), so the default 0 means "turn on". refreshActions builds a PowerSwitch action
     * only while this is not -1.
     */
    private int mSwitchChoice = 0;// 是否开关

    /**
     * Scene being edited or built. It is null until initData replaces a null launch value with a
     * new SceneInfo, and getSceneInfo() replaces it with the server copy.
     */
    private SceneInfo mSceneInfo;
    /**
     * Device currently being configured across the action dialog chain. It is cleared when a new
     * action starts and replaced by each device-picker or select-dialog result.
     */
    private IotDevice mIotDevice;
    private ActionAdapter mActionAdapter;
    private ConditionAdapter mConditionAdapter;

    /**
     * Working copies of the conditions and actions. Dialogs and list callbacks edit these, and
     * saveScene copies them into mSceneInfo only at save time.
     */
    List<SceneInfo.CaConditionsJsonBean> mCaConditionsJson = new ArrayList<>();// 场景条件
    List<SceneInfo.ActionsJsonBean> mActions = new ArrayList<>();// 多个设备动作
    /**
     * Existing scenes with their fetched details attached, read only by judgeWhetherLoop.
     */
    List<SceneListV2DTO.SceneBean.ScenesBean> mScene1 = new ArrayList<>();

    /**
     * Reset to false before each loop check; judgeWhetherLoop sets it to true to stop the save.
     */
    private boolean isLoop; // 判断创建场景条件是否联动
    /**
     * Set in initData: false when no scene was passed in, true otherwise. It picks updateScene
     * over createScene.
     */
    private boolean isEditMode; // 编辑模式

    /**
     * 跳转到创建或修改场景
     * 跳转到修改就要send SceneInfo 跳转到创建，sceneInfo就是null
     */
    public static void startActivity(Activity activity, SceneInfo sceneInfo, int editPosition) {
        // A null sceneInfo opens the screen in create mode; a non-null one opens it for editing
        // the given scene.
        Intent intent = new Intent(activity, SceneActivity.class);
        intent.putExtra(EXTRA_SCENE_INFO, sceneInfo);
        intent.putExtra(EXTRA_SCENE_EDITPOSITION, editPosition);
        activity.startActivity(intent);
    }

    /**
     * Receives EventBus messages only between the register call in initAllMembersData and the
     * unregister in onDestroy.
     */
    @Subscribe
    public void onEventMessage(EventMessage message) {
        "refresh_scene_action".equals(message.getMessage());
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_scene;
    }

    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {// 判断从何处启动此页面
        // Reads both launch extras before any view setup, because initView and initData depend on
        // them.
        editPosition = getIntent().getIntExtra(EXTRA_SCENE_EDITPOSITION, -1);
        mSceneInfo = (SceneInfo) getIntent().getSerializableExtra(EXTRA_SCENE_INFO);

        // initRecyclerView must run before initView, because initData pushes lists into both
        // adapters through sceneChange.
        initTitle();
        initRecyclerView();
        initView();

        // Registration is matched by the unregister in onDestroy.
        EventBus.getDefault().register(this); // 初始化EvenBus 注册主题订阅者
        // Starts the background load of existing scenes. judgeWhetherLoop can only check scenes
        // whose detail has arrived before the user saves.
        getSceneList();
    }

    /**
     * 获取已有场景列表，用于判断新场景是否构成联动
     */
    private void getSceneList() {
        HttpApi.getSceneList(1, 200).subscribe(new Observer<SceneListV2DTO>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(SceneListV2DTO result) {
                // Only the scenes under getScene1 are collected; a null group or a null scene list
                // leaves mScene1 empty.
                SceneListV2DTO.SceneBean scene1 = result.getScene1();
                if (scene1 != null) {
                    List<SceneListV2DTO.SceneBean.ScenesBean> scenes = scene1.getScenes();
                    if (scenes != null) {
                        for (SceneListV2DTO.SceneBean.ScenesBean scenesBean : scenes) {
                            // The detail callbacks attach results to mScene1 entries matched by
                            // id, so a result can be attached only once the addAll below has run.
                            getSceneInfo(scenesBean);
                        }
                        mScene1.addAll(scenes);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "getSceneList onError: " + e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Fetches one scene's full detail, converts its actions and conditions with
     * transformActionAndConditions, and attaches it to every mScene1 entry with the same id.
     * Failures are only logged, so that scene is skipped by judgeWhetherLoop.
     */
    private void getSceneInfo(SceneListV2DTO.SceneBean.ScenesBean scenesBean) {
        HttpApi.getSceneInfo(scenesBean.getId(), scenesBean.getGroupId()).subscribe(new Observer<SceneInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(SceneInfo result) {
                // Ignores results that arrive after the activity is destroyed.
                if (mDestroy) {
                    return;
                }
                if (result == null) {
                    dismissWithFailure(R.string.get_scene_fail);
                    return;
                }
                result.transformActionAndConditions();
                for (SceneListV2DTO.SceneBean.ScenesBean bean : mScene1) {
                    if (bean.getId().equals(scenesBean.getId())) {
                        bean.setSceneInfo(result);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "getSceneInfo onError: " + e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Click dispatcher for the screen's rows. Each branch except home creates a fresh dialog, sets
     * its confirm callback, and sets the shared cancel listener, which closes every dialog that is
     * still open.
     */
    public void onClick(View v) {
        if (R.id.home == v.getId()) {
            finish();
        } else if (R.id.add_action_editing == v.getId()) {// 添加动作
            // Clears any device left from an earlier action, so this chain starts with no device
            // until the picker returns one.
            mIotDevice = null;
            mDeviceActionDialogFragment = new DeviceActionDialogFragment();
            mDeviceActionDialogFragment.show(getSupportFragmentManager(), "");
            mDeviceActionDialogFragment.setOnConfirmInterface(getOnDeviceActionCallbackInterface());
            mDeviceActionDialogFragment.setOnCancelListener(listener);
        } else if (R.id.add_new_condition == v.getId()) {  // 添加条件
            mDeviceConditionDialogFragment = new DeviceConditionDialogFragment();
            mDeviceConditionDialogFragment.show(getSupportFragmentManager(), "");
            mDeviceConditionDialogFragment.setOnConfirmInterface(getOnDeviceConditionCallbackInterface());
            // Reads mSceneInfo's group id, so mSceneInfo must already be set by initData. The
            // dialog gets false when the scene's group id is "1".
            mDeviceConditionDialogFragment.setEnable(!mSceneInfo.getGroupId().equals("1"));
            mDeviceConditionDialogFragment.setOnCancelListener(listener);
        } else if (R.id.scene_description == v.getId()) {// 修改场景描述
            mSceneDescriptionDialogFragment = new SceneDescriptionDialogFragment();
            // Preloads the dialog with the name currently on screen, which is the only place the
            // name is kept until saving.
            mSceneDescriptionDialogFragment.setDescription(mSceneName.getText().toString());
            mSceneDescriptionDialogFragment.show(getSupportFragmentManager(), "");
            mSceneDescriptionDialogFragment.setOnConfirmInterface(getOnSceneDescriptionCallbackInterface());
            mSceneDescriptionDialogFragment.setOnCancelListener(listener);
        } else if (R.id.condition == v.getId() || R.id.condition_icon == v.getId()) {// 条件触发的任何都执行  or  条件触发所有都执行
            mSceneActionConditionsFragment = new SceneActionConditionsFragment();
            mSceneActionConditionsFragment.show(getSupportFragmentManager(), "");
            mSceneActionConditionsFragment.setOnConfirmInterface(getOnConditionsCallbackInterface());
            mSceneActionConditionsFragment.setOnCancelListener(listener);
        } else if (R.id.tv_delete == v.getId()) { // 删除场景
            mSceneDeleteDialogFragment = new SceneDeleteDialogFragment();
            // Shows the current scene description in the confirmation dialog.
            mSceneDeleteDialogFragment.setSceneName(mSceneInfo.getDescription());
            mSceneDeleteDialogFragment.setOnConfirmInterface(getOnDeleteCallbackInterface());
            mSceneDeleteDialogFragment.show(getSupportFragmentManager(), "");
            mSceneDeleteDialogFragment.setOnCancelListener(listener);
        }
    }

    private SceneDeleteDialogFragment.OnCallbackInterface getOnDeleteCallbackInterface() { // 确认删除场景
        // Confirming in the delete dialog ignores its arguments and goes straight to sceneDelete.
        return (view, result) -> sceneDelete();
    }


    /**
     * 删除场景
     * 1、跳转到本界面，获取到position
     * 2、从本界面确认删除，返回到场景列表的界面
     * 3、EvenBus 发布消息给场景列表界面
     * 4、场景列表界面接受到消息，确认删除
     */
    private void sceneDelete() {
        // No server call is made here; the scene and its list position are posted, and the list
        // screen does the removal after this activity finishes.
        if (mDestroy) {
            return;
        }
        EventBus.getDefault().post(new EventMessage("event_delete_scene",
                mSceneInfo, editPosition));
        finish();
    }

    private SceneDescriptionDialogFragment mSceneDescriptionDialogFragment;

    private SceneDescriptionDialogFragment.OnCallbackInterface getOnSceneDescriptionCallbackInterface() {// 修改场景描述回调
        return (view, description) -> {
            // The TextView is the only store of the new name; saveScene reads it back from here.
            mSceneName.setText(description);
            mSceneDescriptionDialogFragment.dismissAllowingStateLoss();
        };
    }


    private SceneActionConditionsFragment mSceneActionConditionsFragment;

    private SceneActionConditionsFragment.OnCallbackInterface getOnConditionsCallbackInterface() {// 条件模式回调
        return (view, whichButton) -> {
            if (null != mCondition) {
                // Button 0 shows the "any condition" label and any other button shows the "all
                // conditions" label. saveScene later turns the label text back into "any" or "all"
                // by comparing strings.
                mCondition.setText(getString(whichButton == 0 ? R.string.if_any_of_the_conditions_are_met : R.string.when_all_conditions_are_met));
            }
        };
    }

    private DeviceActionDialogFragment mDeviceActionDialogFragment;

    private DeviceActionDialogFragment.OnCallbackInterface getOnDeviceActionCallbackInterface() {// 动作选择控制设备，通知
        // First step of adding an action. "Device function" leads to the device picker, and "send
        // notification" leads to the message dialog. Other ids do nothing.
        return view -> {
            switch (view.getId()) {
                case R.id.device_execution_function:// 执行设备功能
                    mActionSeleDeviceDialogFragment = new ActionSeleDeviceDialogFragment();
                    mActionSeleDeviceDialogFragment.show(getSupportFragmentManager(), "");
                    mActionSeleDeviceDialogFragment.setOnConfirmInterface(getOnActionSelectDeviceInterface(view));
                    mActionSeleDeviceDialogFragment.setOnCancelListener(listener);
                    break;
                case R.id.send_notification: // 发送通知
                    mActionSendSmsDialogFragment = new ActionSendSmsDialogFragment();
                    mActionSendSmsDialogFragment.show(getSupportFragmentManager(), "");
                    mActionSendSmsDialogFragment.setOnConfirmInterface(getOnActionSendSmsConfirmInterface());
                    mActionSendSmsDialogFragment.setOnCancelListener(listener);
                    break;

            }
        };
    }


    private ActionSendSmsDialogFragment mActionSendSmsDialogFragment;

    private ActionSendSmsDialogFragment.OnCallbackInterface getOnActionSendSmsConfirmInterface() {// 发送通知动作
        return (view, result) -> {
            // Passing a message with no device means only the notification branch of
            // refreshActions runs, replacing any earlier notification action.
            refreshActions(result, null);
            dismissAllowing(mDeviceActionDialogFragment);
            dismissAllowing(mActionSeleDeviceDialogFragment);
        };
    }

    private ActionSelectDialogFragment mActionSelectDialogFragment;

    private ActionSeleDeviceDialogFragment mActionSeleDeviceDialogFragment;

    private ActionSeleDeviceDialogFragment.OnCallbackInterface getOnActionSelectDeviceInterface(View v) {// 选择设备回调
        return (view, result) -> {
            // Stores the picked device for the later dialogs. It then disables the switch option
            // when that device already has a PowerSwitch condition, so one device cannot be both
            // the switch trigger and the switch target of the same scene.
            mIotDevice = result;
            switch (v.getId()) {
                case R.id.device_execution_function:
                    mActionSelectDialogFragment = new ActionSelectDialogFragment();
                    mActionSelectDialogFragment.show(getSupportFragmentManager(), "");
                    mActionSelectDialogFragment.setOnConfirmInterface(getOnActionSelectConfirmInterface());
                    mActionSelectDialogFragment.setOnCancelListener(listener);
                    for (SceneInfo.CaConditionsJsonBean bean : mCaConditionsJson) {
                        if (mIotDevice.getIotId().equals(bean.getParams().getIotId()) && "PowerSwitch".equals(bean.getParams().getPropertyName())) {
                            mActionSelectDialogFragment.setSwitchIsEnable(false);
                        }
                    }
                    break;
            }
        };
    }

    private DeviceConditionDialogFragment mDeviceConditionDialogFragment;
    private ConditionSelectDialogFragment conditionSelectDialogFragment;// 条件设备选中
    private ConditionSeleDeviceDialogFragment conditionSeleDeviceDialogFragment;// 选择设备条件

    /**
     * Handles the three trigger types. "Device trigger" runs picker, then property select, then
     * on/off dialog, and adds a device condition on confirm. "Timed trigger" opens the timing
     * screen, whose result is handled in onActivityResult. "Manual trigger" replaces all
     * conditions with one blank entry and locks adding.
     */
    private DeviceConditionDialogFragment.OnCallbackInterface getOnDeviceConditionCallbackInterface() {// 条件触发介面回调
        return view -> {
            switch (view.getId()) {
                case R.id.ll_device_trigger:// 设备触发
                    conditionSeleDeviceDialogFragment = new ConditionSeleDeviceDialogFragment();
                    conditionSeleDeviceDialogFragment.show(getSupportFragmentManager(), "");
                    conditionSeleDeviceDialogFragment.setOnCancelListener(listener);
                    conditionSeleDeviceDialogFragment.setOnConfirmInterface((view1, result) -> {// 设置条件选择设备回调
                        conditionSelectDialogFragment = new ConditionSelectDialogFragment();
                        conditionSelectDialogFragment.show(getSupportFragmentManager(), "");
                        conditionSelectDialogFragment.setOnCancelListener(listener);
                        for (SceneInfo.ActionsJsonBean bean : mActions) {
                            // Mirrors the check in the action flow: the switch property is
                            // disabled when the chosen device is already the target of a
                            // PowerSwitch action.
                            if (result.getIotId().equals(bean.getParams().getIotId()) && "PowerSwitch".equals(bean.getParams().getPropertyName())) {
                                conditionSelectDialogFragment.setSwitchIsEnable(false);
                            }
                        }
                        conditionSelectDialogFragment.setOnConfirmInterface(view2 -> {// 设置条件选中的回调
                            mActionSwitchDialogFragment = new ActionSwitchDialogFragment();
                            mActionSwitchDialogFragment.show(getSupportFragmentManager(), "");
                            mActionSwitchDialogFragment.setTitle(getResources().getString(R.string.conditional_editing));
                            mActionSwitchDialogFragment.setOnCancelListener(listener);
                            mActionSwitchDialogFragment.setOnConfirmInterface((view3, result1) -> {// 动作选择开关回调
                                // Only the sure button commits; other ids reaching this callback
                                // change nothing.
                                if (view3.getId() == R.id.sure) {
                                    // Switch choice 0 maps to open 1 and any other choice to 0.
                                    // For example, choice 0 produces a condition with compareValue
                                    // 1 once refreshCaConditions reads isOpen.
                                    result.setOpen(result1 == 0 ? 1 : 0);
                                    refreshCaConditions("1", null, result);// 条件触发
                                    dismissAllowing(mActionSwitchDialogFragment);
                                    dismissAllowing(conditionSelectDialogFragment);
                                    dismissAllowing(conditionSeleDeviceDialogFragment);
                                    // Closes the four dialogs of this chain once the condition is
                                    // committed.
                                    dismissAllowing(mDeviceConditionDialogFragment);
                                }
                            });
                        });
                    });
                    break;
                case R.id.ll_timed_trigger:// 定时触发
                    // 定时条件编辑
                    SceneTimingActivity.startActivity(SceneActivity.this, null);
                    // Marks the next timing result as a new condition, so onActivityResult rejects
                    // it if a timer condition already exists.
                    isAddNewCondition = true;
                    break;
                case R.id.ll_manual_trigger:// 手动触发
                    // Group "0" clears every condition and adds one blank entry, so a manual scene
                    // never has other triggers alongside.
                    refreshCaConditions("0", null, null);// - 条件触发  - 手动的瞬间 把条件源给清空掉
                    setAddConditionEnabled(false);// - 条件触发 - 手动就关闭添加选项
                    break;
            }
        };
    }

    /**
     * Enabled state drives the add-condition row and its text, and selected state drives the two
     * icons. The row is disabled for manual scenes and re-enabled when a condition is deleted.
     */
    private void setAddConditionEnabled(boolean enabled) {
        llAddCondition.setEnabled(enabled);
        tvAddNewCondition.setEnabled(enabled);
        imgAdd.setSelected(enabled);
        imgEnter.setSelected(enabled);
    }


    /**
     * Null-tolerant dismissal that allows state loss, so it works on dialogs that were never
     * created. It can also run after the activity's state has been saved.
     */
    private void dismissAllowing(ResolveShowBugDialogFragment fragment) {
        if (fragment != null) {
            fragment.dismissAllowingStateLoss();
        }
    }


    private ActionSwitchDialogFragment mActionSwitchDialogFragment;

    /**
     * Commits a switch choice only on sure. The choice goes into mSwitchChoice, which is reused
     * when the select dialog is confirmed, and into the device's open flag, then the actions are
     * rebuilt.
     */
    private ActionSwitchDialogFragment.OnCallbackInterface getOnActionSwitchConfirmInterface() {// 动作选择开关回调
        return (view, result) -> {
            if (view.getId() == R.id.sure) {
                mSwitchChoice = result;// 用于保存开关 后面判断 执行设备
                if (null != mIotDevice) {
                    mIotDevice.setOpen(result == 0 ? 1 : 0); // 设置开关状态
                }
                refreshActions(null, mIotDevice);
            }
        };
    }

    private ActionModeDialogFragment mActionModeDialogFragment;

    /**
     * Stores the chosen mode on the device. Mode 0 enables the humidity row at full opacity, and
     * any other mode disables it at half opacity, matching refreshActions, which keeps a humidity
     * action only for mode 0.
     */
    private ActionModeDialogFragment.OnCallbackInterface getOnActionModeConfirmInterface() {// 动作选择模式回调
        return (view, result) -> {
            if (null != mIotDevice) {
                mIotDevice.setWorkMode(result);
            }

            // 模式关联湿度 手动模式，湿度可修改 自动模式 湿度不可修改
            if (null != mActionSelectDialogFragment) {
                LinearLayout humiditySetting = mActionSelectDialogFragment.getHumiditySetting();
                if (null != humiditySetting) {
                    humiditySetting.setEnabled(result == 0);
                    if (result == 0) {
                        humiditySetting.setAlpha(1.0f);
                    } else {
                        humiditySetting.setAlpha(0.5f);
                    }
                }
            }

            refreshActions(null, mIotDevice);
        };
    }

    private ActionHumidityDialogFragment mActionHumidityDialogFragment;

    /**
     * Stores the target humidity on the device and rebuilds its actions. The humidity action is
     * added only when the device's mode is 0, and it is removed otherwise.
     */
    private ActionHumidityDialogFragment.OnCallbackInterface getOnActionHumidityConfirmInterface() {// 动作选择湿度回调
        return (view, result) -> {
            if (null != mIotDevice) {
                mIotDevice.setTargetHumidity(result);
            }
            refreshActions(null, mIotDevice);
        };
    }

    /**
     * Callback of the per-device select dialog. A non-null result replaces mIotDevice. On sure, it
     * applies the stored switch choice, rebuilds the actions and closes every dialog. The row ids
     * open the switch, mode or humidity sub-dialogs for mIotDevice, so mIotDevice must be non-null
     * by then.
     */
    private ActionSelectDialogFragment.OnCallbackInterface getOnActionSelectConfirmInterface() {// 动作选择介面回调
        return (view, result) -> {
            if (null != result) {
                mIotDevice = result;
            }

            // 确认时按当前开关状态生成动作
            if (view.getId() == R.id.sure) {
                if (null != mIotDevice) {
                    // Applies the switch choice kept from the switch dialog: 0 becomes open 1,
                    // anything else 0.
                    mIotDevice.setOpen(mSwitchChoice == 0 ? 1 : 0); // 设置开关状态
                }
                refreshActions(null, mIotDevice);
                dismissAllowing();
            }

            switch (view.getId()) {
                case R.id.switching_machine:// 开关机
                    mActionSwitchDialogFragment = new ActionSwitchDialogFragment();
                    mActionSwitchDialogFragment.show(getSupportFragmentManager(), "");
                    mActionSwitchDialogFragment.setOnConfirmInterface(getOnActionSwitchConfirmInterface());
                    mActionSwitchDialogFragment.setDisplay(mIotDevice.isOpen() ? 1 : 0);
                    mActionSwitchDialogFragment.setOnCancelListener(listener);
                    mActionSwitchDialogFragment.setIotDevice(mIotDevice);
                    break;
                case R.id.mode_selection:// 模式选择
                    mActionModeDialogFragment = new ActionModeDialogFragment();
                    mActionModeDialogFragment.show(getSupportFragmentManager(), "");
                    mActionModeDialogFragment.setOnConfirmInterface(getOnActionModeConfirmInterface());
                    mActionModeDialogFragment.setOnCancelListener(listener);
                    mActionModeDialogFragment.setIotDevice(mIotDevice);
                    break;
                case R.id.humidity_setting:// 湿度设置
                    mActionHumidityDialogFragment = new ActionHumidityDialogFragment();
                    mActionHumidityDialogFragment.show(getSupportFragmentManager(), "");
                    mActionHumidityDialogFragment.setOnConfirmInterface(getOnActionHumidityConfirmInterface());
                    mActionHumidityDialogFragment.setOnCancelListener(listener);
                    mActionHumidityDialogFragment.setIotDevice(mIotDevice);
                    break;
            }
        };
    }

    /**
     * Dismisses every dialog field this activity holds. It is used both after a confirmed action
     * and as the shared cancel listener, so cancelling any step closes the whole chain.
     */
    private void dismissAllowing() {
        dismissAllowing(mActionSelectDialogFragment);
        dismissAllowing(mActionSeleDeviceDialogFragment);
        dismissAllowing(mDeviceActionDialogFragment);
        dismissAllowing(mDeviceConditionDialogFragment);
        dismissAllowing(mActionSendSmsDialogFragment);
        dismissAllowing(mSceneDeleteDialogFragment);
        dismissAllowing(mSceneActionConditionsFragment);
        dismissAllowing(mActionHumidityDialogFragment);
        dismissAllowing(mActionModeDialogFragment);
        dismissAllowing(mActionSwitchDialogFragment);
        dismissAllowing(conditionSeleDeviceDialogFragment);
        dismissAllowing(conditionSelectDialogFragment);
        dismissAllowing(mSceneDescriptionDialogFragment);
    }

    private SceneDeleteDialogFragment mSceneDeleteDialogFragment;
    /**
     * Every dialog gets this listener, so backing out of any single dialog also closes the dialogs
     * beneath it.
     */
    DialogInterface.OnCancelListener listener = dialog -> dismissAllowing();

    private ActionAdapter.OnItemClickListener mActionOnItemClickLListener = new ActionAdapter.OnItemClickListener() {
        @Override
        public void onItemDelAction(SceneInfo.ActionsJsonBean actionsJsonBean, int position) {
            // removeAction drops all per-property beans behind a grouped row, then the adapter is
            // refreshed with the remaining actions and the current conditions.
            removeAction(actionsJsonBean);
            mActionAdapter.sceneChange(mActions, mCaConditionsJson);
        }

        // Reopens the select dialog for an existing device action, preset with the device and its
        // work mode. mIotDevice is not set here; the dialog's confirm callback takes the device
        // from its result when that result is non-null.
        @Override
        public void onItemDeviceAction(IotDevice iotDevice, int workMode) {
            mActionSelectDialogFragment = new ActionSelectDialogFragment();
            mActionSelectDialogFragment.show(getSupportFragmentManager(), "");
            mActionSelectDialogFragment.setOnConfirmInterface(getOnActionSelectConfirmInterface());
            mActionSelectDialogFragment.setIotDevice(iotDevice);
            mActionSelectDialogFragment.setMode(workMode);
            mActionSelectDialogFragment.setOnCancelListener(listener);

            // The same rule as in the add flow: a device that is already a PowerSwitch condition
            // cannot be given a switch action.
            for (SceneInfo.CaConditionsJsonBean bean : mCaConditionsJson) {
                if (iotDevice.getIotId().equals(bean.getParams().getIotId()) && "PowerSwitch".equals(bean.getParams().getPropertyName())) {
                    mActionSelectDialogFragment.setSwitchIsEnable(false);
                }
            }
        }
    };

    private ConditionAdapter.OnItemClickListener mConditionOnItemClickLListener = new ConditionAdapter.OnItemClickListener() {
        @Override
        public void onItemDelAction(int position) { // 移除条件
            // Removes by adapter position, so positions in the adapter must match
            // mCaConditionsJson, which every sceneChange call keeps true by passing this list.
            mCaConditionsJson.remove(position);
            mConditionAdapter.sceneChange(mCaConditionsJson, mSceneInfo.getGroupId());

            // Deleting a condition re-enables adding, which undoes the lock set for manual scenes.
            if (!llAddCondition.isEnabled()) {
                setAddConditionEnabled(true);
            }
        }

        @Override
        public void onItemClick(int position, SceneInfo.CaConditionsJsonBean.ParamsBean paramsBean) { // 编辑某条设备条件
            // Rebuilds the device from the manager by id, carries the condition's compare value
            // over as its open state, and re-adds it through refreshCaConditions. That call
            // replaces the old condition for the same device instead of duplicating it.
            IotDevice iotDevice = AliDeviceManager.getInstance().getDeviceWithIotId(paramsBean.getIotId());
            iotDevice.setOpen(paramsBean.getCompareValue());
            refreshCaConditions("1", null, iotDevice);
        }
    };

    /**
     * 保存场景信息
     */
    private void saveScene() {
        // Checks run in order: non-empty name, at least one action, at least one condition. Each
        // failure shows its own toast and stops before anything is changed or sent.
        if (mDestroy) {
            return;
        }
        String description = mSceneName.getText().toString().trim(); // 场景名称
        if (TextUtils.isEmpty(description)) {
            displayToast(R.string.toast_scenename_no_empty);
            return;
        }

        if (null == mSceneInfo || mActions.size() == 0) { // 添加动作
            displayToast(R.string.toast_add_scene_action);
            return;
        }

        if (mCaConditionsJson.size() == 0) { // 添加条件
            displayToast(R.string.toast_add_scene_condition);
            return;
        }

        // The working lists and the name go into mSceneInfo only here. The name doubles as
        // description and name, and the icon URL, color and enabled flag are the same for every
        // saved scene.
        mSceneInfo.setCaConditionsJson(mCaConditionsJson);
        mSceneInfo.setActionsJson(mActions);
        mSceneInfo.setDescription(description);
        mSceneInfo.setName(description);
        mSceneInfo.setIcon("http://gaic.alicdn.com/ztms/cloud-intelligence-icons/icons/scene_img_choice_icon_13.png");
        mSceneInfo.setIconColor("#4387FF");
        mSceneInfo.setEnable(true);

        String mode = mCondition.getText().toString() ;// 模式
        // Mode is written only for group "1" scenes. For example, when the label equals the "if
        // any" text the mode is "any"; any other text gives "all".
        if (mSceneInfo.getGroupId().equals("1")){
            mSceneInfo.setMode(getString(R.string.if_any_of_the_conditions_are_met).equals(mode) ? "any" : "all");
        }

        // 判断所添加的场景是否构成联动
        isLoop = false;
        // A detected loop has already shown its toast inside judgeWhetherLoop, so the save just
        // stops.
        judgeWhetherLoop();

        if (isLoop) return;

        if (isEditMode) { // 进入修改模式
            updateScene();
        } else {
            createScene();
        }

    }

    /**
     * Looks for mutual triggering between the new scene and each existing scene with loaded
     * detail. One of the existing scene's conditions must match one of our actions, and one of its
     * actions must match one of our conditions; a match means same device, same property name and
     * equal value. For example, existing "if A power is 1 then set B power 1" and new "if B power
     * is 1 then set A power 1" would form a loop.
     */
    private void judgeWhetherLoop() {
        for (SceneListV2DTO.SceneBean.ScenesBean scenesBean : mScene1) {
            if (scenesBean.getSceneInfo() != null) {
                List<SceneInfo.CaConditionsJsonBean> caConditionsJson = scenesBean.getSceneInfo().getCaConditionsJson();
                List<SceneInfo.ActionsJsonBean> actionsJson = scenesBean.getSceneInfo().getActionsJson();

                for (SceneInfo.CaConditionsJsonBean caConditionsJsonBean : caConditionsJson) {
                    for (SceneInfo.ActionsJsonBean actionsJsonBean : mActions) {
                        for (SceneInfo.ActionsJsonBean jsonActionsBean : actionsJson) {
                            for (SceneInfo.CaConditionsJsonBean jsonConditionsBean : mCaConditionsJson) {
                                // Entries without a device id, such as timer conditions, are
                                // skipped before any device comparison.
                                if (caConditionsJsonBean.getParams().getIotId()!=null) {
                                    if (caConditionsJsonBean.getParams().getIotId().equals(actionsJsonBean.getParams().getIotId()) && caConditionsJsonBean.getParams().getCompareValue() == actionsJsonBean.getParams().getPropertyValue() && caConditionsJsonBean.getParams().getPropertyName().equals(actionsJsonBean.getParams().getPropertyName())) {
                                        if (jsonActionsBean.getParams().getIotId()!=null) {
                                            if (jsonActionsBean.getParams().getIotId().equals(jsonConditionsBean.getParams().getIotId()) && jsonActionsBean.getParams().getPropertyName().equals(jsonConditionsBean.getParams().getPropertyName()) && jsonActionsBean.getParams().getPropertyValue() == jsonConditionsBean.getParams().getCompareValue()) {
                                                displayToast(getString(R.string.can_not_create_or_update));
                                                isLoop = true;
                                            }
                                        }

                                    }
                                }

                            }
                        }
                    }
                }
            }
        }
    }

    private void createScene() {
        showLoadingDialog();
        // On code 200 the returned data becomes the scene id. The scene is posted as
        // "refresh_scene" with the edit position for the list screen, and the activity closes;
        // other codes show the server's localized message and keep the screen open.
        HttpApi.createScene(mSceneInfo).subscribe(new Observer<IoTResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(IoTResponse result) {
                if (mDestroy) {
                    return;
                }
                if (result.getCode() == 200) {
                    mSceneInfo.setSceneId(result.getData().toString());
                    EventBus.getDefault().post(new EventMessage(
                            "refresh_scene", mSceneInfo, editPosition)); // 更新场景
                    dismissLoadingDialog();
                    finish();
                } else {
                    dismissLoadingDialog();
                    displayToast(result.getLocalizedMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "createScene onError: " + e.getMessage());
                if (!mDestroy) {
                    // The error message is compared with the "already exists" string resource to
                    // pick a dedicated toast; any other error shows its localized message.
                    if (getString(R.string.setting_already_exists).equals(e.getMessage())) {
                        displayToast(R.string.setting_already_exists);//已有此场景
                    } else {
                        displayToast(e.getLocalizedMessage());
                    }
                }

                dismissLoadingDialog();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void updateScene() {
        showLoadingDialog();
        // Same success handling as createScene, including taking the scene id from the response
        // data.
        HttpApi.updateScene(mSceneInfo).subscribe(new Observer<IoTResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(IoTResponse result) {
                if (mDestroy) {
                    return;
                }
                if (result.getCode() == 200) {
                    mSceneInfo.setSceneId(result.getData().toString());
                    EventBus.getDefault().post(new EventMessage("refresh_scene",
                            mSceneInfo, editPosition));
                    dismissLoadingDialog();
                    finish();
                } else {
                    dismissLoadingDialog();
                    displayToast(result.getLocalizedMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "updateScene onError: " + e.getMessage());
                if (!mDestroy) {
                    String error = e.getMessage();
                    // Errors are mapped by comparing the message with string resources: "already
                    // exists", "time expired", and a network-error toast for everything else.
                    if (getString(R.string.setting_already_exists).equals(error)) {
                        displayToast(R.string.setting_already_exists);//已有此场景
                    } else if (getString(R.string.time_already_expiration).equals(error)) {
                        displayToast(R.string.the_time_already_expiration); //时间已过期
                    } else {
                        displayToast(R.string.error_network_abort); //网络异常
                    }
                }

                dismissLoadingDialog();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void initTitle() {
        getTopTitleBar().setTitle(R.string.scene_configuration);
        getTopTitleBar().setDisplayShowHomeEnabled(true);
        // The text action in the title bar is the only path to saveScene.
        TitleBar.TextAction action = new TitleBar.TextAction(getString(R.string.define)) {
            @Override
            public void performAction(View view) {
                saveScene();
            }
        };
        getTopTitleBar().addAction(action);
    }

    /**
     * 场景信息没有名称且带有编辑位置时，先从网络获取完整场景信息，否则直接初始化数据
     */
    private void initView() {
        // A scene passed without a name but with a list position is treated as a summary that must
        // be fetched in full first. A passed scene that already has a name, or a null scene, is
        // initialized directly.
        if (mSceneInfo != null
                && TextUtils.isEmpty(mSceneInfo.getName())
                && editPosition != -1) {
            getSceneInfo();
        } else {
            initData();
        }
    }

    /**
     * Keeps the group id and scene id of the passed summary and writes them back onto the fetched
     * detail, which replaces mSceneInfo. A null result or an error closes the screen.
     */
    private void getSceneInfo() {
        String sceneGroupId = mSceneInfo.getGroupId();
        String sceneId = mSceneInfo.getSceneId();
        HttpApi.getSceneInfo(sceneId, sceneGroupId).subscribe(new Observer<SceneInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(SceneInfo result) {
                if (mDestroy) {
                    return;
                }
                if (result == null) {
                    dismissWithFailure(R.string.get_scene_fail);
                    finish();
                    return;
                }
                mSceneInfo = result;
                // Conversion must run before initData, which reads the converted action and
                // condition lists.
                mSceneInfo.transformActionAndConditions();
                mSceneInfo.setGroupId(sceneGroupId);
                mSceneInfo.setSceneId(sceneId);
                initData();
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "getSceneInfo onError: " + e.getMessage());
                dismissLoadingDialog();
                if (!mDestroy) {
                    displayToast(e.getLocalizedMessage());
                    finish();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void initData() {
        // Create mode: starts from an empty SceneInfo, hides the delete button while keeping its
        // space, and shows the add icons as selected.
        if (null == mSceneInfo) {// 如果是从添加场景到本界面
            isEditMode = false;
            mSceneInfo = new SceneInfo();
            mDelete.setVisibility(View.INVISIBLE);

            imgAdd.setSelected(true);// 触发添加选择
            imgEnter.setSelected(true);
        } else { // 修改已有场景
            mDelete.setVisibility(View.VISIBLE);
            isEditMode = true;

            if (mSceneInfo != null) {
                String description = mSceneInfo.getDescription();
                if (!TextUtils.isEmpty(description)) {
                    mSceneName.setText(description); // 场景名称
                }
                // Mode "all" shows the all-conditions label; any other value, including null,
                // shows the "any condition" label.
                mCondition.setText("all".equals(mSceneInfo.getMode()) ? R.string.when_all_conditions_are_met : R.string.if_any_of_the_conditions_are_met);
                List<SceneInfo.CaConditionsJsonBean> caConditionsJson = mSceneInfo.getCaConditionsJson();
                // A missing condition list is treated as empty so the manual-trigger case and the
                // copy below work the same way.
                if (caConditionsJson == null) {
                    caConditionsJson = new ArrayList<>();
                }
                // 条件组id == 0 时为手动触发，只保留一个空条件
                if (!TextUtils.isEmpty(mSceneInfo.getGroupId()) && mSceneInfo.getGroupId().equals("0")) {
                    SceneInfo.CaConditionsJsonBean bean = new SceneInfo.CaConditionsJsonBean();// 条件触发
                    caConditionsJson.clear();
                    caConditionsJson.add(bean);
                    setAddConditionEnabled(false);// 手动触发时不能再添加其他条件
                }
                mSceneInfo.setCaConditionsJson(caConditionsJson);
                mCaConditionsJson.clear();
                // Copies into the working list instead of sharing it, so edits before saving do
                // not touch mSceneInfo's list.
                mCaConditionsJson.addAll(caConditionsJson);
                mConditionAdapter.sceneChange(mCaConditionsJson, mSceneInfo.getGroupId()); // 模式

                List<SceneInfo.ActionsJsonBean> actionsJson = mSceneInfo.getActionsJson();
                mActions.clear();
                // Expects a non-null action list from mSceneInfo, since addAll rejects null.
                mActions.addAll(actionsJson);
                mActionAdapter.sceneChange(mActions, mCaConditionsJson);
                mConditionAdapter.setSelectGroupId(mSceneInfo.getGroupId());
            }
        }
    }

    /**
     * Creates both adapters before initView runs, so initData can push data into them.
     */
    private void initRecyclerView() {// 动作条件两个列表
        // 一、动作列表
        // 1、布局管理器
        // 2、适配器
        // 3、监听
        mActionAdapter = new ActionAdapter(this);
        rvAction.setLayoutManager(new LinearLayoutManager(this));
        rvAction.setAdapter(mActionAdapter);
        mActionAdapter.setOnItemClickListener(mActionOnItemClickLListener);

        // 二、条件列表
        // 1、布局管理器
        // 2、适配器
        // 3、监听
        mConditionAdapter = new ConditionAdapter(this);
        rvCondition.setLayoutManager(new LinearLayoutManager(this));
        rvCondition.setAdapter(mConditionAdapter);
        mConditionAdapter.setOnItemClickListener(mConditionOnItemClickLListener);
    }

    /**
     * A grouped row carries its per-property beans through getActionsJsonBeans; each is removed
     * from mActions by equality. A row without such beans is removed itself.
     */
    private void removeAction(SceneInfo.ActionsJsonBean actionsJsonBean) {// 移除动作
        List<SceneInfo.ActionsJsonBean> actionsJsonBeans = actionsJsonBean.getActionsJsonBeans(); // 获取多个设备配置信息
        if (actionsJsonBeans != null && actionsJsonBeans.size() > 0) {
            for (SceneInfo.ActionsJsonBean jsonBean : actionsJsonBeans) {
                mActions.remove(jsonBean);
            }
        } else {
            mActions.remove(actionsJsonBean);
        }

    }

    /**
     * Set only in the timed-trigger branch, and reset after a timing result is handled. It tells
     * onActivityResult that a second timer must be rejected, not swapped in.
     */
    private boolean isAddNewCondition; // 判断是否时从添加条件进入

    /**
     * 获取到所有的返回值，根据判断去做不同的处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mDestroy) {
            return;
        }
        // Result from the timing screen. Only RESULT_OK changes anything; the flag is reset for
        // any result code.
        if (requestCode == 1001) {// 从时间条件返回
            if (resultCode == RESULT_OK) {
                if (mDeviceConditionDialogFragment != null) {
                    mDeviceConditionDialogFragment.dismissAllowingStateLoss();
                }
                // 只能有一个定时
                for (int i = 0; i < mCaConditionsJson.size(); i++) {
                    // Only one timer condition is allowed. From the add path a second timer is
                    // refused with a toast; otherwise the old timer is removed so the new one
                    // replaces it.
                    if (mCaConditionsJson.get(i).getUri().contains("timer")) {
                        // 从添加条件进入
                        if (isAddNewCondition) {
                            ToastHelper.showToast(SceneActivity.this,
                                    getString(R.string.can_not_add_two_timer_trigger));
                            return;
                        } else {
                            mCaConditionsJson.remove(i);
                            break;
                        }
                    }
                }

                if (data != null) {
                    // The cron expression comes from the "CONDITION" extra and becomes a group "1"
                    // timer condition.
                    refreshCaConditions("1", data.getStringExtra("CONDITION"), null); //  条件触发 条件组id condition 定时条件
                }
            }
            isAddNewCondition = false;
        }
    }

    /**
     * Rebuilds a device's actions or the notification action. A device yields up to three
     * setProperty actions: PowerSwitch, WorkMode, TargetHumidity. Each replaces any earlier action
     * with the same device and property. For example, device X open in mode 0 with humidity 60
     * gives PowerSwitch 1, WorkMode 0, TargetHumidity 60. Callers pass either a message or a
     * device, since both branches fill the same action bean.
     */
    private void refreshActions(String message, IotDevice iotDevice) {// 动作刷新
        SceneInfo.ActionsJsonBean clientActionsBean = new SceneInfo.ActionsJsonBean();
        SceneInfo.ActionsJsonBean.ParamsBean paramsBean = new SceneInfo.ActionsJsonBean.ParamsBean();

        if (iotDevice != null && mSwitchChoice != -1) {
            boolean isSetProperty = true;
            // A device that already has a PowerSwitch condition gets no switch action, matching
            // the disabled switch option in the dialogs.
            for (SceneInfo.CaConditionsJsonBean bean : mCaConditionsJson) {// 执行设备的设备不能和条件栏中的设备相同
                if (iotDevice.getIotId().equals(bean.getParams().getIotId()) && "PowerSwitch".equals(bean.getParams().getPropertyName())) {
                    isSetProperty = false;
                }
            }
            // 开关机
            if (isSetProperty) {
                clientActionsBean.setUri("action/device/setProperty");
                paramsBean.setPropertyName("PowerSwitch");
                paramsBean.setIotId(iotDevice.getIotId());
                paramsBean.setPropertyValue(iotDevice.isOpen() ? 1 : 0);
                paramsBean.setDeviceNickName(iotDevice.getDeviceNickName());
                clientActionsBean.setParams(paramsBean);
                for (int i = 0; i < mActions.size(); i++) {
                    if (null != mActions.get(i).getParams()) {
                        if (paramsBean.getIotId().equals(mActions.get(i).getParams().getIotId()) && "PowerSwitch".equals(mActions.get(i).getParams().getPropertyName())) {
                            mActions.remove(i);
                        }
                    }
                }
                mActions.add(clientActionsBean);
            }

        }

        // A mode of -1 means no mode was chosen, so no WorkMode action is built.
        if (null != iotDevice && iotDevice.getMode() != -1) {

            // 模式
            SceneInfo.ActionsJsonBean workBean = new SceneInfo.ActionsJsonBean();
            SceneInfo.ActionsJsonBean.ParamsBean workParamsBean = new SceneInfo.ActionsJsonBean.ParamsBean();
            workBean.setUri("action/device/setProperty");
            workParamsBean.setPropertyName("WorkMode");
            workParamsBean.setIotId(iotDevice.getIotId());
            workParamsBean.setPropertyValue(iotDevice.getMode());
            workParamsBean.setDeviceNickName(iotDevice.getDeviceNickName());
            workBean.setParams(workParamsBean);
            for (int i = 0; i < mActions.size(); i++) {
                if (null != mActions.get(i).getParams()) {
                    if (workParamsBean.getIotId().equals(mActions.get(i).getParams().getIotId()) && "WorkMode".equals(mActions.get(i).getParams().getPropertyName())) {
                        mActions.remove(i);
                    }
                }
            }
            mActions.add(workBean);
        }
        if (iotDevice != null) {
            // Mode 0 (manual) allows a humidity action when a target other than -1 is set. Any
            // other mode removes an existing humidity action for the device, because automatic
            // mode does not take a target.
            if (iotDevice.getMode() == 0) {// 设置目标湿度，只有在手动模式下
                if (iotDevice.getTargetHumidity() != -1) {

                    SceneInfo.ActionsJsonBean humidityBean = new SceneInfo.ActionsJsonBean();
                    SceneInfo.ActionsJsonBean.ParamsBean humidityParamsBean = new SceneInfo.ActionsJsonBean.ParamsBean();
                    humidityBean.setUri("action/device/setProperty");
                    humidityParamsBean.setPropertyName("TargetHumidity");
                    humidityParamsBean.setIotId(iotDevice.getIotId());
                    humidityParamsBean.setDeviceNickName(iotDevice.getDeviceNickName());
                    humidityParamsBean.setPropertyValue(iotDevice.getTargetHumidity());
                    humidityBean.setParams(humidityParamsBean);

                    for (int i = 0; i < mActions.size(); i++) {
                        if (null != mActions.get(i).getParams()) {
                            if (humidityParamsBean.getIotId().equals(mActions.get(i).getParams().getIotId()) && "TargetHumidity".equals(mActions.get(i).getParams().getPropertyName())) {
                                mActions.remove(i);
                            }
                        }
                    }
                    mActions.add(humidityBean);
                }

            } else {
                for (int i = 0; i < mActions.size(); i++) {
                    if (null != mActions.get(i).getParams()) {

                        if (iotDevice.getIotId().equals(mActions.get(i).getParams().getIotId()) && "TargetHumidity".equals(mActions.get(i).getParams().getPropertyName())) {
                            mActions.remove(i);
                        }
                    }
                }
            }
        }

        // A non-empty message becomes an "action/mq/send" action. Every earlier action carrying a
        // message is removed first, so at most one notification remains.
        if (!TextUtils.isEmpty(message)) { // 发送通知动作
            clientActionsBean.setUri("action/mq/send");
            SceneInfo.ActionsJsonBean.ParamsBean.CustomDataBean customDataBean = new SceneInfo.ActionsJsonBean.ParamsBean.CustomDataBean();
            customDataBean.setMessage(message);
            paramsBean.setCustomData(customDataBean);
            clientActionsBean.setParams(paramsBean);
            Iterator<SceneInfo.ActionsJsonBean> actionIterator = mActions.iterator();
            while (actionIterator.hasNext()) {
                SceneInfo.ActionsJsonBean bean = actionIterator.next();
                if (null != bean.getParams()) {
                    if (null != bean.getParams().getCustomData()) {
                        if (!TextUtils.isEmpty(bean.getParams().getCustomData().getMessage())) {
                            actionIterator.remove();
                        }
                    }
                }
            }
            mActions.add(clientActionsBean);
        }
        // The adapter also gets the conditions so it can show each action against the existing
        // condition list.
        mActionAdapter.sceneChange(mActions, mCaConditionsJson);// 动作改变刷新动作列表 和已存在的条件列表
    }

    /**
     * 条件触发 --> 定时 条件， 选择设备 条件
     *
     * @param groupId      条件组id
     * @param timerTrigger 定时条件
     * @param iotDevice    选择设备条件
     */
    private void refreshCaConditions(String groupId, String timerTrigger, IotDevice iotDevice) {// 条件刷新 --> 增加条件就相当于增加到条件集合中去
        // Builds one condition for group "1": a cron timer when timerTrigger is non-empty, or a
        // PowerSwitch "==" device condition when a device is given. For group "0" the list is
        // cleared and a blank condition is added. For example, an open device D gives compareValue
        // 1 and uri condition/device/property.
        SceneInfo.CaConditionsJsonBean clientConditionsBean = new SceneInfo.CaConditionsJsonBean();
        if (groupId.equals("1")) { // - 条件触发
            SceneInfo.CaConditionsJsonBean.ParamsBean paramsBean = new SceneInfo.CaConditionsJsonBean.ParamsBean();
            if (!TextUtils.isEmpty(timerTrigger)) {
                paramsBean.setCron(timerTrigger);
                paramsBean.setCronType("quartz_cron");
                clientConditionsBean.setUri("condition/timer");
            }

            if (iotDevice != null) {
                clientConditionsBean.setUri("condition/device/property");
                paramsBean.setPropertyName("PowerSwitch"); // 设备条件属性为开关
                paramsBean.setCompareValue(iotDevice.isOpen() ? 1 : 0); // 判断现在是打开 还是关闭，true = 1，false = 0
                paramsBean.setCompareType("==");
                paramsBean.setProductKey(iotDevice.getProductKey());
                paramsBean.setDeviceName(iotDevice.getDeviceName());
                paramsBean.setIotId(iotDevice.getIotId());

            }
            clientConditionsBean.setParams(paramsBean);

        } else if (groupId.equals("0")) {// - 手动触发
            mCaConditionsJson.clear();
        }

        Iterator<SceneInfo.CaConditionsJsonBean> iterator = mCaConditionsJson.iterator();
        // 原来 条件 已存在
        while (iterator.hasNext()) {
            SceneInfo.CaConditionsJsonBean next = iterator.next();
            // Only device conditions are replaced: an old condition with the same device id is
            // removed before the new one is added. Timer conditions are never removed here.
            if (iotDevice != null && null != next.getParams().getIotId()) {
                if (next.getParams().getIotId().equals(iotDevice.getIotId())) {// 原来条件中存在的就移除
                    iterator.remove();
                }
            }
        }

        mCaConditionsJson.add(clientConditionsBean); // - 条件触发 条件刷新 先清除原来存在的 ， 集合添加新的条件
        // The scene's group id follows the last condition type added, which is what saveScene and
        // the condition dialog read later.
        mSceneInfo.setGroupId(groupId);
        mConditionAdapter.sceneChange(mCaConditionsJson, groupId);
    }


    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown so no EventBus message reaches a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Leaves without saving or posting any event; edits made on this screen are discarded.
        finish();
    }

}
