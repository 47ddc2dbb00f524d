/*
 * Customizes the inherited reset-password fill-password screen. onCreate wires a back image that
 * closes the activity and a checkbox that shows or hides the password, then recolors the next-step
 * button and the clear-box text. getLayoutName supplies its own layout name, and the lifecycle
 * overrides only pass through to the parent.
 */
package com.quavidex.dorosin.sdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.alibaba.sdk.android.openaccount.ui.ui.ResetPasswordFillPasswordActivity;
import com.quavidex.dorosin.R;
import com.quavidex.dorosin.sdk.NextStepButton;

/**
 * 自定义重置密码填写密码页
 */
public class DorosinResetPasswordFillPwdActivity extends ResetPasswordFillPasswordActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent's onCreate runs first so that the view lookups and the inherited input-box
        // fields used below come after the parent's setup.
        super .onCreate(savedInstanceState) ;

        //在xml布局中定义返回键
        ImageView back = (ImageView) findViewById("iv_back");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DorosinResetPasswordFillPwdActivity.this.finish();
            }
        });


        setupPasswordToggle();
        //按钮字体改为白色
        NextStepButton nextStepButton = (NextStepButton) findViewById("btn_next_step");
        nextStepButton.setTextColor(getResources().getColor(R.color.white));
        inputBoxWithClear.getEditText().setTextColor(getResources().getColor(R.color.color_4a4a4a));
    }


    private void setupPasswordToggle(){
        CheckBox checkBox = (CheckBox) findViewById("cb_login_password");
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means visible: isChecked true turns masking off on the inherited
                // passwordInputBox, and unchecked turns it back on.
                if (isChecked){
                    //显示密码
                    passwordInputBox.setUsePasswordMasking(false);
                }else{
                    //隐藏密码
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
        // Name of the layout used for this screen in place of the parent's default.
        return "ali_sdk_openaccount_reset_password_fill_password2";
    }


}
