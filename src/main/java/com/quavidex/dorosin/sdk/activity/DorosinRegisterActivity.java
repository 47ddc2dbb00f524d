/*
 * Restyles the SDK's phone registration screen, opened from DorosinLoginActivity through
 * showRegister. onCreate runs the base setup and makes the back arrow finish the activity. It then
 * relabels and recolors the SMS send-code link, recolors the code and mobile texts and sets the
 * next-step text to white. Finally it recolors both country-code labels to color_9d9d9d and swaps
 * the country chooser's icon for down_ic.
 */
package com.quavidex.dorosin.sdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.openaccount.ui.ui.RegisterActivity;
import com.quavidex.dorosin.R;
import com.quavidex.dorosin.sdk.NextStepButton;

public class DorosinRegisterActivity extends RegisterActivity {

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
        smsCodeInputBox.getEditText().setTextColor(getResources().getColor(R.color.color_4a4a4a));
        mobileInputBox.getEditText().setTextColor(getResources().getColor(R.color.color_4a4a4a));
        NextStepButton nextStepButton = (NextStepButton) findViewById("btn_next_step");
        nextStepButton.setTextColor(getResources().getColor(R.color.white));

        // The lookups use the layout's own spelling, edt_chosed_country_num and its _sub variant,
        // and the casts require both views to be TextViews.
        TextView edtChoosedCountryNum = (TextView) findViewById("edt_chosed_country_num");
        edtChoosedCountryNum.setTextColor(getResources().getColor(R.color.color_9d9d9d));
        TextView edtChoosedCountryNumSub = (TextView) findViewById("edt_chosed_country_num_sub");
        edtChoosedCountryNumSub.setTextColor(getResources().getColor(R.color.color_9d9d9d));
        ImageView countryChooseBtn = (ImageView) findViewById("country_choose_btn");
        countryChooseBtn.setImageResource(R.drawable.down_ic);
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
        // Layout name the base activity uses for the phone registration screen.
        return "ali_sdk_openaccount_register2";
    }
}
