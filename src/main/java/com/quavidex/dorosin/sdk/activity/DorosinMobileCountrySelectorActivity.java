package com.quavidex.dorosin.sdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.sdk.android.openaccount.ui.ui.MobileCountrySelectorActivity;

/**
 * Country picker of the phone sign-up and phone reset flows, on a custom layout with the same back
 * arrow as the other sign-in screens.
 */
public class DorosinMobileCountrySelectorActivity extends MobileCountrySelectorActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lookups by id name need the layout from super.onCreate, so they stay after it.
        ImageView imageView = (ImageView) findViewById("iv_back");
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected String getLayoutName() {
        // Named by string, so a resource rename is caught only at runtime.
        return "ali_sdk_openaccount_mobile_country_selector2";
    }
}
