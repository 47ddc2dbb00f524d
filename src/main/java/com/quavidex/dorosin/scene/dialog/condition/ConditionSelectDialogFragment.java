/*
 * Shows a full-width dialog anchored at the bottom, with a power-switch row and a cancel button.
 * setSwitchIsEnable and the callback are set before showing, and onCreateView reads the flag once
 * to grey out the row. Clicks reach onViewClicked by id, and a row click leaves the dialog open
 * for the receiver to close.
 */
package com.quavidex.dorosin.scene.dialog.condition;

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
import com.quavidex.dorosin.common.widget.ResolveShowBugDialogFragment;

/**
 * Picks the device property a condition watches; the power switch is the one offered. It is
 * greyed out and does nothing when setSwitchIsEnable(false) was called before showing.
 */
public class ConditionSelectDialogFragment extends ResolveShowBugDialogFragment {

    private Unbinder mUnbinder;
    private OnCallbackInterface mOnCallbackInterface;
    private boolean isSwitchEnable = true;

    public interface OnCallbackInterface {
        void onCallback(View view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initDialog();
        View view = inflater.inflate(R.layout.dialog_condition_select, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // The row has no bound field, so it is looked up again here by id to set its enabled state
        // and alpha.
        View switchingMachine = view.findViewById(R.id.switching_machine);
        switchingMachine.setEnabled(isSwitchEnable);
        switchingMachine.setAlpha(isSwitchEnable ? 1.0f : 0.5f);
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
        // Ids other than these two fall through with no effect.
        switch (view.getId()) {
            case R.id.cancel:
                // dismissAllowingStateLoss does not throw when the host's state has already been
                // saved.
                dismissAllowingStateLoss();
                break;
            case R.id.switching_machine:
                // Checking the flag as well as the disabled state keeps the callback from firing
                // for a greyed row, whatever delivers the click.
                if (isSwitchEnable && mOnCallbackInterface != null) {
                    mOnCallbackInterface.onCallback(view);
                }
                break;
        }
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
