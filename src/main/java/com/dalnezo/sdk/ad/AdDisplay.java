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
 * Ad operations that each ad implementation provides. The lifecycle methods are meant to be
 * forwarded from the host activity.
 */
public interface AdDisplay {

    void initSdk(Context context);

    void loadAd(Context context, AdSlot adSlot, AdLoadListener listener);

    void requestAdWithCallback(Context context, AdRequest adRequest, AdRequestCallback callback);

    void requestAdList(Context context, AdRequest adRequest, AdResultCallback callback);

    /**
     * intervalSecond is the banner refresh period in seconds.
     */
    void showBanner(Activity activity, ViewGroup bannerContainer, int intervalSecond, RewardAdCallback callback);

    /**
     * Changes the banner refresh period after showBanner has been called.
     */
    void setRefreshInterval(int interval);

    /**
     * Loads the splash ad before it is shown, so showSplashAd can follow without delay.
     */
    void loadSplashAd(Activity activity, AdSlot adSlot);

    void showSplashAd(Activity activity, AdSlot adSlot, AdEventCallback callback);

    void showRewardVideoAd(Activity activity, AdSlot adSlot, AdLoadCallback callback);

    void showInterstitialAd(Activity activity, AdSlot adSlot, NativeBannerListener listener);

    void showFullScreenAd(Activity activity, AdSlot adSlot, AdStateListener listener);

    void showFeedAd(Activity activity, AdSlot adSlot, FullScreenAdCallback callback);

    void showExpressAd(Activity activity, AdSlot adSlot, InterstitialAdCallback callback);

    void showAdWall(Activity activity, AdWallConfig config);

    void prepare(Activity activity);

    void hideAd(Activity activity, AdSlot adSlot);

    void closeAd(Activity activity, AdSlot adSlot);

    void showNativeAd(Activity activity, AdSnapshot snapshot, AdExposureListener listener);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    /**
     * Ends the slot for good, as opposed to hideAd, which only hides it.
     */
    void destroyAd(Activity activity, AdSlot adSlot);
}
