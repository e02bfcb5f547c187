/*
 * Declares the ad operations each ad backend provides: SDK setup, loading and showing each ad
 * format, login, vibration, exit and teardown. Callers pass an Activity or Context, usually an
 * AdSlot, and a callback or listener through which results come back. Most formats come as a load
 * method and a show method; splash has only a show call, and native ads have a load and a destroy.
 */
package com.dalnezo.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.dalnezo.sdk.nativead.AdEventCallback;
import com.dalnezo.sdk.nativead.AdExposureListener;
import com.dalnezo.sdk.nativead.AdLoadCallback;
import com.dalnezo.sdk.nativead.AdStateListener;
import com.dalnezo.sdk.nativead.FullScreenAdCallback;
import com.dalnezo.sdk.nativead.InterstitialAdCallback;
import com.dalnezo.sdk.nativead.NativeBannerListener;
import com.dalnezo.sdk.nativead.RewardAdCallback;
import com.dalnezo.sdk.model.AdLoadListener;
import com.dalnezo.sdk.model.AdRequest;
import com.dalnezo.sdk.model.AdRequestCallback;
import com.dalnezo.sdk.model.AdResultCallback;
import com.dalnezo.sdk.model.AdSlot;
import com.dalnezo.sdk.model.AdWallConfig;

/**
 * Ad operations that each ad implementation provides.
 */
public interface AdDisplay {

    void onDestroy(Context context);

    void initAds(Context context, AdSlot adSlot, AdLoadListener listener);

    /**
     * The two SDK setup entry points differ only in the callback type they report to.
     */
    void initSdk(Context context, AdRequest adRequest, AdRequestCallback callback);

    void initAdSdk(Context context, AdRequest adRequest, AdResultCallback callback);

    /**
     * time is the splash ad's timeout, handed to the SDK as given.
     */
    void showSplashAd(Activity activity, ViewGroup container, int time, RewardAdCallback callback);

    /**
     * Vibrates for the given milliseconds; 0 gives a short default.
     */
    void vibrate(int milliseconds);

    /**
     * Prepares the banner before it is shown, so showBanner can follow without delay.
     */
    void loadBanner(Activity activity, AdSlot adSlot);

    void showBanner(Activity activity, AdSlot adSlot, AdEventCallback callback);

    void showInterstitial(Activity activity, AdSlot adSlot, AdLoadCallback callback);

    void loadNativeBanner(Activity activity, AdSlot adSlot, NativeBannerListener listener);

    void loadNativeInterstitial(Activity activity, AdSlot adSlot, AdStateListener listener);

    void showRewardVideo(Activity activity, AdSlot adSlot, FullScreenAdCallback callback);

    void showInterstitialVideo(Activity activity, AdSlot adSlot, InterstitialAdCallback callback);

    void login(Activity activity, AdWallConfig config);

    void showNativeBanner(Activity activity);

    void loadInterstitial(Activity activity, AdSlot adSlot);

    void loadRewardVideo(Activity activity, AdSlot adSlot);

    /**
     * Unlike the other load methods, this takes an AdSnapshot rather than an AdSlot.
     */
    void loadNativeAd(Activity activity, AdSnapshot snapshot, AdExposureListener listener);

    void showNativeInterstitial(Activity activity);

    void destroyNativeAd(Activity activity);

    void exit(Activity activity);

    void closeBanner(Activity activity);

    void loadInterstitialVideo(Activity activity, AdSlot adSlot);
}
