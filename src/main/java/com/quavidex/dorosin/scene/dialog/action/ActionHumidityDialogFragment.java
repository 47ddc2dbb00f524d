/*
 * Shows a bottom sheet with a 0 to 100 picker for a scene action's target humidity. The caller
 * passes the device and the callback before show. onCreateView sets up the window, binds the
 * views, sets the range and sets the starting value. Cancel and confirm both go to onViewClicked:
 * only confirm calls back, and both close the dialog.
 */
package com.quavidex.dorosin.scene.dialog.action;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.entity.IotDevice;
import com.quavidex.dorosin.common.widget.NumberPickerView;
import com.quavidex.dorosin.common.widget.ResolveShowBugDialogFragment;

/**
 * Picks a target humidity in percent, starting at the device's. Confirming hands the value to the
 * callback and closes.
 */
public class ActionHumidityDialogFragment extends ResolveShowBugDialogFragment {

    NumberPickerView npHumidity;

    private Unbinder mUnbinder;
    private OnCallbackInterface mOnCallbackInterface;
    private IotDevice mIotDevice;

    public interface OnCallbackInterface {
        void onCallback(View view, int result);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window setup runs before inflation because requestWindowFeature must come before the
        // dialog gets its content.
        initDialog();
        View view = inflater.inflate(R.layout.dialog_action_humidity, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // The maximum is set before the value so that the device's humidity falls inside the
        // picker's range when it is applied.
        npHumidity.setMaxValue(100);
        if (mIotDevice != null) {
            // With no device the picker keeps its initial value of 0.
            npHumidity.setValue(mIotDevice.getTargetHumidity());
        }
        return view;
    }

    private void initDialog() {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Zero padding and a transparent background let the layout fill the full width that the
        // next line sets.
        getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Anchors the dialog to the bottom edge, centred horizontally.
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    public void onViewClicked(View view) {
        // Both cancel and sure come here. Only sure with a callback passes the picker's current
        // value, for example 60 when the wheel stops on 60.
        if (view.getId() == R.id.sure && mOnCallbackInterface != null) {
            mOnCallbackInterface.onCallback(view, npHumidity.getValue());
        }
        // Closes in every case, including sure with no callback.
        dismissAllowingStateLoss();
    }

    public void setIotDevice(IotDevice iotDevice) {
        mIotDevice = iotDevice;
    }

    public void setOnConfirmInterface(OnCallbackInterface onCallbackInterface) {
        mOnCallbackInterface = onCallbackInterface;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the bound views. This is skipped when onCreateView never ran.
        if (mUnbinder != null) mUnbinder.unbind();
    }
}
