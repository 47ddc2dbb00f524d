/*
 * Restyles the SDK's email registration screen, which DorosinLoginActivity opens through
 * showEmailRegister. onCreate runs the base setup and makes the back arrow call finish(). It then
 * adds a show-password toggle and relabels the send-code link of emailCodeInputBox. It also
 * recolors the code and email texts to color_4a4a4a and sets the next-step button text to white.
 */
package com.quavidex.dorosin.sdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.alibaba.sdk.android.openaccount.ui.ui.EmailRegisterActivity;
import com.quavidex.dorosin.R;
import com.quavidex.dorosin.sdk.NextStepButton;

public class DorosinEmailRegisterActivity extends EmailRegisterActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs the base setup before any view below is looked up by name or restyled, including
        // the inherited input boxes.
        super.onCreate(savedInstanceState);
        ImageView imageView = (ImageView) findViewById("iv_back");
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setupPasswordToggle();
        emailCodeInputBox.getSend().setText(getResources().getString(R.string.send_code));
        emailCodeInputBox.getSend().setTextColor(getResources().getColor(R.color.color_5bc3eb));
        emailCodeInputBox.getEditText().setTextColor(getResources().getColor(R.color.color_4a4a4a));
        mailInputBox.getEditText().setTextColor(getResources().getColor(R.color.color_4a4a4a));
        NextStepButton nextStepButton = (NextStepButton) findViewById("btn_next_step");
        nextStepButton.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Checking cb_login_password turns masking off so the password is shown; unchecking masks it
     * again. Nothing is applied at setup, so the field keeps the base screen's masking until the
     * box is first toggled.
     */
    private void setupPasswordToggle() {
        CheckBox checkBoxLoginPassword = (CheckBox) findViewById("cb_login_password");
        checkBoxLoginPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    passwordInputBox.setUsePasswordMasking(false);
                } else {
                    passwordInputBox.setUsePasswordMasking(true);
                }
            }
        });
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
        // Layout name handed to the base activity in place of its default.
        return "ali_sdk_openaccount_mail_register2";
    }
}
