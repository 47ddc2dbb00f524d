// Stand-in for the OpenAccount sign-in SDK: the signed-in account's session.
package com.alibaba.sdk.android.openaccount.model;

public class OpenAccountSession {
    private final String account;

    public OpenAccountSession(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}
