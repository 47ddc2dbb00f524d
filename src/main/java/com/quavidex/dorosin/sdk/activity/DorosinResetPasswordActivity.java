/*
 * Restyles the SDK's phone password-reset screen, which the login screen's reset selector reaches
 * through the base forgetPassword flow. onCreate runs the base setup and makes the back arrow call
 * finish(). It relabels and recolors the SMS send-code link, recolors the mobile text to
 * color_4a4a4a and sets the next-step button text to white.
 */
package com.quavidex.dorosin.sdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.sdk.android.openaccount.ui.ui.ResetPasswordActivity;
import com.quavidex.dorosin.R;
import com.quavidex.dorosin.sdk.NextStepButton;

public class DorosinResetPasswordActivity extends ResetPasswordActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Base setup comes first so the inherited smsCodeInputBox and mobileInputBox are used
        // after it.
        super.onCreate(savedInstanceState);
        ImageView imageView = (ImageView) findViewById("iv_back");
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        smsCodeInputBox.getSend().setText(getResources().getString(R.string.send_code));
        smsCodeInputBox.getSend().setTextColor(getResources().getColor(R.color.color_5bc3eb));
        mobileInputBox.getEditText().setTextColor(getResources().getColor(R.color.color_4a4a4a));
        NextStepButton nextStepButton = (NextStepButton) findViewById("btn_next_step");
        nextStepButton.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected String getLayoutName() {
        // Layout name the base activity asks for instead of its own.
        return "ali_sdk_openaccount_reset_password2";
    }
}
