// Stand-in for the OpenAccount sign-in SDK: shared part of the phone register and reset screens:
// country, number and SMS code (the code is not checked; there is no SMS).
package com.alibaba.sdk.android.openaccount.ui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.sdk.android.openaccount.ui.widget.CheckCodeInputBox;
import com.alibaba.sdk.android.openaccount.ui.widget.InputBoxWithClear;

public abstract class MobileCodeActivity extends OpenAccountBaseActivity {
    private static final int REQUEST_COUNTRY = 0x4f42;

    protected InputBoxWithClear mobileInputBox;
    protected CheckCodeInputBox smsCodeInputBox;

    /** The country selector screen of this flow. */
    abstract Class<?> countrySelectorClass();

    /** The password screen that follows. */
    abstract Class<?> fillPasswordClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mobileInputBox = (InputBoxWithClear) findViewById("mobile");
        smsCodeInputBox = (CheckCodeInputBox) findViewById("check_code");
        smsCodeInputBox.getSend().setOnClickListener(v -> {
            if (required(mobileInputBox.getEditText(), "Please enter your phone number") != null) {
                showMessage("The code has been sent");
            }
        });
        View chooser = findViewById("country_choose_btn");
        if (chooser != null && countrySelectorClass() != null) {
            chooser.setOnClickListener(v -> startActivityForResult(new Intent(this, countrySelectorClass()), REQUEST_COUNTRY));
        }
    }

    @Override
    protected void onNext(View v) {
        String mobile = required(mobileInputBox.getEditText(), "Please enter your phone number");
        if (mobile == null) return;
        if (required(smsCodeInputBox.getEditText(), "Please enter the verification code") == null) return;
        openNext(fillPasswordClass(), mobile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COUNTRY && resultCode == RESULT_OK && data != null) {
            TextView name = (TextView) findViewById("edt_chosed_country_num");
            TextView code = (TextView) findViewById("edt_chosed_country_num_sub");
            if (name != null) name.setText(data.getStringExtra(MobileCountrySelectorActivity.EXTRA_NAME));
            if (code != null) code.setText(data.getStringExtra(MobileCountrySelectorActivity.EXTRA_CODE));
        }
    }
}
