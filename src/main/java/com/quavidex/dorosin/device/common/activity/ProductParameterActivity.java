/*
 * Shows the product parameter reference page, titled from the humidity setting reference string,
 * with a home button in the title bar. onClick, wired up by the matching view binding, finishes
 * the activity when the home view is clicked. The content layout is activity_product_parameter.
 */
package com.quavidex.dorosin.device.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.activity.BaseActivity;

/**
 * 设备参考页面
 */

public class ProductParameterActivity extends BaseActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, ProductParameterActivity.class));
    }

    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {
        getTopTitleBar().setTitle(R.string.humidity_setting_reference);
        getTopTitleBar().setDisplayShowHomeEnabled(true);
    }

    public void onClick(View view) {
        if (view.getId() == R.id.home) {
            finish();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_product_parameter;
    }
}
