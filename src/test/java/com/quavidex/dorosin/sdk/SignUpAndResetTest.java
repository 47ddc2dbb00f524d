/*
 * Walks the four sign-up and password-reset flows the login screen offers, by phone and by e-mail,
 * under Robolectric. setUp starts login with a callback that writes into result, builds the login
 * screen it opens and empties the for-result record. choose taps a link, presses a button in the
 * dialog that appears and builds the screen it starts. numberAndCode fills the phone number and
 * code, and fillPassword sets the password and checks sign-in. Each step builds the next activity
 * from the intent the previous one recorded, so the steps must run in order.
 */
package com.quavidex.dorosin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.sdk.android.openaccount.ui.ui.OpenAccountBaseActivity;
import com.alibaba.sdk.android.openaccount.ui.widget.CheckCodeInputBox;
import com.aliyun.iot.aep.sdk.login.ILoginCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.quavidex.dorosin.DorosinApplication;
import com.quavidex.dorosin.R;
import com.quavidex.dorosin.sdk.activity.DorosinEmailRegisterActivity;
import com.quavidex.dorosin.sdk.activity.DorosinEmailResetPasswordActivity;
import com.quavidex.dorosin.sdk.activity.DorosinEmailResetPasswordFillPwdActivity;
import com.quavidex.dorosin.sdk.activity.DorosinLoginActivity;
import com.quavidex.dorosin.sdk.activity.DorosinMobileCountrySelectorActivity;
import com.quavidex.dorosin.sdk.activity.DorosinRegisterActivity;
import com.quavidex.dorosin.sdk.activity.DorosinRegisterFillPasswordActivity;
import com.quavidex.dorosin.sdk.activity.DorosinResetPasswordActivity;
import com.quavidex.dorosin.sdk.activity.DorosinResetPasswordFillPwdActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cloud.CloudStandIn;

/** Sign-up and password reset, by phone and by e-mail, from the login screen's taps. */
@RunWith(RobolectricTestRunner.class)
public class SignUpAndResetTest {
    /**
     * Filled by the login callback: "success" on success, "failed " plus the code otherwise;
     * fillPassword expects exactly "success", so any failure or a second success fails it.
     */
    private final StringBuilder result = new StringBuilder();
    private DorosinLoginActivity login;

    @Before
    public void setUp() {
        DorosinApplication.getInstance().init();
        CloudStandIn.get().reset();
        // Starting login with nobody signed in opens the login screen; that start is read back
        // below.
        LoginBusiness.login(new ILoginCallback() {
            @Override
            public void onLoginSuccess() {
                result.append("success");
            }

            @Override
            public void onLoginFailed(int code, String msg) {
                result.append("failed ").append(code);
            }
        });
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The for-result record is drained next, so choose reads only the screen its own click
        // opens.
        login = Robolectric.buildActivity(DorosinLoginActivity.class, intent).setup().get();
        // Screens opened so far are recorded in the for-result list too; start it empty.
        while (shadowOf(login).getNextStartedActivityForResult() != null) ;
    }

