/*
 * A static facade over one AdDisplay instance that every caller shares. Each method passes its
 * arguments straight to that instance, except onResume and onPause, which go directly to the
 * analytics agent. Initialisation has two phases: init with an AdRequest first starts the platform
 * SDKs, and only their finished callback starts the ad SDK. As a result, the caller's
 * AdResultCallback can only fire after initSdk has reported finished. The init that takes an
 * AdSlot is a separate step that prepares the ad loaders for that slot.
 */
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
 * The one entry point of the splash and the game activity into the SDKs, handing each call on to
 * AdApiImpl.
 */
public final class AdSdk {
    /**
     * Created once when the class loads and shared by all calls, so any state AdApiImpl holds
     * lives for the whole process. UnityAdActivityTest reaches this field by reflection under the
     * name api, so renaming it breaks that test.
     */
    private static final AdDisplay api = new AdApiImpl();

    private AdSdk() {
    }

    /**
     * Starts the game center, the remote config and analytics, then the ad SDK once the game
     * center has finished.
     */
    public static void init(final Context context, final AdRequest request, final AdResultCallback callback) {
        // The ad SDK start is nested in this callback, so it begins only after initSdk calls
        // onInitFinished. The caller's callback is handed to initAdSdk alone, so if onInitFinished
        // never arrives, the caller never hears back.
        api.initSdk(context, request, new AdRequestCallback() {
            @Override
            public void onInitFinished() {
                api.initAdSdk(context, request, callback);
            }
        });
    }

    public static void login(Activity activity, AdWallConfig config) {
        api.login(activity, config);
    }

    public static void loadNativeAd(Activity activity, AdSnapshot snapshot, AdExposureListener listener) {
        api.loadNativeAd(activity, snapshot, listener);
    }

    public static void destroyNativeAd(Activity activity) {
        api.destroyNativeAd(activity);
    }

    public static void showSplashAd(Activity activity, ViewGroup container, int time, RewardAdCallback callback) {
        api.showSplashAd(activity, container, time, callback);
    }

    /**
     * This overload differs from the first init only by its AdSlot and AdLoadListener parameters.
     * It goes to initAds, not initSdk, so it does not repeat the game-center start-up.
     */
    public static void init(Context context, AdSlot slot, AdLoadListener listener) {
        api.initAds(context, slot, listener);
    }

    /**
     * Banner, interstitial, interstitial video and reward video each have a load call and a show
     * call that take the same AdSlot. The native banner and native interstitial take their
     * listener at load time and are shown with the activity alone.
     */
    public static void loadBanner(Activity activity, AdSlot slot) {
        api.loadBanner(activity, slot);
    }

    public static void showBanner(Activity activity, AdSlot slot, AdEventCallback callback) {
        api.showBanner(activity, slot, callback);
    }

    public static void closeBanner(Activity activity) {
        api.closeBanner(activity);
    }

    public static void loadInterstitial(Activity activity, AdSlot slot) {
        api.loadInterstitial(activity, slot);
    }

    public static void showInterstitial(Activity activity, AdSlot slot, AdLoadCallback callback) {
        api.showInterstitial(activity, slot, callback);
    }

    public static void loadInterstitialVideo(Activity activity, AdSlot slot) {
        api.loadInterstitialVideo(activity, slot);
    }

    public static void showInterstitialVideo(Activity activity, AdSlot slot, InterstitialAdCallback callback) {
        api.showInterstitialVideo(activity, slot, callback);
    }

    public static void loadRewardVideo(Activity activity, AdSlot slot) {
        api.loadRewardVideo(activity, slot);
    }

    public static void showRewardVideo(Activity activity, AdSlot slot, FullScreenAdCallback callback) {
        api.showRewardVideo(activity, slot, callback);
    }

    public static void loadNativeBanner(Activity activity, AdSlot slot, NativeBannerListener listener) {
        api.loadNativeBanner(activity, slot, listener);
    }

    public static void showNativeBanner(Activity activity) {
        api.showNativeBanner(activity);
    }

    public static void loadNativeInterstitial(Activity activity, AdSlot slot, AdStateListener listener) {
        api.loadNativeInterstitial(activity, slot, listener);
    }

    public static void showNativeInterstitial(Activity activity) {
        api.showNativeInterstitial(activity);
    }

    /**
     * The exit flow belongs to AdApiImpl; in the tests it ends with the process being killed.
     */
    public static void exit(Activity activity) {
        api.exit(activity);
    }

    public static void vibrate(int milliseconds) {
        api.vibrate(milliseconds);
    }

    public static void onDestroy(Context context) {
        api.onDestroy(context);
    }

    /**
     * Session tracking bypasses api and goes to the analytics agent. The host activity has to call
     * these from its own onResume and onPause for sessions to be counted.
     */
    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }
}
