/*
 * Adapts AdDisplay calls to a mediation ad SDK and a game center SDK: start-up, account login,
 * exit, vibration, and the load and show steps for banner, interstitial, interstitial video,
 * reward video, splash and native ads. Load methods send asynchronous SDK requests whose listeners
 * store the returned ad in a field. Show methods later read that field and attach a listener that
 * forwards SDK events to the caller's callback; the interstitial and reward video paths do this on
 * the activity's UI thread. Two static flags gate reward video display across instances. initAds
 * also arms a rating prompt that fires by launch count or by a play-time timer through
 * CommentTask.
 */
package com.dalnezo.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.dalnezo.component.ComDialogListener;
import com.dalnezo.component.YmComponentApi;
import com.dalnezo.common.utils.AppInfoUtils;
import com.dalnezo.common.utils.DateUtils;
import com.dalnezo.common.utils.DensityUtils;
import com.dalnezo.common.utils.Logger;
import com.dalnezo.common.utils.PrefsManager;
import com.dalnezo.common.utils.storage.AppStorage;
import com.dalnezo.sdk.nativead.AdEventCallback;
import com.dalnezo.sdk.nativead.AdExposureListener;
import com.dalnezo.sdk.nativead.AdLoadCallback;
import com.dalnezo.sdk.nativead.AdStateListener;
import com.dalnezo.sdk.nativead.FullScreenAdCallback;
import com.dalnezo.sdk.nativead.InterstitialAdCallback;
import com.dalnezo.sdk.nativead.NativeBannerAd;
import com.dalnezo.sdk.nativead.NativeBannerListener;
import com.dalnezo.sdk.nativead.NativeInterstitialAd;
import com.dalnezo.sdk.nativead.NativeSplashAd;
import com.dalnezo.sdk.nativead.RewardAdCallback;
import com.dalnezo.sdk.model.AccountInfo;
import com.dalnezo.sdk.model.AdLoadListener;
import com.dalnezo.sdk.model.AdRequest;
import com.dalnezo.sdk.model.AdRequestCallback;
import com.dalnezo.sdk.model.AdResultCallback;
import com.dalnezo.sdk.model.AdSlot;
import com.dalnezo.sdk.model.AdWallConfig;

import java.util.List;
import java.util.Timer;

/**
 * Implements AdDisplay on top of the Xiaomi mediation ad SDK and the Xiaomi game center SDK.
 * initAds must run first, because it creates the vibrator, the banner container and the loaders.
 * The show and hide methods then dereference those fields without checking them.
 */
public class AdApiImpl implements AdDisplay {
    /**
     * Static, so it is shared by every instance. It is cleared when a reward video is shown and
     * set again on skip, close, error or "no ad". While it is false, showRewardVideo returns
     * without calling back at all.
     */
    private static boolean rewardAllowed = true;
    /**
     * Starts true, so the first showRewardVideo depends only on rewardVideoAd being non-null.
     * loadRewardVideo's load callbacks update it afterwards.
     */
    private static boolean rewardLoaded = true;
    /**
     * Created and given onCreate in initAds with the slot's reward placement id; loadRewardVideo
     * sends its requests through it.
     */
    private MMAdRewardVideo rewardVideoLoader;
    /**
     * Set only by a successful load in loadRewardVideo and never reset to null here, so
     * showRewardVideo can show the same object again while rewardLoaded stays true.
     */
    private MMRewardVideoAd rewardVideoAd;
    /**
     * Loader for plain interstitials, made in initAds; loadInterstitial sends its requests through
     * it.
     */
    private MMAdFullScreenInterstitial interstitialLoader;
    /**
     * Filled by loadInterstitial's success callback; showInterstitial reports failure while it is
     * null, and onDestroy releases it.
     */
    private MMFullScreenInterstitialAd interstitialAd;
    /**
     * Rebuilt by every loadBanner call and handed to bannerLoader by showBanner, so showBanner
     * uses whatever sizes and container the last loadBanner set.
     */
    private MMAdConfig bannerConfig;
    private MMAdBanner bannerLoader;
    /**
     * First banner of the latest list returned to showBanner; onDestroy releases it.
     */
    private MMBannerAd bannerAd;
    /**
     * Frame layout that initAds adds to the window at the slot's banner position; banners render
     * inside it, and it is switched between visible and invisible rather than removed.
     */
    private FrameLayout bannerContainer;
    /**
     * Loader and last successfully loaded ad for interstitial video, with the same life cycle as
     * the plain interstitial pair above.
     */
    private MMAdFullScreenInterstitial interstitialVideoLoader;
    private MMFullScreenInterstitialAd interstitialVideoAd;
    /**
     * Created by the first showSplashAd and reused for later splash loads.
     */
    private MMAdSplash splashAd;
    /**
     * Replaced by every loadNativeAd call; destroyNativeAd hides whichever one is current.
     */
    private NativeSplashAd feedAd;
    /**
     * Holds the app id and key that initSdk passes to the game center SDK.
     */
    private MiAppInfo appInfo;
    private Vibrator vibrator;
    /**
     * Built by loadNativeBanner, loaded on each showNativeBanner and hidden by closeBanner; stays
     * null until a construction succeeds.
     */
    private NativeBannerAd nativeBannerAd;
    /**
     * Built by loadNativeInterstitial and loaded on each showNativeInterstitial.
     */
    private NativeInterstitialAd nativeInterstitialAd;

