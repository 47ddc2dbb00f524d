/*
 * Shows a full-width dialog anchored at the bottom, with an on/off radio pair under a title. The
 * title, device, current state and callback are set before showing, since onCreateView reads them
 * once to fill the title and check a radio button. Cancel and confirm clicks both land in
 * onViewClicked, which reports only on confirm and then closes.
 */
package com.quavidex.dorosin.scene.dialog.action;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.entity.IotDevice;
import com.quavidex.dorosin.common.widget.ResolveShowBugDialogFragment;

/**
 * Picks on or off. setDisplay takes the current state (1 on, 0 off); confirming hands the choice
 * to the callback as 0 for on and 1 for off, and closes.
 */
public class ActionSwitchDialogFragment extends ResolveShowBugDialogFragment {

    TextView mTitle;
    RadioButton rbOn;
    RadioButton rbOff;

    private Unbinder mUnbinder;
    private OnCallbackInterface mOnCallbackInterface;
    private String title;
    private IotDevice mIotDevice;
    /**
     * Defaults to 1, so the on button is checked when setDisplay is never called.
     */
    private int display = 1;

    public interface OnCallbackInterface {
        void onCallback(View view, int result);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initDialog();
        View view = inflater.inflate(R.layout.dialog_action_switch, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // An explicit title takes precedence over the device's nickname; with neither, the
        // layout's own text stays.
        if (title != null) {
            mTitle.setText(title);
        } else if (mIotDevice != null) {
            mTitle.setText(mIotDevice.getDeviceNickName());
        }
        // Only 1 checks on; any other value, such as 0 or 2, checks off, so exactly one button
        // starts checked.
        rbOn.setChecked(display == 1);
        rbOff.setChecked(display != 1);
        return view;
    }

    private void initDialog() {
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
        if (view.getId() == R.id.sure && mOnCallbackInterface != null) {
            // With on checked the callback gets 0, and with off it gets 1. This is the reverse of
            // setDisplay's encoding, where 1 means on.
            mOnCallbackInterface.onCallback(view, rbOn.isChecked() ? 0 : 1);
        }
        // Runs for cancel and confirm alike; with no callback set, confirm only closes the dialog.
        dismissAllowingStateLoss();
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public void setTitle(String title) {
        this.title = title;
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
        if (mUnbinder != null) mUnbinder.unbind();
    }
}
