/*
 * Robolectric tests of the splash screen's first-run consent flow and its later-run path.
 * consentDialog finds the consent dialog among the fragments. nextStarted reads the started intent
 * from the activity or, failing that, from the application, since a start can go through either
 * context. Agreeing stores the choice and leads to the login screen, disagreeing closes the
 * screen, a stored choice skips the dialog after a one-second wait, and each consent link opens
 * the agreement page with its own title and file.
 */
package com.quavidex.dorosin.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.quavidex.dorosin.DorosinApplication;
import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.utils.AppUtils;
import com.quavidex.dorosin.common.utils.SharePreferecnceUtils;
import com.quavidex.dorosin.common.widget.PrivilegeDescriptionDialogFragment;
import com.quavidex.dorosin.sdk.activity.DorosinLoginActivity;
import com.quavidex.dorosin.setting.activity.PrivacyAgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Returns null when no consent dialog was added, which the later-run test uses to show that
     * the dialog is skipped.
     */
    private PrivilegeDescriptionDialogFragment consentDialog(SplashActivity splash) {
        for (Fragment f : splash.getSupportFragmentManager().getFragments()) {
            if (f instanceof PrivilegeDescriptionDialogFragment) return (PrivilegeDescriptionDialogFragment) f;
        }
        return null;
    }

    private Intent nextStarted(SplashActivity splash) {
        Intent intent = shadowOf(splash).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void firstRunAgreeStoresChoiceInitsAndGoesToLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        PrivilegeDescriptionDialogFragment dialog = consentDialog(splash);
        assertNotNull(dialog);
        dialog.getView().findViewById(R.id.tv_understood).performClick();
        // The choice is stored at once on the click, before any delay.
        assertFalse(SharePreferecnceUtils.getIsFirst());
        // Two seconds covers the wait before the splash screen moves on.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        // The login screen is the login adapter's class, set by the SDK init that agreeing ran.
        Intent next = nextStarted(splash);
        assertEquals(DorosinLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void firstRunDisagreeCloses() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        consentDialog(splash).getView().findViewById(R.id.tv_disagree).performClick();
        assertTrue(splash.isFinishing());
        // Disagreeing stores nothing, so the next start asks again.
        assertTrue(SharePreferecnceUtils.getIsFirst());
    }

    @Test
    public void laterRunGoesOnAfterOneSecondWithoutDialog() {
        SharePreferecnceUtils.setIsFirst(false);
        // A later run: the process starts with the choice stored.
        DorosinApplication.getInstance().onCreate();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(consentDialog(splash));
        // At 900 ms nothing has started, and by 1100 ms in all the login screen has, which places
        // the delay between the two.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertNull(nextStarted(splash));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(DorosinLoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void consentLinksOpenAgreementPages() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView agreement = consentDialog(splash).getView().findViewById(R.id.tv_agreement);
        ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        // Exactly two links, in text order: the service agreement, then the privacy agreement,
        // matched by index to titles and pages.
        assertEquals(2, links.length);
        String[] titles = {splash.getString(R.string.service_agreement_2), splash.getString(R.string.privacy_agreement_2)};
        String[] pages = {"agreement/index.html", "privacy/index.html"};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(agreement);
            Intent intent = nextStarted(splash);
            assertEquals(PrivacyAgreementActivity.class.getName(), intent.getComponent().getClassName());
            // The page is built from the captured intent, so its title and URL come only from what
            // the link put into that intent.
            PrivacyAgreementActivity page = Robolectric.buildActivity(PrivacyAgreementActivity.class, intent).setup().get();
            assertEquals(titles[i], ((TextView) page.findViewById(R.id.title_bar_title)).getText().toString());
            WebView web = page.findViewById(R.id.webview);
            // endsWith checks only the page path and leaves the base of the URL free.
            assertTrue(shadowOf(web).getLastLoadedUrl().endsWith(pages[i]));
        }
    }

    @Test
    public void screenOpenedWithLostStateRestartsThroughSplash() {
        AppUtils.getInstance().setAppStatus(1);
        // Only create() runs: a screen opened with status 1 finishes during creation.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        assertTrue(main.isFinishing());
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        // The extra start_launch_action is 1 here; 0 is the default returned when the extra is
        // missing.
        assertEquals(1, intent.getIntExtra("start_launch_action", 0));
    }
}
