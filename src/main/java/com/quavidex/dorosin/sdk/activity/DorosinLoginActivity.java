/*
 * Replaces the SDK login screen, keeping the base login logic while restyling the window. The
 * register and reset links open selector dialogs that choose phone or email, and the next button
 * is gated on a user-agreement checkbox. onCreate wires everything in order: clear translucent
 * flags, build the dialogs and hook the links, add the password toggle, set up the status bar and
 * inflate the login layout, then build the agreement text and next button. Chosen flows start the
 * Dorosin activities through OpenAccountUIService, whose email callbacks forward to the base
 * LoginCallback.
 */
package com.quavidex.dorosin.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.openaccount.ConfigManager;
import com.alibaba.sdk.android.openaccount.OauthService;
import com.alibaba.sdk.android.openaccount.OpenAccountSDK;
import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;
import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIService;
import com.alibaba.sdk.android.openaccount.ui.callback.EmailRegisterCallback;
import com.alibaba.sdk.android.openaccount.ui.callback.EmailResetPasswordCallback;
import com.alibaba.sdk.android.openaccount.ui.ui.LoginActivity;
import com.alibaba.sdk.android.openaccount.ui.widget.NonMultiClickListener;
import com.alibaba.sdk.android.openaccount.util.ResourceUtils;
import com.quavidex.baselibrary.utils.TitleBarImpl;
import com.quavidex.baselibrary.utils.ToastHelper;
import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.utils.SharePreferecnceUtils;
import com.quavidex.dorosin.sdk.NextStepButton;
import com.quavidex.dorosin.sdk.dialog.RegisterSelectorDialogFragment;
import com.quavidex.dorosin.sdk.dialog.ResetSelectorDialogFragment;
import com.quavidex.dorosin.setting.activity.PrivacyAgreementActivity;

/**
 * The base LoginActivity supplies passwordEdit, next, registerTV, resetPasswordTV and the login
 * and forgetPassword actions used here.
 */
public class DorosinLoginActivity extends LoginActivity {

    /**
     * Both dialogs are built once in onCreate and reused for every tap on their link.
     */
    private RegisterSelectorDialogFragment registerSelectorDialogFragment;
    private ResetSelectorDialogFragment resetSelectorDialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setStatusBar, which adds the translucent status flag back; in reverse order
        // this clear would undo it.
        clearTranslucentFlags();
        registerSelectorDialogFragment = new RegisterSelectorDialogFragment();
        // registerListener and resetListener are field initializers, so they are already set when
        // passed here during onCreate.
        registerSelectorDialogFragment.setOnClickListener(registerListener);
        resetSelectorDialogFragment = new ResetSelectorDialogFragment();
        resetSelectorDialogFragment.setOnClickListener(resetListener);
        // The inherited link views are re-found by id name; the null checks let a layout without
        // them skip the dialog hookup instead of failing.
        resetPasswordTV = findViewById(ResourceUtils.getRId(this, "reset_password"));
        if (resetPasswordTV != null) {
            resetPasswordTV.setOnClickListener(view -> {
                resetSelectorDialogFragment.showAllowingStateLoss(getSupportFragmentManager(), "");
            });
        }
        registerTV = findViewById(ResourceUtils.getRId(this, "register"));
        if (registerTV != null) {
            registerTV.setOnClickListener(view -> {
                registerSelectorDialogFragment.showAllowingStateLoss(getSupportFragmentManager(), "");
            });
        }
        setupPasswordToggle();
        TitleBarImpl.StatusBarLightMode(this);
        setStatusBar();
        NextStepButton nextStepButton = (NextStepButton) findViewById("btn_next_step");
        nextStepButton.setTextColor(getResources().getColor(R.color.white));

        // Used below without null checks, so the layout must contain checkbox and tv_agreement.
        final CheckBox checkBox = findViewById(ResourceUtils.getRId(this, "checkbox"));
        final TextView tvAgreement = findViewById(ResourceUtils.getRId(this, "tv_agreement"));

        // Tapping the agreement text flips the checkbox, so the label works as part of the
        // control.
        tvAgreement.setOnClickListener(view -> {
            checkBox.setChecked(!checkBox.isChecked());
        });

