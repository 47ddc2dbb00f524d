/*
 * Hosts the app's main screen: four fragment pages in a pager, kept in step with a bottom radio
 * group, plus account and device handling. initAllMembersData builds the pages and registers an
 * IoT token-invalid listener, and onDestroy removes that listener again. When the token goes bad,
 * the listener logs out once, clears device and user data and sends the user to SplashActivity.
 * Device status pushes go to the device fragment, while property and event pushes go straight to
 * AliDeviceManager. Back must be pressed twice within two seconds to leave.
 */
package com.quavidex.dorosin.common.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;
import com.aliyun.iot.aep.sdk.login.ILogoutCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.quavidex.baselibrary.utils.TitleBarImpl;
import com.quavidex.dorosin.DorosinApplication;
import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.entity.IotDevice;
import com.quavidex.dorosin.common.fragment.BaseFragment;
import com.quavidex.dorosin.common.fragment.DeviceFragment;
import com.quavidex.dorosin.common.fragment.MallFragment;
import com.quavidex.dorosin.common.fragment.SceneFragment;
import com.quavidex.dorosin.common.fragment.SettingFragment;
import com.quavidex.dorosin.common.utils.AliDeviceManager;
import com.quavidex.dorosin.common.widget.NoScrollViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Host screen with four pages (device, mall, settings, scene) kept in step with the bottom radio group.
 * It also handles IoT token invalidation and forwards device status, property and event changes.
 */
public class MainActivity extends BaseDeviceActivity {


    //退出时间
    private static long exitTime = 0;
    /**
     * Package-private so MainActivity_ViewBinding can assign them; they stay null until binding
     * runs and become null again after unbind.
     */
    NoScrollViewPager mContainer;
    RadioGroup mRadioGroup;

    RadioButton rbDevice;
    RadioButton rbScene;
    RadioButton rbSetting;


    /**
     * Pages in adapter order, built once in initView; the adapter reads getItem and getCount from
     * this list.
     */
    private List<BaseFragment> allFragments;

    private DeviceFragment mDeviceFragment;
    private SettingFragment mSettingFragment;
    /**
     * Set when a token-invalid logout starts and cleared in both logout callbacks, so repeated
     * invalid-token notices during a pending logout are ignored.
     */
    boolean isLoggingOut = false;// 防重入标志位

