/*
 * Drives the login screen under Robolectric, reaching it the way the app does. setUp marks a later
 * run, resets CloudStandIn, lets SplashActivity's one-second delay pass and builds
 * DorosinLoginActivity from the intent Splash started. The login test works through the agreement
 * check, the password eye box and an empty password before a valid login succeeds. It then checks
 * the main screen, the IoT token and that the agreement box is remembered. The link test clicks
 * each ClickableSpan in the agreement text and opens the page it starts.
 */
package com.quavidex.dorosin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.quavidex.dorosin.DorosinApplication;
import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.activity.MainActivity;
import com.quavidex.dorosin.common.activity.SplashActivity;
import com.quavidex.dorosin.common.utils.SharePreferecnceUtils;
import com.quavidex.dorosin.sdk.activity.DorosinLoginActivity;
import com.quavidex.dorosin.setting.activity.PrivacyAgreementActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import cloud.CloudStandIn;

/** Logging in, and the agreement links as opened from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    /**
     * Rebuilt by setUp for each test and replaced mid-test when the login screen opens a second
     * time; view() always reads from the current one.
     */
    private DorosinLoginActivity login;

    /** A later run: Splash goes on after 1 s and, signed out, opens the login screen. */
    @Before
    public void setUp() {
        // Set before Splash is built, so that it takes the later-run path that the assertion below
        // expects.
        SharePreferecnceUtils.setIsFirst(false);
        DorosinApplication.getInstance().init();
        // Cleared per test, so an account signed in by an earlier test does not carry over.
        CloudStandIn.get().reset();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Advances the paused main looper by the one second Splash waits; without it nothing has
        // been started yet and the intent below would be null.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // The application's shadow records activity starts made from any context, Splash's
        // included.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DorosinLoginActivity.class.getName(), intent.getComponent().getClassName());
        // The started intent is passed on, so the login screen sees whatever extras Splash put in
        // it.
        login = Robolectric.buildActivity(DorosinLoginActivity.class, intent).setup().get();
    }

    /**
     * Looks views up by resource name through the activity's String overload of findViewById.
     */
    private View view(String name) {
        return login.findViewById(name);
    }

    /**
     * Depth-first search for the first EditText at or under box, needed because named views can be
     * containers wrapping the input; returns null when none is found, including when box itself is
     * null.
     */
    private static EditText edit(View box) {
        if (box instanceof EditText) return (EditText) box;
        for (int i = 0; box instanceof ViewGroup && i < ((ViewGroup) box).getChildCount(); i++) {
            EditText found = edit(((ViewGroup) box).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * True if v or any descendant is a TextView whose text equals text exactly; used to find a
     * title without depending on how the title bar is laid out.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * Steps depend on each other: the same password field and login state carry across every
     * click.
     */
    @Test
    public void logInNeedsAgreementAndPasswordThenOpensMain() {
        edit(view("login_id")).setText("13800000000");
        EditText password = edit(view("password"));
        password.setText("secret");
        // With the agreement box still unchecked, the click only shows the please_read toast and
        // does not sign in.
        view("btn_next_step").performClick();
        assertEquals(login.getString(R.string.please_read), ShadowToast.getTextOfLatestToast());
        assertFalse(LoginBusiness.isLogin());

        // The eye box toggles masking: checked shows plain text, unchecked restores
        // PasswordTransformationMethod.
        CheckBox eye = (CheckBox) view("cb_login_password");
        eye.setChecked(true);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        eye.setChecked(false);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        ((CheckBox) view("checkbox")).setChecked(true);
        // Agreement now checked but password empty; the click must still not sign in.
        password.setText("");
        view("btn_next_step").performClick();
        assertFalse(LoginBusiness.isLogin());

        password.setText("secret");
        view("btn_next_step").performClick();
        assertTrue(LoginBusiness.isLogin());
        // Splash's login callback opens the main screen.
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // A successful login also leaves a non-empty IoT token in the credential manager.
        assertFalse(IoTCredentialManageImpl.getInstance(login).getIoTToken().isEmpty());
        assertTrue(login.isFinishing());

        // Having agreed once, the box starts checked on the next visit.
        LoginBusiness.logout(null);
        // Starting login again while signed out reopens the login screen; its intent is the next
        // start the application recorded.
        LoginBusiness.login(null);
        login = Robolectric.buildActivity(DorosinLoginActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertTrue(((CheckBox) view("checkbox")).isChecked());
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        TextView agreement = (TextView) view("tv_agreement");
        // Collects every ClickableSpan across the whole text, in the order getSpans returns them,
        // which the titles array below must follow.
        ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        int[] titles = {R.string.service_agreement_2, R.string.privacy_agreement_2};
        for (int i = 0; i < 2; i++) {
            // Calls the span's handler directly, skipping touch handling; the start it makes is
            // recorded on the login activity's shadow.
            links[i].onClick(agreement);
            Intent intent = shadowOf(login).getNextStartedActivity();
            assertEquals(PrivacyAgreementActivity.class.getName(), intent.getComponent().getClassName());
            Activity page = Robolectric.buildActivity(PrivacyAgreementActivity.class, intent).setup().get();
            // The page's title bar must show the link's title, and its WebView must have loaded
            // the url extra from the intent.
            assertTrue(shows(page.findViewById(R.id.title_bar), login.getString(titles[i])));
            assertEquals(intent.getStringExtra("url"), shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        }
    }
}
