package com.quavidex.dorosin.common.entity;

/**
 * The signed-in user as the app keeps it: the account used to sign in (phone number or email) and
 * the user id the saved avatar is filed under. Held by DorosinApplication and cleared on logout.
 */
public class UserEntity {
    private String account;
    private String userId;

    public UserEntity(String account, String userId) {
        this.account = account;
        this.userId = userId;
    }

    public String getAccount() {
        return account;
    }

    public String getUserId() {
        return userId;
    }
}
