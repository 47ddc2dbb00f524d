/*
 * Shows a full-width dialog anchored at the bottom, whose rows choose which device setting an
 * action changes. Callers set the device, the mode override, the power-row flag and the callback
 * before the dialog is shown. onCreateView reads them only once, so later changes do not update
 * the rows. ButterKnife binds the rows and sends every click to onViewClicked, and onDestroy
 * releases that binding.
 */
package com.quavidex.dorosin.scene.dialog.action;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.entity.IotDevice;
import com.quavidex.dorosin.common.widget.ResolveShowBugDialogFragment;

/**
 * Lists what an action may set on a device: power, mode and target humidity. Each row, and the
 * confirm button, goes to the callback with the device. The humidity row works only in mode 0
 * (manual); the power row is off after setSwitchIsEnable(false).
 */
public class ActionSelectDialogFragment extends ResolveShowBugDialogFragment {

    LinearLayout mHumiditySetting;
    LinearLayout mSwitchingMachine;

    private Unbinder mUnbinder;
    private OnCallbackInterface mOnCallbackInterface;
    private IotDevice mIotDevice;
    private boolean isSwitchEnable = true;
    /**
     * The mode the humidity row follows; -1 takes the device's own mode.
     */
    private int mMode = -1;

    public interface OnCallbackInterface {
        void onCallback(View view, IotDevice result);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initDialog();
        View view = inflater.inflate(R.layout.dialog_action_select, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        mSwitchingMachine.setEnabled(isSwitchEnable);
        mSwitchingMachine.setAlpha(isSwitchEnable ? 1.0f : 0.5f);
        // An explicit setMode wins, then the device's own mode, then 0. For example, mMode -1 with
        // a device in mode 2 gives 2 and greys the humidity row. With no device and no mode the
        // result is 0, and the row stays active.
        int mode = mMode != -1 ? mMode : (mIotDevice != null ? mIotDevice.getMode() : 0);
        mHumiditySetting.setEnabled(mode == 0);
        mHumiditySetting.setAlpha(mode == 0 ? 1.0f : 0.5f);
        return view;
    }

    private void initDialog() {
        // requestWindowFeature only works before the dialog's content is set, which is why this
        // runs first in onCreateView. getDialog() must be non-null here, so the fragment has to be
        // shown as a dialog.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    public void onViewClicked(View view) {
        if (view.getId() == R.id.cancel) {
            dismissAllowingStateLoss();
        } else if (view.isEnabled() && mOnCallbackInterface != null) {
            mOnCallbackInterface.onCallback(view, mIotDevice);
        }
    }

    /**
     * Null until onCreateView binds the views, and null again after onDestroy unbinds them.
     */
    public LinearLayout getHumiditySetting() {
        return mHumiditySetting;
    }

    public void setIotDevice(IotDevice iotDevice) {
        mIotDevice = iotDevice;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setSwitchIsEnable(boolean enable) {
        isSwitchEnable = enable;
    }

    public void setOnConfirmInterface(OnCallbackInterface onCallbackInterface) {
        mOnCallbackInterface = onCallbackInterface;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) mUnbinder.unbind();
    }
}