    /**
     * Adds no intent flags, so the context needs to be an Activity; any other context would need
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    public IotDevice getIotDevice() {
        return null;
    }

    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {
        // Views must already be bound here, because initView uses mContainer and mRadioGroup at
        // once.
        initView();
        registerInvalidTokenListener();
    }

    /**
     * Non-cancelable help dialog: Quit finishes this activity, and Settings opens the system
     * app-details page for this package through a package: URI.
     */
    private void showMissingPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.help);
        builder.setMessage(R.string.string_help_text);
        // 拒绝, 退出应用
        builder.setNegativeButton(R.string.quit, (dialog, which) -> finish());
        builder.setPositiveButton(R.string.settings, (dialog, which) -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        });
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    protected void onDeviceStatusChange(String iotId, String pushMsg) {
        // Forwards only while the fragment is attached and the activity is not destroyed, so a
        // late push cannot reach a detached fragment.
        if (mDeviceFragment != null && !mDestroy && mDeviceFragment.isAdded())
            mDeviceFragment.onDeviceStatusChange(iotId, pushMsg);
    }

    @Override
    protected void onPropertyChange(String iotId, String pushMsg) {
        // Property pushes skip the fragments; AliDeviceManager gets the raw message keyed by
        // iotId.
        AliDeviceManager.getInstance().updateProperty(iotId, pushMsg);
    }

    @Override
    protected void onEventChange(String topic, String iotId, String pushMsg) {
        // Only the iotId and the message are passed on; the topic is not used.
        AliDeviceManager.getInstance().updateEvent(iotId, pushMsg);
    }

    private void initView() {
        mDeviceFragment = new DeviceFragment();
        SceneFragment sceneFragment = new SceneFragment();
        MallFragment mallFragment = new MallFragment();
        mSettingFragment = new SettingFragment();

        // Radio ids map to pages 0–3 in the same order as allFragments. The onPageSelected mapping
        // below must stay the reverse of this one.
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Passing false switches the page without the scroll animation.
            switch (checkedId) {
                case R.id.rb_device:
                    mContainer.setCurrentItem(0, false);
                    break;
                case R.id.rb_mall:
                    mContainer.setCurrentItem(1, false);
                    break;
                case R.id.rb_setting:
                    mContainer.setCurrentItem(2, false);
                    break;
                case R.id.rb_scene:
                    mContainer.setCurrentItem(3, false);
                    break;
            }
        });

        // A limit of 3 covers the other pages, so all four fragments stay alive when switching
        // tabs instead of being rebuilt.
        mContainer.setOffscreenPageLimit(3);

        // List order defines page positions 0 device, 1 mall, 2 settings, 3 scene, which both switch
        // blocks rely on.
        allFragments = new ArrayList<>();
        allFragments.add(mDeviceFragment);
        allFragments.add(mallFragment);
        allFragments.add(mSettingFragment);
        allFragments.add(sceneFragment);

        // FragmentPagerAdapter keeps each fragment it creates in the FragmentManager and only
        // calls getItem for a position it has not already added.
        mContainer.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return allFragments.get(position);
            }

            @Override
            public int getCount() {
                return allFragments.size();
            }
        });

        mContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checking a radio here fires the radio listener, which calls setCurrentItem on
                // the page already shown; ViewPager does not report that as a new selection, so
                // the two listeners do not loop.
                switch (position) {
                    case 0:
                        mRadioGroup.check(R.id.rb_device);
                        break;
                    case 1:
                        mRadioGroup.check(R.id.rb_mall);
                        break;
                    case 2:
                        mRadioGroup.check(R.id.rb_setting);
                        break;
                    case 3:
                        mRadioGroup.check(R.id.rb_scene);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        TitleBarImpl.setDarkStatusIcon(this, true);

        mContainer.setCurrentItem(0);
    }

    private void registerInvalidTokenListener() {
        // The credential manager is fetched through the application, and this listener captures
        // the activity, so it stays registered until unregisterInvalidTokenListener clears it.
        IoTCredentialManageImpl.getInstance(getApplication()).setIotTokenInvalidListener(() -> {
            if (isLoggingOut) {
                return;
            }
            isLoggingOut = true;
            LoginBusiness.logout(new ILogoutCallback() {
                @Override
                public void onLogoutSuccess() {
                    IoTCredentialManageImpl instance = IoTCredentialManageImpl.getInstance(DorosinApplication.getInstance());
                    try {
                        // Reflection writes false into the manager's private boolean field named
                        // f; a NoSuchFieldException or IllegalAccessException is only printed, and
                        // the rest of the cleanup still runs.
                        Field f = instance.getClass().getDeclaredField("f");
                        f.setAccessible(true);
                        f.set(instance, false);
                    } catch (NoSuchFieldException | IllegalAccessException e) {
                        e.printStackTrace();
                    }

                    //Tokens失效，清除设备数据
                    AliDeviceManager.getInstance().clearDevice();
                    DorosinApplication.getInstance().setUserEntity(null);

                    startActivity(new Intent(MainActivity.this, SplashActivity.class));
                    // The flag is cleared only after device and user data are gone, so a later
                    // token-invalid notice can start a new logout.
                    isLoggingOut = false;
                    displayToast(R.string.invalid_user_info);
                    DorosinApplication.getInstance().finishActivity();
                }

                @Override
                public void onLogoutFailed(int code, String message) {
                    // Clearing the flag on failure lets the next token-invalid notice try the
                    // logout again.
                    isLoggingOut = false;
                }
            });
        });
    }

    private void unregisterInvalidTokenListener() {
        // Clears the token-invalid listener set in registerInvalidTokenListener. It is called from
        // onDestroy before super.
        IoTCredentialManageImpl.getInstance(getApplication()).setIotTokenInvalidListener(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The personal information request returning RESULT_OK logs the account out through the
        // settings fragment, but only while that fragment is attached.
        if (requestCode == SettingFragment.REQUEST_PERSONAL_INFORMATIONS && RESULT_OK == resultCode) {
            //注销用户帐号
            if (mSettingFragment != null && mSettingFragment.isAdded())
                mSettingFragment.logout();
        }
    }

    //按两次返回键退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            long currentTime = System.currentTimeMillis();

            // exitTime is static, so it survives recreation of the activity. The first press
            // compares against 0 and always shows the toast. Example: presses at 10000 ms and
            // 11500 ms differ by 1500, which is not above 2000, so the second press finishes.
            // Presses 3000 ms apart each show the toast and restart the window.
            if ((currentTime - exitTime) > 2000) {
                exitTime = currentTime;   //将系统当前的时间赋值给exitTime
                displayToast(R.string.key_back_exit);
                return false;
            } else {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so the credential manager stops calling back into this
        // activity once it is torn down.
        unregisterInvalidTokenListener();
        super.onDestroy();
    }
}
