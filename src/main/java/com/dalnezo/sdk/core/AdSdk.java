package com.dalnezo.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.dalnezo.sdk.ad.AdApiImpl;
import com.dalnezo.sdk.ad.AdDisplay;
import com.dalnezo.sdk.ad.AdSnapshot;
import com.dalnezo.sdk.model.AdLoadListener;
import com.dalnezo.sdk.model.AdRequest;
import com.dalnezo.sdk.model.AdRequestCallback;
import com.dalnezo.sdk.model.AdResultCallback;
import com.dalnezo.sdk.model.AdSlot;
import com.dalnezo.sdk.model.AdWallConfig;
import com.dalnezo.sdk.nativead.AdEventCallback;
import com.dalnezo.sdk.nativead.AdExposureListener;
import com.dalnezo.sdk.nativead.AdLoadCallback;
import com.dalnezo.sdk.nativead.AdStateListener;
import com.dalnezo.sdk.nativead.FullScreenAdCallback;
import com.dalnezo.sdk.nativead.InterstitialAdCallback;
import com.dalnezo.sdk.nativead.NativeBannerListener;
import com.dalnezo.sdk.nativead.RewardAdCallback;
import com.umeng.analytics.MobclickAgent;

/**
 * The one entry point of the splash and the game activity into the SDKs. Each call runs the
 * AdApiImpl method whose body does that job; the AdDisplay names do not match those bodies.
 */
public final class AdSdk {
    private static final AdDisplay api = new AdApiImpl();

    private AdSdk() {
    }

    /**
     * Starts the game center, the remote config and analytics, then the ad SDK once the game
     * center has finished.
     */
    public static void init(final Context context, final AdRequest request, final AdResultCallback callback) {
        api.requestAdWithCallback(context, request, new AdRequestCallback() {
            @Override
            public void onInitFinished() {
                api.requestAdList(context, request, callback);
            }
        });
    }

    public static void login(Activity activity, AdWallConfig config) {
        api.showAdWall(activity, config);
    }

    public static void loadNativeAd(Activity activity, AdSnapshot snapshot, AdExposureListener listener) {
        api.showNativeAd(activity, snapshot, listener);
    }

    public static void destroyNativeAd(Activity activity) {
        api.onPause(activity);
    }

    public static void showSplashAd(Activity activity, ViewGroup container, int time, RewardAdCallback callback) {
        api.showBanner(activity, container, time, callback);
    }

    public static void init(Context context, AdSlot slot, AdLoadListener listener) {
        api.loadAd(context, slot, listener);
    }

    public static void loadBanner(Activity activity, AdSlot slot) {
        api.loadSplashAd(activity, slot);
    }

    public static void showBanner(Activity activity, AdSlot slot, AdEventCallback callback) {
        api.showSplashAd(activity, slot, callback);
    }

    public static void closeBanner(Activity activity) {
        api.onDestroy(activity);
    }

    public static void loadInterstitial(Activity activity, AdSlot slot) {
        api.hideAd(activity, slot);
    }

    public static void showInterstitial(Activity activity, AdSlot slot, AdLoadCallback callback) {
        api.showRewardVideoAd(activity, slot, callback);
    }

    public static void loadInterstitialVideo(Activity activity, AdSlot slot) {
        api.destroyAd(activity, slot);
    }

    public static void showInterstitialVideo(Activity activity, AdSlot slot, InterstitialAdCallback callback) {
        api.showExpressAd(activity, slot, callback);
    }

    public static void loadRewardVideo(Activity activity, AdSlot slot) {
        api.closeAd(activity, slot);
    }

    public static void showRewardVideo(Activity activity, AdSlot slot, FullScreenAdCallback callback) {
        api.showFeedAd(activity, slot, callback);
    }

    public static void loadNativeBanner(Activity activity, AdSlot slot, NativeBannerListener listener) {
        api.showInterstitialAd(activity, slot, listener);
    }

    public static void showNativeBanner(Activity activity) {
        api.prepare(activity);
    }

    public static void loadNativeInterstitial(Activity activity, AdSlot slot, AdStateListener listener) {
        api.showFullScreenAd(activity, slot, listener);
    }

    public static void showNativeInterstitial(Activity activity) {
        api.onResume(activity);
    }

    public static void exit(Activity activity) {
        api.onStop(activity);
    }

    public static void vibrate(int milliseconds) {
        api.setRefreshInterval(milliseconds);
    }

    public static void onDestroy(Context context) {
        api.initSdk(context);
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }
}
