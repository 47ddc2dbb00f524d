/*
 * Bottom-anchored weekday picker. Before showing it, the host calls setRepeat with a repeat label
 * and setOnConfirmInterface with a callback. onCreateView styles the window, inflates and binds
 * the layout, then prechecks weekday boxes by matching the label against string resources. Tapping
 * a row toggles its box. Confirm packs the seven states into a Sunday-first boolean array for the
 * callback, and both confirm and cancel dismiss. The binding is released in onDestroy.
 */
package com.quavidex.dorosin.scene.dialog.condition;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.widget.ResolveShowBugDialogFragment;

public class TimingDialogFragment extends ResolveShowBugDialogFragment {

    TextView mSure;
    CheckBox cbSunday;
    CheckBox cbMonday;
    CheckBox cbTuesday;
    CheckBox cbWednesday;
    CheckBox cbThursday;
    CheckBox cbFriday;
    CheckBox cbSaturday;
    /**
     * A localized display label, compared with string resources rather than parsed as a code.
     */
    private String repeat;
    private Unbinder mUnbinder;
    private OnCallbackInterface mOnCallbackInterface;

    public interface OnCallbackInterface {
        void onCallback(boolean[] week);
    }

    public void setOnConfirmInterface(OnCallbackInterface onCallbackInterface) {
        mOnCallbackInterface = onCallbackInterface;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initDialog();
        View v = getView(inflater, container);
        // A dialog the system recreates (rotation, process restore) has neither the repeat label
        // nor the callback, which only the host sets, so it is closed instead of shown.
        if (repeat == null) {
            dismissAllowingStateLoss();
            return v;
        }
        // This must follow getView, which binds the checkboxes.
        initData();
        return v;
    }

    /**
     * The fixed labels are tested first by exact equality. Any other label falls through to
     * substring tests, so a label containing only the Monday and Friday strings checks exactly
     * those two boxes. Boxes are only ever set here, never cleared, so unmatched boxes keep
     * whatever state the layout gave them.
     */
    private void initData() {
        if (repeat.equals(getString(R.string.saturday_sunday))) {
            cbSaturday.setChecked(true);
            cbSunday.setChecked(true);
        } else if (repeat.equals(getString(R.string.monday_to_friday))) {
            cbMonday.setChecked(true);
            cbTuesday.setChecked(true);
            cbWednesday.setChecked(true);
            cbThursday.setChecked(true);
            cbFriday.setChecked(true);
        } else if (repeat.equals(getString(R.string.every_day))) {
            cbMonday.setChecked(true);
            cbTuesday.setChecked(true);
            cbWednesday.setChecked(true);
            cbThursday.setChecked(true);
            cbFriday.setChecked(true);
            cbSaturday.setChecked(true);
            cbSunday.setChecked(true);
        } else if (repeat.equals(getString(R.string.only_once))) {
            // a one-time schedule preselects no weekday
        } else {
            if (repeat.contains(getString(R.string.monday))) {
                cbMonday.setChecked(true);
            }
            if (repeat.contains(getString(R.string.tuesday))) {
                cbTuesday.setChecked(true);
            }
            if (repeat.contains(getString(R.string.wednesday))) {
                cbWednesday.setChecked(true);
            }
            if (repeat.contains(getString(R.string.thursday))) {
                cbThursday.setChecked(true);
            }
            if (repeat.contains(getString(R.string.friday))) {
                cbFriday.setChecked(true);
            }
            if (repeat.contains(getString(R.string.saturday))) {
                cbSaturday.setChecked(true);
            }
            if (repeat.contains(getString(R.string.sunday))) {
                cbSunday.setChecked(true);
            }
        }
    }

    private void initDialog() {
        // Android requires requestWindowFeature before content is added, which is why onCreateView
        // calls initDialog before inflating.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With both flags off, neither the back key nor an outside touch closes the dialog. It
        // closes only through onViewClicked or the missing-label path in onCreateView.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Combined with the full-width, wrap-height layout above, this pins the dialog as a sheet
        // along the bottom edge.
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        window.setAttributes(params);
    }

    private View getView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(getDialogLayoutViewId(), container, false);
        // The bind call fills every checkbox field that initData and onViewClicked use. The
        // returned Unbinder is kept so onDestroy can release it.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    private int getDialogLayoutViewId() {
        return R.layout.dialog_timing;
    }

    /**
     * Index 0 is Sunday through index 6 Saturday. The same array is refilled on each confirm and
     * handed to the callback.
     */
    private boolean[] week = new boolean[]{false, false, false, false, false, false, false};

    /**
     * The binding routes clicks from the confirm text, the cancel view and the seven day rows
     * here. A row tap flips its checkbox, so the whole row serves as the touch target.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_sunday:
                cbSunday.setChecked(!cbSunday.isChecked());
                break;
            case R.id.rl_monday:
                cbMonday.setChecked(!cbMonday.isChecked());
                break;
            case R.id.rl_tuesday:
                cbTuesday.setChecked(!cbTuesday.isChecked());
                break;
            case R.id.rl_wednesday:
                cbWednesday.setChecked(!cbWednesday.isChecked());
                break;
            case R.id.rl_thursday:
                cbThursday.setChecked(!cbThursday.isChecked());
                break;
            case R.id.rl_friday:
                cbFriday.setChecked(!cbFriday.isChecked());
                break;
            case R.id.rl_saturday:
                cbSaturday.setChecked(!cbSaturday.isChecked());
                break;
            case R.id.cancel:
                dismissAllowingStateLoss();
                break;
            case R.id.sure:
                // Example: with only Saturday and Sunday checked, the array becomes {true, false,
                // false, false, false, false, true}.
                week[0] = cbSunday.isChecked();
                week[1] = cbMonday.isChecked();
                week[2] = cbTuesday.isChecked();
                week[3] = cbWednesday.isChecked();
                week[4] = cbThursday.isChecked();
                week[5] = cbFriday.isChecked();
                week[6] = cbSaturday.isChecked();
                mOnCallbackInterface.onCallback(week);
                // Dismissal follows the callback, so the host receives the selection while the
                // dialog is still attached.
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stays null if onCreateView never ran, and then there is nothing to release.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    /**
     * Must be called before the view is created; a label still null at that point makes
     * onCreateView dismiss the dialog.
     */
    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }
}
