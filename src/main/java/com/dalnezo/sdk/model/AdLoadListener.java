package com.dalnezo.sdk.model;

/**
 * Result of setting up the ad loaders for a slot.
 */
public interface AdLoadListener {
    void onSuccess();

    /**
     * Unlike AdResultCallback.onFailed, a failure here carries a message rather than a code.
     */
    void onFailed(String errorMsg);
}
