/*
 * NativeBannerAd reports the banner's clicks, errors with code and message, closing and showing
 * through this.
 */
package com.dalnezo.sdk.nativead;

public interface NativeBannerListener {
    void onAdClicked();
    void onAdError(int ret, String msg);
    void onAdClosed();
    void onAdShown();
}
