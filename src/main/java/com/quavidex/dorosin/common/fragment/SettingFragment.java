package com.quavidex.dorosin.common.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quavidex.dorosin.DorosinApplication;
import com.quavidex.dorosin.R;
import com.quavidex.dorosin.common.activity.SplashActivity;
import com.quavidex.dorosin.common.entity.UserEntity;
import com.quavidex.dorosin.common.utils.AliDeviceManager;
import com.quavidex.dorosin.common.utils.IotSPFUtil;
import com.quavidex.dorosin.common.utils.SharePreferecnceUtils;
import com.quavidex.dorosin.setting.activity.DeviceListActivity;
import com.quavidex.dorosin.setting.activity.PersonalInformationsActivity;

/**
 * Settings tab (page 2 of MainActivity): shows the signed-in user and opens the personal
 * information and device list screens.
 */
public class SettingFragment extends BaseFragment {

    /**
     * MainActivity checks this request code: RESULT_OK means the user logged out or deleted the
     * account, and it calls logout().
     */
    public static final int REQUEST_PERSONAL_INFORMATIONS = 1000;

    ImageView imgAvatar;
    TextView tvNickName;
    TextView tvAccount;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {
    }

    /**
     * Refreshed on every return, so a nickname or avatar changed on the personal information screen
     * shows at once.
     */
    @Override
    public void onResume() {
        super.onResume();
        showUser();
    }

    /**
     * The stored nickname is shown, or the account while none was saved. The avatar is the one
     * saved for this user; without one the layout image stays.
     */
    private void showUser() {
        UserEntity entity = DorosinApplication.getInstance().getUserEntity();
        if (entity == null) {
            return;
        }
        String nickName = SharePreferecnceUtils.getUserName();
        tvNickName.setText(TextUtils.isEmpty(nickName) ? entity.getAccount() : nickName);
        tvAccount.setText(entity.getAccount());
        String imgPath = IotSPFUtil.getInstance().getHeader(entity.getUserId());
        if (!TextUtils.isEmpty(imgPath)) {
            Glide.with(this)
                    .load(imgPath)
                    .placeholder(R.drawable.ic_default_photo)
                    .into(imgAvatar);
        }
    }

    public void onClick(View view) {
        if (R.id.ll_personal == view.getId()) {
            // Started from the activity so that the result reaches MainActivity.
            PersonalInformationsActivity.startActivity(mBaseActivity, REQUEST_PERSONAL_INFORMATIONS);
        } else if (R.id.rl_device_list == view.getId()) {
            DeviceListActivity.startActivity(mBaseActivity);
        }
    }

    /**
     * Called after the account was logged out on the personal information screen: clears the
     * devices, the user and the saved nickname, starts Splash (which asks for a new sign-in) and
     * closes every other screen.
     */
    public void logout() {
        AliDeviceManager.getInstance().clearDevice();
        DorosinApplication.getInstance().setUserEntity(null);
        SharePreferecnceUtils.setUserName("");
        startActivity(new Intent(mBaseActivity, SplashActivity.class));
        DorosinApplication.getInstance().finishActivity();
    }
}
