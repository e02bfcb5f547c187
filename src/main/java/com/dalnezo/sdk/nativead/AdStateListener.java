/*
 * Receives ad load, load error with int code, dismissal and exposure events.
 */
package com.dalnezo.sdk.nativead;

public interface AdStateListener {
    void onAdLoaded();

    void onAdLoadError(int code, String msg);

    void onAdDismissed();

    void onAdExposed();
}