    /**
     * Runs only from initAds, after the launch count update. Two independent triggers can fire in
     * one session: an exact launch-count match posts showComment at once, and a positive duration
     * starts a timer. showComment's per-day flag keeps the second trigger from showing another
     * dialog on the same day.
     */
    private void showCommentStrategy(Context activity) {
        if (activity == null) {
            // A null context ends here, so neither trigger is armed.
            Logger.e("AdApiImpl", "Context is null");
            return;
        }
        // Any status other than 1 disables both triggers; the count and duration settings are read
        // only when the status is 1.
        if (AdConfig.getInstance().getGameCommentStatus() == 1) {
            try {
                int gameCommentShowByOpenCount = AdConfig.getInstance().getGameCommentShowByOpenCount();
                int gameCommentShowByDuration = AdConfig.getInstance().getGameCommentShowByDuration();
                // The test below is equality, not at-least: an open-count setting of 3 with a
                // stored launch count of 3 posts the prompt, but a count of 4 on a later launch
                // does not. A setting of 0 or less turns this trigger off.
                int sharedAppOpenCount = AppStorage.getInstance(activity).getLaunchCount();
                Logger.i("AdApiImpl", "showCommentStrategy gameCommentShowByOpenCount=" + gameCommentShowByOpenCount
                        + ", gameCommentShowByDuration=" + gameCommentShowByDuration + ", sharedAppOpenCount=" + sharedAppOpenCount);
                //根据打开次数显示
                if (gameCommentShowByOpenCount > 0 && gameCommentShowByOpenCount == sharedAppOpenCount) {
                    ((Activity) activity).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Posted to the UI thread because showComment opens a dialog on the
                            // activity. The cast to Activity above throws for any other kind of
                            // context, and the catch below prints it.
                            showComment(activity);
                        }
                    });
                }

