/*
 * Robolectric tests of the main screen. Each test starts from an initialised application, a reset
 * CloudStandIn, a signed-in account and app status 0. They check that tabs and pages stay in step
 * both ways and that back needs two presses to exit. They also check that a revoked token on a
 * device list request logs the user out, clears the devices and the user, and returns to the
 * splash screen. Requests end off the main thread, so waitFor polls for their effects.
 */
package com.quavidex.dorosin.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.quavidex.dorosin.DorosinApplication;
import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.http.HttpApi;
import com.quavidex.dorosin.common.utils.AliDeviceManager;
import com.quavidex.dorosin.common.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import cloud.CloudStandIn;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void signIn() {
        DorosinApplication.getInstance().init();
        CloudStandIn.get().reset();
        LoginBusiness.signIn("13800000000");
        // Status 0 lets MainActivity stay open; with status 1 it finishes and restarts through the
        // splash screen.
        AppUtils.getInstance().setAppStatus(0);
    }

    /**
     * Polls up to 300 times, 10 ms apart, about three seconds in all. Each round idles the main
     * looper so results posted back from a background thread get delivered. On timeout it returns
     * quietly and leaves the asserts that follow to fail.
     */
    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void pagesFollowTheTabsBothWays() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.container);
        RadioGroup tabs = main.findViewById(R.id.radio_group);
        // Tab order matches page order: index i in this array belongs to page i.
        int[] ids = {R.id.rb_device, R.id.rb_mall, R.id.rb_setting, R.id.rb_scene};
        for (int page = 0; page < ids.length; page++) {
            tabs.check(ids[page]);
            assertEquals(page, pager.getCurrentItem());
        }
        // The reverse direction: changing the page with setCurrentItem must check the matching
        // radio button.
        for (int page = 0; page < ids.length; page++) {
            pager.setCurrentItem(page);
            assertEquals(ids[page], tabs.getCheckedRadioButtonId());
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.key_back_exit), ShadowToast.getTextOfLatestToast());
        // The second press comes at once, well inside the two-second window, so it finishes the
        // screen.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void invalidTokenLogsOutAndReturnsToSplash() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CloudStandIn.get().revokeTokens();
        // Both callbacks are empty; the logout shows only through its side effects, which waitFor
        // waits for.
        HttpApi.getBindDeviceList().subscribe(list -> { }, error -> { });
        waitFor(() -> !LoginBusiness.isLogin());
        assertFalse(LoginBusiness.isLogin());
        assertTrue(AliDeviceManager.getInstance().getIotIdList().isEmpty());
        assertNull(DorosinApplication.getInstance().getUserEntity());
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(main.getString(R.string.invalid_user_info), ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
    }

    /** A destroyed main screen leaves no loading dialog open; an invalid token still ends a request in an error. */
    @Test
    public void destroyedMainClosesItsDialogAndRequestsStillEnd() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.showLoadingDialog();
        Dialog loading = ShadowDialog.getLatestDialog();
        // destroy() runs the full teardown, which has to close the dialog so it does not outlive
        // its window.
        controller.destroy();
        assertFalse(loading.isShowing());

        CloudStandIn.get().revokeTokens();
        Throwable[] error = new Throwable[1];
        HttpApi.getBindDeviceList().subscribe(list -> { }, e -> error[0] = e);
        waitFor(() -> error[0] != null);
        // The error carries the same invalid-user-info string that the logout toast shows.
        assertEquals(main.getString(R.string.invalid_user_info), error[0].getMessage());
    }
}
