package com.dalnezo.sdk.model;

/**
 * Result of the account login.
 */
public interface AdWallConfig {
    void onLoginSuccess(AccountInfo accountInfo);

    /**
     * A failed login brings a code and a message but no AccountInfo.
     */
    void onLoginFailed(int errorCode, String msg);
}
