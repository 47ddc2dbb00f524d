/*
 * Shows a bottom-anchored hour and minute picker dialog and hands the chosen time to a host
 * callback. The host sets the title, time and callback before showing it. onCreateView then styles
 * the window, inflates and binds the layout through ButterKnife, and fills the pickers from the
 * time text. The cancel and sure views route through onViewClicked, and the binding made at
 * inflation is released in onDestroy.
 */
package com.quavidex.dorosin.device.garage.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.widget.NumberPickerView;
import com.quavidex.dorosin.common.widget.ResolveShowBugDialogFragment;

import java.util.Calendar;

public class TimingBootCloseDialogFragment extends ResolveShowBugDialogFragment {

    public interface OnCallbackInterface {
        void onCallback(View v, int hour, int minute);
    }

    /**
     * Left package-private so the binding class in the same package can assign these views and
     * clear them again on unbind.
     */
    NumberPickerView npHour;
    NumberPickerView npMinute;
    TextView tvTitle;

    private Unbinder mUnbinder;

    private int compareValue = 1;
    private OnCallbackInterface mOnCallbackInterface;
    private String title;
    private String time;

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Expects either the text of R.string.no, meaning start from the current time, or "H:mm". For
     * example, "7:05" puts 7 on the hour picker and 5 on the minute picker.
     */
    public void setTime(String time) {
        this.time = time;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Window styling runs before the layout is inflated, because a title feature can only be
        // requested before the dialog's content is set.
        initDialog();
        View v = getView(inflater, container);
        // A dialog the system recreates (rotation, process restore) has neither the time nor the
        // callback, which only the host sets, so it is closed instead of shown.
        if (time == null) {
            dismissAllowingStateLoss();
            return v;
        }
        initUI();
        return v;
    }

    private void initUI() {
        tvTitle.setText(title);
        final Calendar c = Calendar.getInstance();
        //设置时、分选择器的最大值

        npHour.setMaxValue(23);
        npMinute.setMaxValue(59);

        // The "use current time" marker is compared against a string resource, so it follows that
        // resource's text rather than a fixed value.
        if (time.equals(getString(R.string.no))) {
            int hour = c.get(Calendar.HOUR_OF_DAY);     //获取当前小时
            int minute = c.get(Calendar.MINUTE);     //获取当前分钟
            npHour.setValue(hour);
            npMinute.setValue(minute);
        } else {
            String[] split = time.split(":");
            npHour.setValue(Integer.valueOf(split[0]));
            npMinute.setValue(Integer.valueOf(split[1]));
        }

    }

    private void initDialog() {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//设置无标题
        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // A transparent window background and zero decor padding let the full-width layout reach
        // the screen edges with only its own background visible.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(true);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    private View getView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(getDialogLayoutViewId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismissAllowingStateLoss();
                break;
            // Confirming does not dismiss the dialog. The callback receives the clicked view and
            // both picker values, and it decides whether to close the dialog.
            case R.id.sure:
                if (mOnCallbackInterface != null)
                    mOnCallbackInterface.onCallback(view, npHour.getValue(), npMinute.getValue());
                break;
        }
    }

    public void setOnConfirmInterface(OnCallbackInterface onCallbackInterface) {
        mOnCallbackInterface = onCallbackInterface;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // mUnbinder is still null when the view was never created, so this check skips unbinding
        // in that case.
        if (mUnbinder != null) mUnbinder.unbind();
    }

    private int getDialogLayoutViewId() {
        return R.layout.dialog_timing_boot_close;
    }

}
