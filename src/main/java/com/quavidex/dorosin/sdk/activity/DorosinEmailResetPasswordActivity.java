/*
 * Restyles the SDK's email password-reset screen, the one DorosinLoginActivity opens through
 * showEmailResetPassword. onCreate runs the base setup and makes the back arrow call finish(). It
 * then relabels and recolors the send-code link of checkCodeInputBox, sets the code and email
 * texts to color_4a4a4a and turns the next-step button text white.
 */
package com.quavidex.dorosin.sdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.sdk.android.openaccount.ui.ui.EmailResetPasswordActivity;
import com.quavidex.dorosin.R;
import com.quavidex.dorosin.sdk.NextStepButton;

public class DorosinEmailResetPasswordActivity extends EmailResetPasswordActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Base setup comes first so the inherited checkCodeInputBox and mailInputBox are used
        // after it.
        super.onCreate(savedInstanceState);
        ImageView imageView = (ImageView) findViewById("iv_back");
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        checkCodeInputBox.getSend().setText(getResources().getString(R.string.send_code));
        checkCodeInputBox.getSend().setTextColor(getResources().getColor(R.color.color_5bc3eb));
        checkCodeInputBox.getEditText().setTextColor(getResources().getColor(R.color.color_4a4a4a));
        mailInputBox.getEditText().setTextColor(getResources().getColor(R.color.color_4a4a4a));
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
        return "ali_sdk_openaccount_mail_reset_password2";
    }
}
