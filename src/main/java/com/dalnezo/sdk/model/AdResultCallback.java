package com.dalnezo.sdk.model;

/**
 * Result of the ad SDK's initialisation.
 */
public interface AdResultCallback {
    void onSuccess();

    /**
     * A failure carries only a numeric code; no message comes with it.
     */
    void onFailed(int errCode);
}
