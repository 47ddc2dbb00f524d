/*
 * Bottom sheet for choosing a scene condition's trigger row. onCreateView calls initDialog to
 * style the window, then inflates dialog_device_condition, binds it with ButterKnife and dims or
 * enables the device row from isEnable. onViewClicked forwards the tapped row to the callback set
 * through setOnConfirmInterface. The callback is read at click time, so it can be set at any point
 * before a tap. isEnable affects the row's look only if setEnable is called before the view is
 * created.
 */
package com.quavidex.dorosin.scene.dialog.condition;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.widget.ResolveShowBugDialogFragment;

/**
 * Picks the kind of a new condition: manual, timed or device. The chosen row goes to the callback;
 * the manual row also closes the dialog, the other two lead on to further screens that close it.
 */
public class DeviceConditionDialogFragment extends ResolveShowBugDialogFragment {

    TextView mSure;
    LinearLayout llManualTrigger;
    ImageView imgManual;
    TextView tvManual;

    private Unbinder mUnbinder;
    private OnCallbackInterface mOnCallbackInterface;
    /**
     * False while the scene is automatic (group "1"): the device trigger is then not offered.
     */
    private boolean isEnable = true;

    public interface OnCallbackInterface {
        void onCallback(View view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initDialog runs before inflation because requestWindowFeature must come before the
        // dialog's content is set; called any later, Android throws AndroidRuntimeException.
        initDialog();
        View view = inflater.inflate(R.layout.dialog_device_condition, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        View deviceTrigger = view.findViewById(R.id.ll_device_trigger);
        // isEnable is read here and again in onViewClicked. If setEnable is called after the view
        // exists, the row keeps its old look, but the click check below still uses the new value.
        deviceTrigger.setEnabled(isEnable);
        // A disabled row is drawn at half opacity; an enabled one at full opacity.
        deviceTrigger.setAlpha(isEnable ? 1.0f : 0.5f);
        return view;
    }

    private void initDialog() {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The window takes the full width and only the height its content needs, with no decor
        // padding from the line above, so the sheet spans edge to edge.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Together with the full width set above, this anchors the sheet to the bottom of the
        // screen.
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
            case R.id.sure:
                dismissAllowingStateLoss();
                break;
            case R.id.ll_device_trigger:
                // isEnable is checked again here, so the device callback is blocked even when
                // setEnable(false) came after the row was enabled in onCreateView.
                if (isEnable && mOnCallbackInterface != null) {
                    mOnCallbackInterface.onCallback(view);
                }
                break;
            case R.id.ll_timed_trigger:
                if (mOnCallbackInterface != null) {
                    mOnCallbackInterface.onCallback(view);
                }
                break;
            case R.id.ll_manual_trigger:
                if (mOnCallbackInterface != null) {
                    mOnCallbackInterface.onCallback(view);
                }
                // The callback runs first and the dialog closes afterwards.
                // dismissAllowingStateLoss closes it without throwing if the host's state was
                // already saved.
                dismissAllowingStateLoss();
                break;
        }
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setOnConfirmInterface(OnCallbackInterface onCallbackInterface) {
        mOnCallbackInterface = onCallbackInterface;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before onCreateView ran, when nothing was
        // bound.
        if (mUnbinder != null) mUnbinder.unbind();
    }
}
