/*
 * Shows a full-width dialog anchored at the bottom, with two choice rows and a cancel button. The
 * callback must be set before a row is clicked. onViewClicked passes the clicked view itself, so
 * the receiver tells the rows apart by its id.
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
import com.quavidex.dorosin.common.widget.ResolveShowBugDialogFragment;

/**
 * Picks the kind of a new action: run a device function or send a notification. The chosen row
 * goes to the callback; the screens that follow close this dialog.
 */
public class DeviceActionDialogFragment extends ResolveShowBugDialogFragment {

    private Unbinder mUnbinder;
    private OnCallbackInterface mOnCallbackInterface;

    public interface OnCallbackInterface {
        void onCallback(View view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initDialog();
        View view = inflater.inflate(R.layout.dialog_device_action, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    private void initDialog() {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Zero decor padding and a transparent background let the layout's own background span the
        // full width at the bottom edge.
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
        } else if (mOnCallbackInterface != null) {
            mOnCallbackInterface.onCallback(view);
        }
    }

    public void setOnConfirmInterface(OnCallbackInterface onCallbackInterface) {
        mOnCallbackInterface = onCallbackInterface;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before onCreateView ran, when nothing was
        // bound; unbinding twice would throw.
        if (mUnbinder != null) mUnbinder.unbind();
    }
}
