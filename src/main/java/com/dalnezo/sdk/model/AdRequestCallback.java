package com.dalnezo.sdk.model;

/**
 * Told when the game center's initialisation has finished.
 */
public interface AdRequestCallback {
    /**
     * AdSdk.init starts the ad SDK only from inside this call.
     */
    void onInitFinished();
}