                //根据游戏时长显示
                if (gameCommentShowByDuration > 0) {
                    // The delay is in seconds: a setting of 120 schedules CommentTask for 120 *
                    // 1000 = 120000 ms. The int product overflows for settings above 2147483, and
                    // a negative delay makes schedule throw, which the catch below prints.
                    Timer timer = new Timer();
                    timer.schedule(new CommentTask(this, activity), gameCommentShowByDuration * 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 通知评分
    void showComment(final Context activity) {
        // Guards on a per-date flag: once setExecuted stores true for today's date string, any
        // later call with the same date returns before the dialog. The saved date read below is
        // used only in the log line.
        String todayDate = DateUtils.getTodayDate();
        boolean isExecute = AppStorage.getInstance(activity).isExecuted(todayDate);
        Logger.i("AdApiImpl", "showComment isExecute=" + isExecute);
        if (isExecute) {
            return;
        }
        String sharedTodayDate = AppStorage.getInstance(activity).getSavedDate();
        Logger.i("AdApiImpl", "showComment todayDate=" + todayDate + ", sharedTodayDate=" + sharedTodayDate);
        // The listener overrides nothing, so no code here reacts to what the user does in the
        // dialog.
        YmComponentApi.showCommentGuideDialog((Activity) activity, new ComDialogListener() {

        });
        // The day is marked right after the dialog is requested, whatever the user then does.
        AppStorage.getInstance(activity).setExecuted(todayDate, true);
    }

    @Override
    public void vibrate(int milliseconds) {
        //震动效果
        if (milliseconds == 0) {
            // A zero request becomes a default 15 ms pulse; other values pass through unchanged.
            milliseconds = 15;
        }
        // Throws NullPointerException if initAds has not run, since nothing here catches it.
        vibrator.vibrate(milliseconds);
    }

    @Override
    public void showNativeBanner(final Activity context) {
        Logger.i("AdApiImpl", "onShowNativeBannerAd >>>>>>>>>>>>>>>>>>>>>>");
        // Without a prior loadNativeBanner this only logs. With one, every call starts a fresh
        // load of the same native banner object on the UI thread, and load exceptions are printed,
        // not reported.
        if (nativeBannerAd != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        nativeBannerAd.loadAd();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            Logger.e("AdApiImpl", "mYmNativeBannerAd is null");
        }
    }

    @Override
    public void showSplashAd(Activity activity, ViewGroup container, int time, RewardAdCallback callback) {
        try {
            // A fresh config each call, sized for a 1080x1920 portrait screen. time goes straight
            // into splashAdTimeOut, and the activity and container are handed to the SDK on the
            // config.
            MMAdConfig splashAdConfig = new MMAdConfig();
            splashAdConfig.supportDeeplink = true;
            splashAdConfig.imageHeight = 1920;
            splashAdConfig.imageWidth = 1080;
            splashAdConfig.viewWidth = 1080;
            splashAdConfig.viewHeight = 1920;
            splashAdConfig.splashAdTimeOut = time;
            splashAdConfig.setSplashActivity(activity);
            splashAdConfig.setSplashContainer(container);
            // The splash loader is created on first use, and like the others needs onCreate().
            if (splashAd == null) {
                splashAd = new MMAdSplash(activity, "YOUR_SPLASH_POS_ID");
                splashAd.onCreate();
            }
            // Loading and display happen in one step here: no ad object is kept, and each listener
            // event is forwarded to one method of callback. Exceptions thrown during setup are
            // printed, and the caller gets no callback for them.
            splashAd.load(splashAdConfig, new MMAdSplash.SplashAdInteractionListener() {
                @Override
                public void onError(MMAdError error) {
                    callback.onAdRewarded(String.valueOf(error.errorCode), error.errorMessage);
                }

                @Override
                public void onAdShow() {
                    callback.onAdShown();
                }

                @Override
                public void onAdDismissed() {
                    callback.onAdSkipped();
                }

                @Override
                public void onAdClicked() {
                    callback.onAdReady();
                }

                @Override
                public void onAdSkip() {
                    callback.onAdClosed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadNativeAd(Activity activity, AdSnapshot snapshot, AdExposureListener callback) {
        // Each call builds a new native ad and drops the reference to the previous one. The ad is
        // built even when activity is null, but then it is never loaded.
        feedAd = new NativeSplashAd(activity, snapshot, callback);
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // loadAd runs on the UI thread; its exceptions are only printed.
                        feedAd.loadAd();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void loadBanner(Activity activity, AdSlot slot) {
        Logger.i("AdApiImpl", "预加载Banner广告");
        try {
            // No ad is requested here. This method clears old banner views, rebuilds bannerConfig
            // and hides the container, and showBanner sends the request. The removal is posted to
            // the UI thread, so it may run after this method returns.
            if (bannerContainer != null && bannerContainer.getChildCount() > 0) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bannerContainer.removeAllViews();
                    }
                });
            }
            // Requests 640x320 images for a 600x90 view.
            bannerConfig = new MMAdConfig();
            bannerConfig.supportDeeplink = true;
            bannerConfig.imageWidth = 640;
            bannerConfig.imageHeight = 320;
            bannerConfig.viewWidth = 600;
            bannerConfig.viewHeight = 90;
            // Reuses the container from initAds. If initAds never ran, setVisibility below throws;
            // the exception is caught and printed.
            bannerConfig.setBannerContainer(bannerContainer);
            bannerConfig.setBannerActivity(activity);
            // Kept invisible until showBanner calls show on a loaded banner.
            bannerContainer.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showBanner(Activity activity, AdSlot slot, AdEventCallback callback) {
        Logger.i("AdApiImpl", "展示Banner广告");
        try {
            // Each call sends a new request with the config from the latest loadBanner, so
            // loadBanner should run first. The listener shows the banner as soon as a list
            // arrives.
            bannerLoader.load(bannerConfig, new MMAdBanner.BannerAdListener() {
                @Override
                public void onBannerAdLoadError(MMAdError error) {
                    Logger.e("AdApiImpl", "Banner加载出错" + error.errorMessage);
                    callback.onAdActionFailed("Banner加载出错" + error.errorMessage);
                }

                @Override
                public void onBannerAdLoaded(List<MMBannerAd> ads) {
                    // A null or empty list, or a null first element, falls through to the failure
                    // report at the end.
                    if (ads != null && ads.size() > 0) {
                        Logger.i("AdApiImpl", "Banner加载成功");
                        // Only the first banner is used. It replaces bannerAd, which onDestroy
                        // later releases.
                        bannerAd = ads.get(0);
                        if (bannerAd != null) {
                            bannerAd.show(new MMBannerAd.AdBannerActionListener() {
                                @Override
                                public void onAdRenderFail(int renderCode, String msg) {
                                    Logger.e("AdApiImpl", "Banner出错，code=" + renderCode + ", msg=" + msg);
                                    callback.onAdLoadFailed("Banner出错，code=" + renderCode + ", msg=" + msg);
                                }

                                @Override
                                public void onAdShow() {
                                    Logger.i("AdApiImpl", "Banner展示");
                                    callback.onAdReady();
                                }

                                @Override
                                public void onAdDismissed() {
                                    Logger.i("AdApiImpl", "Banner被关闭");
                                    callback.onAdClicked();
                                }

                                @Override
                                public void onAdClicked() {
                                    Logger.i("AdApiImpl", "Banner被点击");
                                    callback.onAdClosed();
                                }
                            });
                            // The container becomes visible right after show is called, not when
                            // onAdShow arrives.
                            if (bannerContainer != null) {
                                bannerContainer.setVisibility(View.VISIBLE);
                            }
                            // Returning here keeps the success path from reaching the failure
                            // report below.
                            return;
                        }
                    }
                    callback.onAdActionFailed("Banner广告对象未初始化");
                }
            });
        } catch (Exception e) {
            // A throw from the load call itself, such as a null loader before initAds, is reported
            // as a generic SDK error.
            callback.onAdActionFailed("sdk error");
            e.printStackTrace();
        }
    }

    @Override
    public void showInterstitial(Activity activity, AdSlot adSlot, final AdLoadCallback callback) {
        Logger.i("AdApiImpl", "展示默认插屏");
        // All work, including the null check, is posted to the UI thread, so the missing-ad and
        // exception reports are made from there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Fails immediately if loadInterstitial has not finished a successful load.
                    if(interstitialAd == null){
                        callback.onAdActionFailed("插屏广告对象未初始化");
                        return;
                    }
                    // A new listener is attached on every call before showAd, so events go to this
                    // call's callback; skip and completion are only logged.
                    interstitialAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                        @Override
                        public void onAdRenderFail(MMFullScreenInterstitialAd ad, int renderCode, String msg) {
                            Logger.e("AdApiImpl", "插屏出错， code=" + renderCode + ", msg=" + msg);
                            callback.onAdLoadFailed("插屏出错， code=" + renderCode + ", msg=" + msg);
                        }

                        @Override
                        public void onAdShown(MMFullScreenInterstitialAd ad) {
                            Logger.i("AdApiImpl", "插屏展示");
                            callback.onAdReady();
                        }

                        @Override
                        public void onAdClosed(MMFullScreenInterstitialAd ad) {
                            Logger.i("AdApiImpl", "插屏被关闭");
                            callback.onAdClicked();
                        }

                        @Override
                        public void onAdClicked(MMFullScreenInterstitialAd ad) {
                            Logger.i("AdApiImpl", "插屏被点击");
                            callback.onAdClosed();
                        }

                        @Override
                        public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
                            Logger.i("AdApiImpl", "插屏用户点击跳过");
                        }

                        @Override
                        public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
                            Logger.i("AdApiImpl", "插屏播放完成");
                        }
                    });
                    // interstitialAd is not cleared after the show; only a later successful
                    // loadInterstitial replaces it.
                    interstitialAd.showAd(activity);
                } catch (Exception e) {
                    callback.onAdActionFailed("sdk error");
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void loadNativeBanner(Activity activity, AdSlot slot, NativeBannerListener listener) {
        Logger.i("AdApiImpl", "initNativeBannerAd>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        try {
            // Only builds the ad; showNativeBanner loads it. If construction throws, the previous
            // object, or null, stays in place.
            nativeBannerAd = new NativeBannerAd(activity, slot, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadNativeInterstitial(Activity activity, AdSlot slot, AdStateListener listener) {
        Logger.i("AdApiImpl", "initNativeInterstitialAd>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        try {
            // As in loadNativeBanner: the ad is built here and loaded by showNativeInterstitial,
            // and a failed construction keeps the old value.
            nativeInterstitialAd = new NativeInterstitialAd(activity, slot, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showRewardVideo(final Activity activity, AdSlot adSlot, final FullScreenAdCallback callback) {
        if (rewardAllowed == false) {
            return;
        }
        // Both checks run on the calling thread. The listener setup and showAd run later on the UI
        // thread, where thrown exceptions are reported through onAdLoadFailed.
        if (rewardVideoAd != null && rewardLoaded) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A fresh listener is attached on every call, replacing the earlier one,
                        // so gate changes and events follow this call's callback.
                        rewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {

                            @Override
                            public void onAdShown(MMRewardVideoAd ad) {
                                Logger.i("AdApiImpl", "激励视频展示");
                                // The gate closes only when the SDK reports the ad on screen, so a
                                // showAd that throws leaves it open.
                                rewardAllowed = false;
                                callback.onAdLoaded();
                            }

                            @Override
                            public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
                                Logger.i("AdApiImpl", "激励视频达成奖励条件");
                                callback.onVideoStart();
                            }

                            @Override
                            public void onAdVideoComplete(MMRewardVideoAd ad) {
                                Logger.i("AdApiImpl", "激励视频播放完成");
                                callback.onAdShown();
                            }

                            @Override
                            public void onAdVideoSkipped(MMRewardVideoAd ad) {
                                rewardAllowed = true;
                                Logger.i("AdApiImpl", "激励视频用户点击跳过");
                                callback.onVideoEnd();
                            }

                            @Override
                            public void onAdClosed(MMRewardVideoAd ad) {
                                Logger.i("AdApiImpl", "激励视频被关闭");
                                rewardAllowed = true;
                                callback.onAdClosed();
                            }

                            @Override
                            public void onAdClicked(MMRewardVideoAd ad) {
                                Logger.i("AdApiImpl", "激励视频被点击");
                                callback.onAdClicked();
                            }

                            @Override
                            public void onAdError(MMRewardVideoAd ad, MMAdError error) {
                                Logger.e("AdApiImpl", "激励视频播放出错, msg=" + error.toString());
                                rewardAllowed = true;
                                callback.onAdLoadFailed("激励视频播放出错, msg=" + error.toString());
                            }

                        });
                        rewardVideoAd.showAd(activity);
                    } catch (Exception e) {
                        callback.onAdLoadFailed("sdk error");
                        e.printStackTrace();
                    }
                }
            });
        } else {
            rewardAllowed = true;
            callback.onAdLoadFailed("no ad");
        }
    }

    @Override
    public void showInterstitialVideo(final Activity activity, AdSlot slot, final InterstitialAdCallback callback) {
        Logger.i("AdApiImpl", "展示插屏视频");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Failures found before the ad is shown, a missing ad or a thrown exception,
                    // go to onAdErrorMessage. Render failures reported by the SDK go to
                    // onAdLoadFailed.
                    if (interstitialVideoAd == null) {
                        callback.onAdErrorMessage("插屏视频广告对象未初始化");
                        return;
                    }
                    // Replaced on every call, as in showInterstitial; here skip and completion are
                    // also forwarded to the callback.
                    interstitialVideoAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                        @Override
                        public void onAdRenderFail(MMFullScreenInterstitialAd ad, int renderCode, String msg) {
                            Logger.e("AdApiImpl", "插屏视频出错， code=" + renderCode + ", msg=" + msg);
                            callback.onAdLoadFailed("插屏视频出错， code=" + renderCode + ", msg=" + msg);
                        }

                        @Override
                        public void onAdShown(MMFullScreenInterstitialAd ad) {
                            Logger.i("AdApiImpl", "插屏视频展示");
                            callback.onAdLoaded();
                        }

                        @Override
                        public void onAdClosed(MMFullScreenInterstitialAd ad) {
                            Logger.i("AdApiImpl", "插屏视频被关闭");
                            callback.onAdClosed();
                        }

                        @Override
                        public void onAdClicked(MMFullScreenInterstitialAd ad) {
                            Logger.i("AdApiImpl", "插屏视频被点击");
                            callback.onAdClicked();
                        }

                        @Override
                        public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
                            Logger.i("AdApiImpl", "插屏视频用户点击跳过");
                            callback.onAdSkipped();
                        }

                        @Override
                        public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
                            Logger.i("AdApiImpl", "插屏视频播放完成");
                            callback.onAdShown();
                        }
                    });
                    // The ad object stays in the field after showing; loadInterstitialVideo
                    // replaces it.
                    interstitialVideoAd.showAd(activity);
                } catch (Exception e) {
                    callback.onAdErrorMessage("sdk error");
                    e.printStackTrace();
                }
            }
        });
    }

    //小米账号登录
    @Override
    public void login(Activity activity, AdWallConfig config) {
        try {
            // The flag is read from PrefsManager, which initSdk initialises.
            boolean isAgreeProtocol = PrefsManager.getInstance().getBoolean("is_agree_protocol", false);
            Logger.i("AdApiImpl", "isAgreeProtocol=" + isAgreeProtocol);
            // Without the stored agreement the method ends with no call to config, so the caller
            // receives neither success nor failure.
            if (isAgreeProtocol) {
                MiCommplatform.getInstance().onUserAgreed(activity);
                MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
                    @Override
                    public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
                        // Code 0 builds an AccountInfo from the uid, session id and nickname. -12
                        // and -102 are passed on with their own codes, and any other code is
                        // reported as -1.
                        switch (code) {
                            case 0:
                                long uid = miAccountInfo.getUid();
                                String sessionId = miAccountInfo.getSessionId();
                                String name = miAccountInfo.getNikename();
                                config.onLoginSuccess(new AccountInfo(uid, sessionId, name));
                                break;
                            case -18006:
                                // 此返回码不回调
                                break;
                            case -12:
                                config.onLoginFailed(-12, "取消登录");
                                break;
                            case -102:
                                config.onLoginFailed(-102, "登陆失败");
                                break;
                            default:
                                config.onLoginFailed(-1, "登录失败");
                                break;
                        }

                    }
                });
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy(Context context) {
        // One try wraps all three releases, so a throw from an earlier one skips the later ones.
        // The fields keep their references afterwards.
        try {
            Logger.i("AdApiImpl", "destroy");
            if (interstitialAd != null) {
                interstitialAd.onDestroy();
            }
            if (bannerAd != null) {
                bannerAd.destroy();
            }
            if (interstitialVideoAd != null) {
                interstitialVideoAd.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initAds(Context context, AdSlot slot, AdLoadListener callback) {
        try {
            //震动服务
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

            // The container comes from DensityUtils at the slot's banner position. Each loader
            // below is built with its placement id from slot and gets onCreate before any load
            // method uses it. If a step throws, the fields after it stay null and onFailed reports
            // the message.
            bannerContainer = DensityUtils.addFrameLayoutToWindow(context, slot.getBannerPosition());
            bannerLoader = new MMAdBanner(context, slot.getBannerPosId());
            bannerLoader.onCreate();

            interstitialLoader = new MMAdFullScreenInterstitial(context, slot.getInterstitialPosId());
            interstitialLoader.onCreate();

            interstitialVideoLoader = new MMAdFullScreenInterstitial(context, slot.getInterstitialVideoPosId());
            interstitialVideoLoader.onCreate();

            rewardVideoLoader = new MMAdRewardVideo(context, slot.getRewardVideoPosId());
            rewardVideoLoader.onCreate();

            // onSuccess fires before the launch count update, so if updateLaunchCount throws, the
            // caller receives onFailed after onSuccess.
            callback.onSuccess();
            AppInfoUtils.updateLaunchCount(context);
            // The context is cast to Activity inside this call, so initAds should receive an
            // Activity.
            showCommentStrategy(context);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailed(e.getMessage());
        }
    }

    @Override
    public void initSdk(final Context context, AdRequest initData, final AdRequestCallback callback) {
        //初始化Sdk
        if (initData == null) {
            // A null initData throws before any setup, instead of being caught and logged like
            // most failures here.
            throw new NullPointerException("YmInitParam is con't be null");
        }
        // The debug flag can only switch logging on; a false value leaves Logger.debug as it was.
        if (initData.isDebug()) {
            Logger.debug = true;
        }
        // This must precede login, which reads the protocol flag from PrefsManager.
        PrefsManager.getInstance().initAdSettings(context);
        //小米SDK初始化
        appInfo = new MiAppInfo();
        appInfo.setAppId(initData.getAppId());
        appInfo.setAppKey(initData.getAppKey());
        // The caller's onInitFinished is tied to onMiSplashEnd. finishInitProcess only logs, and
        // its code is not checked.
        MiCommplatform.Init(context, appInfo, new OnInitProcessListener() {

            @Override
            public void finishInitProcess(List<String> list, int code) {
                Logger.i("AdApiImpl", "init MiSDK completed.");
            }

            @Override
            public void onMiSplashEnd() {
                callback.onInitFinished();
            }

        });
        // Remote settings are fetched into AdConfig, the same singleton showCommentStrategy reads,
        // only when the request enables it.
        if (initData.isRemoteConfigEnabled()) {
            AdConfig.getInstance().fetchConfig(context, AppInfoUtils.getEnumValue(initData.getConfigParam()));
        }
        AppInfoUtils.preInitAnalytics(context);
        AppInfoUtils.disableHiddenApiWarning();
    }

    @Override
    public void initAdSdk(Context context, AdRequest initData, final AdResultCallback callback) {
        // Analytics start first. Then the mediation ad SDK is initialised with the app id and app
        // name, with debug and staging off, and its outcome is forwarded unchanged to callback.
        AppInfoUtils.initAnalytics(context);
        MiMoNewSdk.init(context, initData.getAppId(), AppInfoUtils.getAppName(context), new MIMOAdSdkConfig.Builder().setDebug(false).setStaging(false).build(), new IMediationConfigInitListener() {
            @Override
            public void onFailed(int code) {
                callback.onFailed(code);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        });
    }

    @Override
    public void showNativeInterstitial(final Activity context) {
        Logger.i("AdApiImpl", "onShowNativeInterstitialAd");
        // Mirrors showNativeBanner: logs when loadNativeInterstitial has not built an ad, and
        // otherwise reloads that ad on the UI thread.
        if (nativeInterstitialAd != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        nativeInterstitialAd.loadAd();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            Logger.e("AdApiImpl", "mYmNativeInterstitialAd is null");
        }
    }

    @Override
    public void loadInterstitial(Activity activity, AdSlot slot) {
        Logger.i("AdApiImpl", "预加载插屏，adPosId=" + slot.getInterstitialPosId());
        try {
            MMAdConfig interstitialAdConfig = new MMAdConfig();
            interstitialAdConfig.supportDeeplink = true;
            // A 450x300 view; the image size follows the slot's orientation below.
            interstitialAdConfig.viewWidth = 450;
            interstitialAdConfig.viewHeight = 300;
            // Portrait asks for portrait images, 1080x1920; any other value asks for landscape,
            // 1920x1080.
            if (slot.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                interstitialAdConfig.imageHeight = 1920;
                interstitialAdConfig.imageWidth = 1080;
            } else {
                interstitialAdConfig.imageHeight = 1080;
                interstitialAdConfig.imageWidth = 1920;
            }
            interstitialAdConfig.setInsertActivity(activity);
            // On a load error or a null ad, interstitialAd keeps its previous value and no caller
            // is told. A missing ad first surfaces in showInterstitial.
            interstitialLoader.load(interstitialAdConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
                @Override
                public void onFullScreenInterstitialAdLoadError(MMAdError error) {
                    Logger.e("AdApiImpl", "插屏加载出错，code=" + error.errorCode + ", msg=" + error.errorMessage);
                }

                @Override
                public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
                    if (ad == null) {
                        // The -100 error object is built only for the log text.
                        Logger.e("AdApiImpl", "插屏加载出错，msg=" + new MMAdError(-100));
                    } else {
                        Logger.i("AdApiImpl", "插屏加载成功, ExpireTime=" + ad.getExpireTime());
                        interstitialAd = ad;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroyNativeAd(Activity context) {
        // Only hides the current native ad; feedAd stays set, so a second call hides the same
        // object again.
        if (context != null && feedAd != null) {
            context.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    feedAd.hideAd();
                }
            });
        }
    }

    @Override
    public void loadInterstitialVideo(Activity activity, AdSlot slot) {
        Logger.i("AdApiImpl", "加载插屏视频");
        try {
            // A full-screen 1080x1920 view; image size and video orientation follow the slot's
            // orientation.
            MMAdConfig interstitialAdConfig = new MMAdConfig();
            interstitialAdConfig.supportDeeplink = true;
            interstitialAdConfig.viewWidth = 1080;
            interstitialAdConfig.viewHeight = 1920;
            // Portrait asks for portrait images and vertical video; other values ask for landscape
            // images and horizontal video.
            if (slot.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                interstitialAdConfig.imageHeight = 1920;
                interstitialAdConfig.imageWidth = 1080;
                interstitialAdConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            } else {
                interstitialAdConfig.imageHeight = 1080;
                interstitialAdConfig.imageWidth = 1920;
                interstitialAdConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            }

            interstitialAdConfig.setInsertActivity(activity);

            // As in loadInterstitial: failures are only logged, and any earlier
            // interstitialVideoAd stays in place.
            interstitialVideoLoader.load(interstitialAdConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
                @Override
                public void onFullScreenInterstitialAdLoadError(MMAdError error) {
                    Logger.e("AdApiImpl", "插屏视频加载出错，code=" + error.errorCode + ", msg=" + error.errorMessage);
                }

                @Override
                public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
                    if (ad == null) {
                        Logger.e("AdApiImpl", "插屏视频加载出错，msg=" + new MMAdError(-100));
                    } else {
                        Logger.i("AdApiImpl", "插屏视频加载成功");
                        interstitialVideoAd = ad;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void closeBanner(Activity activity) {
        Logger.i("AdApiImpl", "onHideDefaultBannerAd===============================================");
        // The container is hidden only when it holds views, and those views are kept; loadBanner
        // is the method that removes them.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerContainer != null && bannerContainer.getChildCount() > 0) {
                    bannerContainer.setVisibility(View.INVISIBLE);
                }
                if (nativeBannerAd != null) {
                    // The native banner is hidden in the same pass, so one call closes both kinds
                    // of banner.
                    nativeBannerAd.hideBanner();
                }
            }
        });
    }

    @Override
    public void loadRewardVideo(Activity activity, AdSlot slot) {
        Logger.i("AdApiImpl", "预加载激励视频，adPosId=" + slot.getRewardVideoPosId());
        try {
            // Uses fixed 1080x1920 portrait sizes whatever the slot's orientation; the reward
            // count and name travel on the config sent with the request.
            MMAdConfig interstitialAdConfig = new MMAdConfig();
            interstitialAdConfig.supportDeeplink = true;
            interstitialAdConfig.imageHeight = 1920;
            interstitialAdConfig.imageWidth = 1080;
            interstitialAdConfig.viewWidth = 1080;
            interstitialAdConfig.viewHeight = 1920;
            interstitialAdConfig.rewardCount = 5;
            interstitialAdConfig.rewardName = "金币";
            interstitialAdConfig.userId = "test1234";
            interstitialAdConfig.setRewardVideoActivity(activity);
            // Only these callbacks change rewardLoaded, so after a failed attempt a later
            // successful load is needed before showRewardVideo shows again.
            rewardVideoLoader.load(interstitialAdConfig, new MMAdRewardVideo.RewardVideoAdListener() {
                @Override
                public void onRewardVideoAdLoadError(MMAdError error) {
                    // A failed reload keeps the older rewardVideoAd, but showRewardVideo will not
                    // show it while this flag is false.
                    rewardLoaded = false;
                    Logger.e("AdApiImpl", "激励视频加载出错，code=" + error.errorCode + ", msg=" + error.errorMessage);
                }

                @Override
                public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                    if (ad == null) {
                        Logger.e("AdApiImpl", "激励视频加载出错，msg=" + new MMAdError(-100));
                        rewardLoaded = false;
                    } else {
                        rewardVideoAd = ad;
                        rewardLoaded = true;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //关闭游戏
    @Override
    public void exit(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The exit flow runs on the UI thread. Only code 10001 kills the process; every
                // other code is logged and the app keeps running.
                MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {
                    @Override
                    public void onExit(int code) {
                        Logger.e("AdApiImpl", "onExit errorCode=" + code);
                        if (code == 10001) {
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    }
                });
            }
        });
    }


}
