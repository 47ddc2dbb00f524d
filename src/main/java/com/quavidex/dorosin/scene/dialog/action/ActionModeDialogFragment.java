/*
 * Shows a bottom sheet with a single-choice list of work modes for a scene action. The caller sets
 * the device and the callback before show. onCreateView sets up the window, binds the list, fills
 * it from R.array.mode and checks the device's current mode. Both buttons reach onViewClicked:
 * sure passes the checked row, and either button closes the dialog.
 */
package com.quavidex.dorosin.scene.dialog.action;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.entity.IotDevice;
import com.quavidex.dorosin.common.widget.ResolveShowBugDialogFragment;

/**
 * Picks a work mode from R.array.mode, whose index is the WorkMode value. Starts on the device's
 * mode; confirming hands the chosen index to the callback and closes.
 */
public class ActionModeDialogFragment extends ResolveShowBugDialogFragment {

    ListView mLvMode;

    private Unbinder mUnbinder;
    private OnCallbackInterface mOnCallbackInterface;
    private IotDevice mIotDevice;

    public interface OnCallbackInterface {
        void onCallback(View view, int result);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initDialog();
        View view = inflater.inflate(R.layout.dialog_action_mode, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // Single choice keeps exactly one row checked, and getCheckedItemPosition reads that row
        // on confirm.
        mLvMode.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mLvMode.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice,
                getResources().getStringArray(R.array.mode)));
        // With no device, the first mode is checked.
        int mode = mIotDevice != null ? mIotDevice.getMode() : 0;
        // Out-of-range modes fall back to row 0. With four modes, a mode of 4 or -1 checks row 0
        // and a mode of 2 checks row 2. getCount already knows the row count because the adapter
        // was set just above.
        mLvMode.setItemChecked(mode >= 0 && mode < mLvMode.getCount() ? mode : 0, true);
        return view;
    }

    /**
     * Full width with no padding, pinned to the bottom edge. requestWindowFeature runs first
     * because it must precede the content.
     */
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
            // Passes the checked row index, which is the WorkMode value. onCreateView checks a
            // row, so this is that row unless the user picked another one.
            mOnCallbackInterface.onCallback(view, mLvMode.getCheckedItemPosition());
        }
        // Closes on cancel and on sure alike.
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
        // Releases the bound list. This is skipped when no view was created.
        if (mUnbinder != null) mUnbinder.unbind();
    }
}
