// Stand-in for the OpenAccount sign-in SDK: external authorisation service (none is offered).
package com.alibaba.sdk.android.openaccount;

import android.content.Intent;

public interface OauthService {
    void authorizeCallback(int requestCode, int resultCode, Intent data);
}
