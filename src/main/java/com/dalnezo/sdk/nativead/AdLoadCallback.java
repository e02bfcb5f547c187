/*
 * Receives ad ready, load-failure, close, action-failure and click events.
 */
package com.dalnezo.sdk.nativead;

public interface AdLoadCallback {
    void onAdReady();

    void onAdLoadFailed(String message);

    void onAdClosed();

    void onAdActionFailed(String message);

    void onAdClicked();
}