    /** Taps register or reset on the login screen, then phone or e-mail in its dialog. */
    private <T extends Activity> T choose(String link, int button, Class<T> expected) {
        // link is a view name resolved by the String overload; idling after each click lets the
        // dialog show and later dismiss.
        login.findViewById(link).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = null;
        // Keeps the last DialogFragment in the manager's list; if none was added, dialog stays
        // null and the click below throws, failing the test.
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) dialog = (DialogFragment) f;
        }
        dialog.getView().findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        // The choice must dismiss the dialog rather than leave it over the next screen.
        assertFalse(dialog.isAdded());
        // The chosen screen is started for a result, so it is read from the login activity's
        // for-result record.
        return open(shadowOf(login).getNextStartedActivityForResult().intent, expected);
    }

    /**
     * Checks that the intent targets expected before building it, so a wrong screen fails here
     * with both class names.
     */
    private static <T extends Activity> T open(Intent intent, Class<T> expected) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Follows first children down to an EditText; if an input is not on that first-child chain,
     * the cast of a non-group throws ClassCastException.
     */
    private static EditText edit(OpenAccountBaseActivity screen, String name) {
        View box = screen.findViewById(name);
        while (!(box instanceof EditText)) box = ((ViewGroup) box).getChildAt(0);
        return (EditText) box;
    }

    private static void next(OpenAccountBaseActivity screen) {
        screen.findViewById("btn_next_step").performClick();
    }

    /** The password screen ends the flow: eye box, then signed in and every screen closed. */
    private void fillPassword(OpenAccountBaseActivity screen, Activity... before) {
        EditText password = edit(screen, "password");
        ((CheckBox) screen.findViewById("cb_login_password")).setChecked(true);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // The first press, with the password not yet set here, must not sign in; once the password
        // is set, the second press must.
        next(screen);
        assertFalse(LoginBusiness.isLogin());
        password.setText("newSecret");
        next(screen);
        assertTrue(LoginBusiness.isLogin());
        assertEquals("success", result.toString());
        assertTrue(screen.isFinishing());
        // Each screen in before started the next one for a result; delivering RESULT_OK with that
        // intent must make it finish too, closing the chain back to login.
        for (Activity a : before) {
            shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
            assertTrue(a.isFinishing());
        }
        assertTrue(login.isFinishing());
    }

    /** Number and code, then next opens the password screen. */
    private <T extends Activity> T numberAndCode(OpenAccountBaseActivity screen, Class<T> fillPassword) {
        // Without a code, next must start nothing; peek leaves the record in place so open can
        // read the intent once the code is entered.
        edit(screen, "mobile").setText("13900000000");
        next(screen);
        assertNull(shadowOf(screen).peekNextStartedActivityForResult());
        edit(screen, "check_code").setText("1234");
        next(screen);
        return open(shadowOf(screen).peekNextStartedActivityForResult().intent, fillPassword);
    }

    @Test
    public void registerByPhone() {
        DorosinRegisterActivity register = choose("register", R.id.btn_register_phone, DorosinRegisterActivity.class);
        // The country chooser is only checked to open; the flow continues on the register screen.
        register.findViewById("country_choose_btn").performClick();
        open(shadowOf(register).getNextStartedActivityForResult().intent, DorosinMobileCountrySelectorActivity.class);
        // The register screen is passed as before, so it receives the password screen's result and
        // must close.
        fillPassword(numberAndCode(register, DorosinRegisterFillPasswordActivity.class), register);
    }

    @Test
    public void registerByEmail() {
        // E-mail sign-up takes code and password on the same screen, so fillPassword gets no
        // earlier screens.
        DorosinEmailRegisterActivity register = choose("register", R.id.btn_register_email, DorosinEmailRegisterActivity.class);
        edit(register, "mail").setText("a@b.example");
        ((CheckCodeInputBox) register.findViewById("check_code")).getSend().performClick();
        // The toast shown after pressing send begins with the address entered above.
        assertEquals("a@b.example 已经发送了", ShadowToast.getTextOfLatestToast());
        edit(register, "check_code").setText("1234");
        fillPassword(register);
    }

    @Test
    public void resetByPhone() {
        // Reset reuses the dialog's phone and e-mail buttons, reached here from the reset_password
        // link.
        DorosinResetPasswordActivity reset = choose("reset_password", R.id.btn_register_phone, DorosinResetPasswordActivity.class);
        fillPassword(numberAndCode(reset, DorosinResetPasswordFillPwdActivity.class), reset);
    }

    @Test
    public void resetByEmail() {
        DorosinEmailResetPasswordActivity reset = choose("reset_password", R.id.btn_register_email, DorosinEmailResetPasswordActivity.class);
        edit(reset, "mail").setText("a@b.example");
        ((CheckCodeInputBox) reset.findViewById("check_code")).getSend().performClick();
        assertEquals("a@b.example 已经发送了", ShadowToast.getTextOfLatestToast());
        edit(reset, "check_code").setText("1234");
        next(reset);
        // Unlike e-mail sign-up, e-mail reset moves to a separate password screen after next.
        fillPassword(open(shadowOf(reset).peekNextStartedActivityForResult().intent,
                DorosinEmailResetPasswordFillPwdActivity.class), reset);
    }
}
