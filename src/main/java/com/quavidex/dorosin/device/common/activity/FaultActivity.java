/*
 * Shows the fault details page, titled from a string resource, with a home button in the title
 * bar. onClick, wired up by the matching view binding, finishes the activity when the home view is
 * clicked. The base activity takes its layout from getContentViewId.
 */
package com.quavidex.dorosin.device.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.activity.BaseActivity;

/**
 * 故障提醒页面
 */
public class FaultActivity extends BaseActivity {

    /**
     * Launches the page with no extras; it shows only its layout content.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, FaultActivity.class));
    }

    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {
        getTopTitleBar().setTitle(R.string.fault_details_page);
        getTopTitleBar().setDisplayShowHomeEnabled(true);
    }

    public void onClick(View view) {
        if (view.getId() == R.id.home) {
            finish();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_fault;
    }

}
