package com.quavidex.dorosin.sdk.adapter;

import android.content.Context;

import com.aliyun.iot.aep.sdk.login.BaseLoginAdapter;

/**
 * The login adapter OpenAccountSDKDelegate configures (host, default login class DorosinLoginActivity)
 * and hands to LoginBusiness.init, so LoginBusiness.login opens the app's own login screen.
 */
public class CustomLoginAdapter extends BaseLoginAdapter {

    public CustomLoginAdapter(Context context) {
        super(context);
    }
}
