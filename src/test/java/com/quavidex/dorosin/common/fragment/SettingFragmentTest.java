/*
 * Covers the settings and mall tabs of MainActivity and the title bar of BaseFragment pages, with
 * ACCOUNT signed in on CloudStandIn. Tests find pages through the support fragment manager with
 * page, read started intents through ShadowActivity and build the next activity from that intent
 * themselves, because Robolectric records starts instead of launching. waitFor polls like the
 * other tests' helpers but never asserts, so callers check the condition afterwards.
 */
package com.quavidex.dorosin.common.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.quavidex.baselibrary.widget.MaterialDialog;
import com.quavidex.dorosin.DorosinApplication;
import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.activity.MainActivity;
import com.quavidex.dorosin.common.activity.MallActivity;
import com.quavidex.dorosin.common.activity.SplashActivity;
import com.quavidex.dorosin.common.utils.AliDeviceManager;
import com.quavidex.dorosin.common.utils.AppUtils;
import com.quavidex.dorosin.setting.activity.DeviceListActivity;
import com.quavidex.dorosin.setting.activity.PersonalInformationsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import cloud.CloudStandIn;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    private static final String ACCOUNT = "13800000000";

    /**
     * The debounce flag is reset first, before anything is opened, so the first bound click of
     * this test is handled.
     */
    @Before
    public void signIn() throws Exception {
        // A test that ended right after a bound click leaves ButterKnife's debouncer off.
        java.lang.reflect.Field on = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        on.setAccessible(true);
        on.setBoolean(null, true);
        DorosinApplication.getInstance().init();
        CloudStandIn.get().reset();
        AliDeviceManager.getInstance().clearDevice();
        LoginBusiness.signIn(ACCOUNT);
        AppUtils.getInstance().setAppStatus(0);
    }

    @After
    public void idle() {
        // Runs work the test left posted on the main looper before the next test resets state.
        ShadowLooper.idleMainLooper();
    }

    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of 10 ms; returns quietly on timeout, leaving the check to the caller.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    private <T extends Fragment> T page(MainActivity main, Class<T> type) {
        // Returns the first attached fragment of the type, and fails the test when MainActivity
        // holds none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** The tab shows the user; logging out on personal information ends on Splash signed out. */
    @Test
    public void settingsTabShowsUserAndLogoutGoesBackToSplash() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingFragment setting = page(main, SettingFragment.class);
        assertEquals(ACCOUNT, ((TextView) setting.getView().findViewById(R.id.tv_account)).getText().toString());
        // Both fields show the account number here.
        assertEquals(ACCOUNT, ((TextView) setting.getView().findViewById(R.id.tv_nick_name)).getText().toString());

        ShadowActivity shadowMain = shadowOf(main);
        setting.getView().findViewById(R.id.rl_device_list).performClick();
        assertEquals(DeviceListActivity.class.getName(), shadowMain.getNextStartedActivity().getComponent().getClassName());

        // Runs what the first click posted before the second click.
        ShadowLooper.idleMainLooper();
        setting.getView().findViewById(R.id.ll_personal).performClick();
        ShadowActivity.IntentForResult forResult = shadowMain.getNextStartedActivityForResult();
        // Request code 1000 is the one fed back with receiveResult below.
        assertEquals(1000, forResult.requestCode);
        assertEquals(PersonalInformationsActivity.class.getName(), forResult.intent.getComponent().getClassName());

        PersonalInformationsActivity info = Robolectric.buildActivity(PersonalInformationsActivity.class, forResult.intent).setup().get();
        info.findViewById(R.id.btn_logout).performClick();
        // The confirm dialog is reached through its private field; its positive button carries out
        // the logout.
        java.lang.reflect.Field f = PersonalInformationsActivity.class.getDeclaredField("mMaterialDialog");
        f.setAccessible(true);
        ((MaterialDialog) f.get(info)).getPositiveButton().performClick();
        waitFor(info::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        assertFalse(LoginBusiness.isLogin());

        // Hands MainActivity the result the finished activity set, which makes it start Splash,
        // finish and drop the user entity.
        shadowMain.receiveResult(forResult.intent, Activity.RESULT_OK, null);
        Intent next = shadowMain.getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(DorosinApplication.getInstance().getUserEntity());
    }

    /** The mall tab loads the shop; a link opens MallActivity, whose back closes it. */
    @Test
    public void mallPageLoadsShopAndLinksOpenMallActivity() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView web = page(main, MallFragment.class).getView().findViewById(R.id.webview);
        String shop = main.getString(R.string.mall_url);
        assertEquals(shop, shadowOf(web).getLastLoadedUrl());

        String link = shop + "?item=1";
        // true means the WebView does not load the link itself; MainActivity starts MallActivity
        // with it instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MallActivity.class.getName(), intent.getComponent().getClassName());

        MallActivity mall = Robolectric.buildActivity(MallActivity.class, intent).setup().get();
        assertEquals(link, shadowOf((WebView) mall.findViewById(R.id.webview)).getLastLoadedUrl());
        // The home button finishes MallActivity.
        mall.findViewById(R.id.home).performClick();
        assertTrue(mall.isFinishing());
    }

    /**
     * Minimal BaseFragment page whose layout holds a title_bar, used to check title bar handling
     * across view recreation.
     */
    public static class TitledPage extends BaseFragment {
        @Override
        public int getContentViewId() {
            return R.layout.activity_device_list;
        }

        @Override
        protected void initAllMembersData(Bundle savedInstanceState) {
        }
    }

    /** A page whose view is made again takes title bar changes and updates on that new view. */
    @Test
    public void recreatedViewHasItsOwnTitleBar() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TitledPage page = new TitledPage();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Reads the title bar of the first view before detach and attach replace that view.
        page.getTopTitleBar();
        main.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        // After the view is made again, the title bar must be the one inside the new view, not a
        // cached one from the old view.
        assertSame(page.getView().findViewById(R.id.title_bar), page.getTopTitleBar());
        assertFalse(page.mDestroy);
    }
}
