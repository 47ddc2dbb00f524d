/*
 * Restyles the SDK screen where a new account's password is entered after registration. onCreate
 * runs the base setup, makes the back arrow finish the activity and adds a show-password toggle
 * for passwordInputBox. It also recolors inputBoxWithClear's text to color_4a4a4a and sets the
 * next-step button text to white.
 */
package com.quavidex.dorosin.sdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.alibaba.sdk.android.openaccount.ui.ui.RegisterFillPasswordActivity;
import com.quavidex.dorosin.R;
import com.quavidex.dorosin.sdk.NextStepButton;

public class DorosinRegisterFillPasswordActivity extends RegisterFillPasswordActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Base setup comes first so the inherited passwordInputBox and inputBoxWithClear are used
        // after it.
        super.onCreate(savedInstanceState);
        ImageView imageView = (ImageView) findViewById("iv_back");
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setupPasswordToggle();
        inputBoxWithClear.getEditText().setTextColor(getResources().getColor(R.color.color_4a4a4a));
        NextStepButton nextStepButton = (NextStepButton) findViewById("btn_next_step");
        nextStepButton.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Checked means the password is shown unmasked, unchecked means masked. Nothing is applied at
     * setup, so the initial masking is the base screen's until the first toggle.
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
        // Layout name the base activity uses for this screen instead of its default.
        return "ali_sdk_openaccount_register_fill_password2";
    }
}
