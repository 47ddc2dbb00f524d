/*
 * Lets the user pick the timing action, open or close, and returns the choice to the calling
 * activity. startActivity launches the page for a result, passing the current action as an extra,
 * and initAllMembersData ticks the matching check box. onClick returns the chosen value under the
 * same extra key with RESULT_OK, then closes. The home button finishes without setting a result.
 */
package com.quavidex.dorosin.device.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.activity.BaseActivity;

/**
 * 计时动作
 */

public class TimingActionActivity extends BaseActivity {

    /**
     * The same key carries the incoming action and the returned choice, so the caller reads the
     * result under the key it sent.
     */
    private static final String EXTRA_ACTION = "extra_action";

    CheckBox cbOpen;
    CheckBox cbClose;

    public static void startActivity(Activity activity, int action, int requestCode) {
        Intent intent = new Intent(activity, TimingActionActivity.class);
        intent.putExtra(EXTRA_ACTION, action);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {
        int action = getIntent().getIntExtra(EXTRA_ACTION, -1);
        getTopTitleBar().setDisplayShowHomeEnabled(true);
        getTopTitleBar().setTitle(R.string.timing);
        // Only 1 ticks open; 0, any other value and a missing extra (read as -1) all tick close.
        if (action == 1) {
            cbOpen.setChecked(true);
        } else {
            cbClose.setChecked(true);
        }
    }

    public void onClick(View view) {
        if (R.id.home == view.getId()) {
            finish();
        } else if (R.id.lay_open == view.getId()) {
            cbClose.setChecked(false);
            cbOpen.setChecked(true);
            // The result holds 1 for open and 0 for close, the same values initAllMembersData
            // reads.
            Intent intent = new Intent();
            intent.putExtra(EXTRA_ACTION, 1);
            setResult(RESULT_OK, intent);
            finish();
        } else if (R.id.lay_close == view.getId()) {
            cbOpen.setChecked(false);
            cbClose.setChecked(true);
            Intent intent = new Intent();
            intent.putExtra(EXTRA_ACTION, 0);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_timing_action;
    }
}