        // The agreement line is four strings appended in order; only the user-agreement and
        // privacy parts get clickable spans.
        SpannableString spIHaveRead = new SpannableString(getString(R.string.i_have_read_and_agree));
        SpannableString spAgreement = new SpannableString(getString(R.string.user_agreement));
        SpannableString spAnd = new SpannableString(getString(R.string.privacy_and));
        SpannableString spPrivacyPermission = new SpannableString(getString(R.string.privacy_permission));

        // Each span opens PrivacyAgreementActivity with a title and a fixed page address;
        // updateDrawState colors the link color_5bc3eb and drops the default underline.
        spAgreement.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyAgreementActivity.startActivity(DorosinLoginActivity.this, getString(R.string.service_agreement_2), "https://static.example/files/app/agreement/index.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.color_5bc3eb));
                //去掉下划线
                ds.setUnderlineText(false);
            }
        }, 0, spAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spPrivacyPermission.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyAgreementActivity.startActivity(DorosinLoginActivity.this, getString(R.string.privacy_agreement_2), "https://static.example/files/app/privacy/index.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.color_5bc3eb));
                //去掉下划线
                ds.setUnderlineText(false);
            }
        }, 0, spPrivacyPermission.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvAgreement.append(spIHaveRead);
        tvAgreement.append(spAgreement);
        tvAgreement.append(spAnd);
        tvAgreement.append(spPrivacyPermission);
        // Without LinkMovementMethod the ClickableSpan onClick methods are never called.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());

        // getIsFirstCheck is set false only after next is tapped with the box checked. From then
        // on the box starts checked; before that it keeps its layout state.
        if (!SharePreferecnceUtils.getIsFirstCheck()) {
            checkBox.setChecked(true);
        }
        // With offline login supported, next calls login through NonMultiClickListener with no
        // agreement check; otherwise the checkbox decides.
        if (ConfigManager.getInstance().isSupportOfflineLogin()) {
            next.setOnClickListener(new NonMultiClickListener() {
                @Override
                public void onMonMultiClick(View v) {
                    login(v);
                }
            });
        } else {
            next.setOnClickListener( v -> {
                // Checked: the agreement is remembered through setIsFirstCheck(false), then login
                // runs. Unchecked: the please_read toast is shown and no login happens.
                if(checkBox.isChecked()){
                    SharePreferecnceUtils.setIsFirstCheck(false);
                    login(v);
                } else {
                    ToastHelper.showToast(DorosinLoginActivity.this,getString(R.string.please_read));
                }
            });
        }
        //密码输入框的键盘完成键事件
        passwordEdit.getInputBoxWithClear().getEditText().setOnEditorActionListener((v, actionId, event) -> {
            // Only IME done is handled: the keyboard is hidden if the input method is active, and
            // true consumes the event. Any other action returns false, so default handling runs.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // 隐藏键盘
                InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                return true;
            }
            return false;
        });

    }


    /**
     * From KitKat on, the status bar becomes translucent and a white status-bar-height view is
     * added to the decor view. fitsSystemWindows on the content root pads the screen below the
     * bar. On every version the keyboard mode is then set to adjust-pan, and the login layout is
     * inflated into the main view.
     */
    private void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            View statusView = createStatusView(this);

            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            decorView.addView(statusView);
            ViewGroup rootView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            rootView.setFitsSystemWindows(true);
            rootView.setClipToPadding(true);
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        ViewGroup mainView = findViewById(R.id.main);
        // The same layout named by getLayoutName is inflated again here by R id and added to main,
        // match-parent on both axes.
        View loginView = View.inflate(this, R.layout.ali_sdk_openaccount_login2, null);
        loginView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        mainView.addView(loginView);
    }


    /**
     * The white strip's height is the platform dimen status_bar_height, looked up by name in the
     * android package and read in pixels.
     */
    private static View createStatusView(Activity activity) {

        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = activity.getResources().getDimensionPixelSize(resourceId);

        View statusView = new View(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height);
        statusView.setLayoutParams(params);
        statusView.setBackgroundColor(Color.WHITE);
        return statusView;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Phone opens DorosinRegisterActivity with the base getRegisterLoginCallback; email opens
     * DorosinEmailRegisterActivity with getEmailRegisterCallback. The dialog is dismissed only
     * after one of these two ids, so any other id leaves it open.
     */
    private View.OnClickListener registerListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_register_phone) {
                OpenAccountSDK.getService(OpenAccountUIService.class).showRegister(DorosinLoginActivity.this, DorosinRegisterActivity.class, getRegisterLoginCallback());
                registerSelectorDialogFragment.dismissAllowingStateLoss();
            } else if (v.getId() == R.id.btn_register_email) {
                OpenAccountSDK.getService(OpenAccountUIService.class).showEmailRegister(DorosinLoginActivity.this, DorosinEmailRegisterActivity.class, getEmailRegisterCallback());
                registerSelectorDialogFragment.dismissAllowingStateLoss();
            }
        }
    };

    /**
     * The reset selector's buttons are matched against the same two ids as the register selector.
     * Phone runs the base forgetPassword flow and email opens DorosinEmailResetPasswordActivity.
     */
    private View.OnClickListener resetListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_register_phone) {
                forgetPhonePassword(v);
                resetSelectorDialogFragment.dismissAllowingStateLoss();
            } else if (v.getId() == R.id.btn_register_email) {
                forgetMailPassword(v);
                resetSelectorDialogFragment.dismissAllowingStateLoss();
            }
        }
    };

    /**
     * Checked shows the login password unmasked, unchecked masks it; nothing is applied until the
     * first toggle.
     */
    private void setupPasswordToggle() {
        CheckBox checkBoxLoginPassword = (CheckBox) findViewById("cb_login_password");
        checkBoxLoginPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    passwordEdit.setUsePasswordMasking(false);
                } else {
                    passwordEdit.setUsePasswordMasking(true);
                }
            }
        });
    }

    /**
     * Public wrapper so resetListener can start the base class's phone reset flow.
     */
    public void forgetPhonePassword(View v) {
        super.forgetPassword(v);
    }

    public void forgetMailPassword(View v) {
        OpenAccountSDK.getService(OpenAccountUIService.class).showEmailResetPassword(DorosinLoginActivity.this,
                DorosinEmailResetPasswordActivity.class,
                getEmailResetPasswordCallback());
    }

    /**
     * Success forwards the session to the base LoginCallback, if one is set, and then closes this
     * screen with finishWithoutCallback. Failure forwards the code and message but leaves the
     * screen open. onEmailSent shows a long toast with the address and a fixed sent notice.
     */
    private EmailResetPasswordCallback getEmailResetPasswordCallback() {
        return new EmailResetPasswordCallback() {
            @Override
            public void onSuccess(OpenAccountSession session) {
                LoginCallback loginCallback = getLoginCallback();
                if (loginCallback != null) {
                    loginCallback.onSuccess(session);
                }
                finishWithoutCallback();
            }

            @Override
            public void onFailure(int code, String msg) {
                LoginCallback loginCallback = getLoginCallback();
                if (loginCallback != null) {
                    loginCallback.onFailure(code, msg);
                }
            }

            @Override
            public void onEmailSent(String email) {
                Toast.makeText(getApplicationContext(), email + " 已经发送了", Toast.LENGTH_LONG).show();
            }
        };
    }

    /**
     * Same forwarding for email registration: the new account's session is reported as a login
     * success.
     */
    private EmailRegisterCallback getEmailRegisterCallback() {
        return new EmailRegisterCallback() {
            @Override
            public void onSuccess(OpenAccountSession session) {
                LoginCallback loginCallback = getLoginCallback();
                if (loginCallback != null) {
                    loginCallback.onSuccess(session);
                }
                finishWithoutCallback();
            }

            @Override
            public void onFailure(int code, String msg) {
                LoginCallback loginCallback = getLoginCallback();
                if (loginCallback != null) {
                    loginCallback.onFailure(code, msg);
                }
            }

            @Override
            public void onEmailSent(String email) {
                Toast.makeText(getApplicationContext(), email + " 已经发送了", Toast.LENGTH_LONG).show();
            }
        };
    }


    /**
     * After the base handling, results also go to OauthService when the SDK returns one, so
     * authorization flows started here get their result; a null service is skipped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OauthService oauthService = OpenAccountSDK.getService(OauthService.class);
        if (oauthService != null) {
            oauthService.authorizeCallback(requestCode, resultCode, data);
        }
    }

    /**
     * Final, so subclasses cannot change it; both translucency flags are cleared in one call by
     * OR-ing them.
     */
    protected final void clearTranslucentFlags() {
        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    @Override
    protected String getLayoutName() {
        // Layout name for the base activity; setStatusBar also inflates this same layout by its R
        // id.
        return "ali_sdk_openaccount_login2";
    }
}
