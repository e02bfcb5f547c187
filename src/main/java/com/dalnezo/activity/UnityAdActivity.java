/*
 * Connects a Unity game to an ad SDK and to platform services. onCreate stores the activity in the
 * static instance, builds one shared AdSlot and initialises AdSdk. Once init succeeds, it preloads
 * the native and template ad types. Unity calls enter through the static entry points and
 * callJava, then reach showBannerAd and showInterstitialAd, which read AdConfig strategy codes and
 * static counters to choose native or template ads, alternate between them, or apply a 30-second
 * cooldown. Ad callbacks retry, reload, or store click times in PrefsManager, and those times gate
 * the cooldown. Reward results return to Unity through notifyVideoResult.
 */
package com.dalnezo.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.fakerandroid.boot.FakerActivity;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.dalnezo.common.utils.AppInfoUtils;
import com.dalnezo.common.utils.DensityUtils;
import com.dalnezo.common.utils.Logger;
import com.dalnezo.common.utils.PrefsManager;
import com.dalnezo.common.utils.protocol.PrivacyPolicyActivity;
import com.dalnezo.sdk.ad.AdConfig;
import com.dalnezo.sdk.ad.AdOrderMode;
import com.dalnezo.sdk.ad.AdSequenceMode;
import com.dalnezo.sdk.nativead.AdEventCallback;
import com.dalnezo.sdk.nativead.AdLoadCallback;
import com.dalnezo.sdk.nativead.AdStateListener;
import com.dalnezo.sdk.nativead.FullScreenAdCallback;
import com.dalnezo.sdk.nativead.InterstitialAdCallback;
import com.dalnezo.sdk.nativead.NativeBannerListener;
import com.dalnezo.sdk.core.AdSdk;
import com.dalnezo.sdk.model.AdLoadListener;
import com.dalnezo.sdk.model.AdSlot;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityAdActivity extends FakerActivity {

    private static final String logTag = "a";
    /**
     * Reset to false at the start of every reward video request and set true only by the reward
     * event's handler, onVideoStart, so a video closed early reports failure.
     */
    private static boolean rewardGranted = false;

    /**
     * Reports the outcome of the last reward video to the Unity object "SDKManager"; the flag must
     * be set by onVideoStart before the ad closes, otherwise the failure message is sent.
     */
    protected static void notifyVideoResult() {
        Logger.info(logTag, "执行RewardOnClickListener发放奖励");
        UnityPlayer.UnitySendMessage("SDKManager", rewardGranted ?
                "OnShowVideoSuccessed" : "OnShowVideoFailed", "");
    }

    /**
     * Assigned in onCreate. Every static entry point and callback dereferences it, so calling any
     * of them before onCreate throws a NullPointerException.
     */
    public static UnityAdActivity instance;
    /**
     * Starts at 0, so in the strategy-less fallback the first call (0 % 4 == 0) shows an
     * interstitial, then the fifth, ninth and so on (counter values 0, 4, 8).
     */
    private static int fallbackInsertCounter = 0;
    /**
     * Starts at 1, so the first round-robin interstitial (odd) goes native and the second (even)
     * goes template, alternating after that.
     */
    private static int roundRobinInsertCounter = 1;
    /**
     * Same alternation for banners: odd counts show native, even counts load a template banner.
     */
    private static int roundRobinBannerCounter = 1;
    /**
     * Starts at 1, so with frequency 4 the interstitial video replaces the fourth, eighth and
     * every further fourth interstitial request.
     */
    private static int roundRobinInterstitialCounter = 1;
    private static int rewardAdPosId = 0;
    /**
     * Reset to 0 by each showBannerAd or showInterstitialAd call and raised on every failure
     * callback, so a failed template ad falls back to native at most three times per request.
     */
    private static int bannerRetryCount = 0, interstitialRetryCount = 0;
    private static List<String> nativeBannerPosIds;
    private static List<String> nativeInterstitialPosIds;
    /**
     * Built once in initAds and passed to every AdSdk call. It stays null until onCreate has run
     * initAds.
     */
    private static AdSlot adConfig;

    /**
     * Posts the toast to the UI thread so that a caller on another thread, such as the Unity
     * thread, can use it; any exception from the toast is swallowed.
     */
    public static void androidToast(final String str) {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast.makeText(instance, str, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * With adCoolingTime true, returns without showing if fewer than 30 whole seconds have passed
     * since the stored banner time. For example, a stored time of 100000 ms and a current time of
     * 125000 ms give 25 s, which is under 30, so nothing is shown. With false, the banner is shown
     * at once.
     */
    private void loadBannerAd(boolean adCoolingTime) {
        int adInterval = 30;
        long closeTimeMillis = PrefsManager.getInstance().getLong("banner_close_time_millis");
        if (adCoolingTime && ((System.currentTimeMillis() - closeTimeMillis) / 1000) < adInterval) {
            return;
        }
        // Removes any banner currently shown before the template banner is requested.
        closeBannerAd();
        AdSdk.showBanner(instance, adConfig, new AdEventCallback() {
            @Override
            public void onAdReady() {
            }

            @Override
            public void onAdLoadFailed(String errorMsg) {
                // Falls back to a native banner only while fewer than three failures have happened
                // since the last showBannerAd and the banner strategy code is 2. The counter rises
                // anyway, and a template banner is reloaded for the next request.
                if (bannerRetryCount < 3
                        && AdConfig.getInstance().getBannerStrategy() == 2) {
                    showBannerNow();
                }
                bannerRetryCount++;
                AdSdk.loadBanner(instance, adConfig);
            }

            @Override
            public void onAdClosed() {
                PrefsManager.getInstance().putLong("splash_close_time_millis", System.currentTimeMillis());
            }

            @Override
            public void onAdActionFailed(String errorMsg) {
                if (bannerRetryCount < 3
                        && AdConfig.getInstance().getBannerStrategy() == 2) {
                    showBannerNow();
                }
                bannerRetryCount++;
                AdSdk.loadBanner(instance, adConfig);
            }

            @Override
            public void onAdClicked() {
                // A click stores the banner time checked by loadBannerAd(true), so a cooled-down
                // banner request within the next 30 s is skipped.
                PrefsManager.getInstance().putLong("banner_close_time_millis", System.currentTimeMillis());
                AdSdk.loadBanner(instance, adConfig);
            }
        });
    }

    /**
     * Mirrors loadBannerAd with its own stored time and the same 30-second cooldown when
     * adCoolingTime is true. Here only onAdActionFailed triggers the native fallback; a load
     * failure does nothing.
     */
    private void loadInterstitialAd(boolean adCoolingTime) {
        Logger.debug(logTag, "展示默认插屏");
        int adInterval = 30;
        long closeTimeMillis = PrefsManager.getInstance().getLong("interstitial_close_time_millis");
        if (adCoolingTime && ((System.currentTimeMillis() - closeTimeMillis) / 1000) < adInterval) {
            return;
        }
        AdSdk.showInterstitial(instance, adConfig, new AdLoadCallback() {
            @Override
            public void onAdReady() {
            }

            @Override
            public void onAdLoadFailed(String errorMsg) {
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdActionFailed(String errorMsg) {
                // Native interstitial fallback, limited to three failures per showInterstitialAd
                // call and used only when the insert strategy code is 2.
                if (interstitialRetryCount < 3
                        && AdConfig.getInstance().getInsertStrategy() == 2) {
                    showInterstitialNow();
                }
                interstitialRetryCount++;
                AdSdk.loadInterstitial(instance, adConfig);
            }

            @Override
            public void onAdClicked() {
                // Stores the time that loadInterstitialAd(true) compares against, which blocks
                // fallback interstitials for 30 s after a click.
                PrefsManager.getInstance().putLong("interstitial_close_time_millis", System.currentTimeMillis());
                AdSdk.loadInterstitial(instance, adConfig);
            }
        });
    }

    public static void enterVivoGameCenter() {

    }

    public static void exitGame() {
        // Goes through quit, so the exit ad and stored time are handled before AdSdk.exit.
        instance.quit();
    }

    private void initAds() {
        // Banner height is one-seventh of the screen width; a width of 1080 gives 154.
        int bannerHeight = Math.round(DensityUtils.getScreenWidth(instance) / 7);

        nativeBannerPosIds = new ArrayList<>();
        nativeInterstitialPosIds = new ArrayList<>();

        nativeBannerPosIds.add("YOUR_NATIVE_BANNER_POS_ID");
        nativeInterstitialPosIds.add("YOUR_NATIVE_INTERSTITIAL_POS_ID_1");
        nativeInterstitialPosIds.add("YOUR_NATIVE_INTERSTITIAL_POS_ID_2");

        // Portrait slot: bottom-aligned, full-width banner with a margin of 30 and the height
        // computed above, plus every position ID and the two native lists.
        adConfig = new AdSlot.Builder().setOrientation(Configuration.ORIENTATION_PORTRAIT)
                .setBannerGravity(Gravity.BOTTOM).setBannerMargin(30)
                .setBannerWidth(ViewGroup.LayoutParams.MATCH_PARENT).setBannerHeight(bannerHeight)
                .setBannerPosId("YOUR_BANNER_POS_ID")
                .setInterstitialPosId("YOUR_INTERSTITIAL_POS_ID")
                .setInterstitialVideoPosId("YOUR_INTERSTITIAL_VIDEO_POS_ID")
                .setRewardVideoPosId("YOUR_REWARD_VIDEO_POS_ID")
                .setNativeBannerPosIds(nativeBannerPosIds).setNativeInterstitialPosIds(nativeInterstitialPosIds).build();

        // Nothing is preloaded until init reports success; onFailed requests no ads.
        AdSdk.init(instance, adConfig, new AdLoadListener() {
            @Override
            public void onSuccess() {
                // Each native loader registers listeners that reload on dismissal, so these two
                // calls start a self-repeating chain.
                loadNativeBannerAd();
                loadNativeInterstitialAd();
                AdSdk.loadBanner(instance, adConfig);
                AdSdk.loadInterstitial(instance, adConfig);
                AdSdk.loadInterstitialVideo(instance, adConfig);
                AdSdk.loadRewardVideo(instance, adConfig);
            }

            @Override
            public void onFailed(String errorMsg) {
            }
        });
    }

    public static void hideNative() {

    }

    private void loadNativeBannerAd() {
        // The native banner listener calls this method again on close so that another native
        // banner is requested. On error it shows a template banner with no cooldown.
        AdSdk.loadNativeBanner(instance, adConfig, new NativeBannerListener() {

            @Override
            public void onAdClosed() {
                loadNativeBannerAd();
            }

            @Override
            public void onAdClicked() {
                PrefsManager.getInstance().putLong("splash_close_time_millis", System.currentTimeMillis());
            }

            @Override
            public void onAdError(int errorCode, String errorMsg) {
                loadBannerAd(false);
            }

            @Override
            public void onAdShown() {
            }
        });
    }

    private void loadNativeInterstitialAd() {
        // On dismissal this method is called again, and a load error falls back to a template
        // interstitial without cooldown.
        AdSdk.loadNativeInterstitial(instance, adConfig, new AdStateListener() {

            @Override
            public void onAdDismissed() {
                loadNativeInterstitialAd();
            }

            @Override
            public void onAdLoaded() {
                PrefsManager.getInstance().putLong("splash_close_time_millis", System.currentTimeMillis());
            }

            @Override
            public void onAdLoadError(int errorCode, String errorMsg) {
                loadInterstitialAd(false);
            }

            @Override
            public void onAdExposed() {
            }
        });
    }

    /**
     * Closes the template banner first so the native banner is not shown alongside it.
     */
    private void showBannerNow() {
        closeBannerAd();
        AdSdk.showNativeBanner(instance);
    }

    private void showInterstitialNow() {
        AdSdk.showNativeInterstitial(instance);
    }

    /**
     * Shows an interstitial video and requests another after a load failure, an error or a close,
     * so a video is requested again for the next call.
     */
    private void showVideoAd() {
        Logger.debug(logTag, "展示插屏视频");
        AdSdk.showInterstitialVideo(instance, adConfig, new InterstitialAdCallback() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdLoadFailed(String errorMsg) {
                Logger.info(logTag, "激励视频，errorMsg"+errorMsg);
                AdSdk.loadInterstitialVideo(instance, adConfig);
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdErrorMessage(String errorMsg) {
                AdSdk.loadInterstitialVideo(instance, adConfig);
            }

            @Override
            public void onAdSkipped() {
            }

            @Override
            public void onAdClosed() {
                AdSdk.loadInterstitialVideo(instance, adConfig);
            }

            @Override
            public void onAdShown() {
            }
		});
	}

	public static void more() {

	}

	/**
	 * Applies the insert strategy. A positive code matching NATIVE_TEMPLATE shows native,
	 * TEMPLATE_NATIVE shows template and ROUND_ROBIN alternates; a positive code matching none of
	 * these shows nothing. A code of 0 or less uses the cooled-down template path on every fourth
	 * call.
	 */
	private void showInterstitialByStrategy() {
		Logger.debug(logTag, "按广告策略展示插屏广告");
		if (AdConfig.getInstance().getInsertStrategy() > 0) {
			/* 插屏广告优先级 */
			if (AdConfig.getInstance().getInsertStrategy() == AdSequenceMode.NATIVE_TEMPLATE
					.getCode()) {
				Logger.debug(logTag, "按广告策略展示插屏广告，原生为主，模板填充");
				showInterstitialNow();
			} else if (AdConfig.getInstance().getInsertStrategy() == AdSequenceMode.TEMPLATE_NATIVE
					.getCode()) {
				Logger.debug(logTag, "按广告策略展示插屏广告，模板为主，原生填充");
				loadInterstitialAd(false);
			} else if (AdConfig.getInstance().getInsertStrategy() == AdSequenceMode.ROUND_ROBIN
					.getCode()) {
				Logger.debug(logTag, "按广告策略展示插屏广告，轮循展示");
				// With the counter starting at 1: call 1 goes native, call 2 template, call 3
				// native.
				if (roundRobinInsertCounter % 2 == 0) {
					loadInterstitialAd(false);
				} else {
					showInterstitialNow();
				}
				roundRobinInsertCounter++;
			}
		} else {
			Logger.debug(logTag, "按广告策略展示插屏广告，模板插屏(服务器异常、提测)");
			/* 提测状态， 4/1 模板插屏 */
			if (fallbackInsertCounter % 4 == 0) {
				loadInterstitialAd(true);
			}
			// Raised on every fallback call, including skipped ones, so the one-in-four rhythm
			// holds regardless of cooldown results.
			fallbackInsertCounter++;
		}
	}

	public static void showBanner() {
		instance.showBannerAd("BOTTOM");
	}

	public static void showInsert() {
		instance.showInterstitialAd(1);
	}

	public static void showNative(int startIndex, int endIndex, int posId) {

	}

	public static void showVideo() {
		instance.showRewardVideoAd(1);
	}

	public static void yszc() {
		instance.showPrivacyPolicy();
	}

	public void ADEvent(String type, String text) {
		Logger.info(logTag, "ADEvent ADType: " + type + "\nADSpot:" + text);
		// Only the "RewardVideoAD" type triggers an ad; every other type is logged and ignored.
		if ("RewardVideoAD".equals(type)) {
			showRewardVideoAd(1);
		}
	}

	public void CloseBanner() {
		Logger.debug(logTag, "关闭Banner");
	}

	public void CloseFullVideo() {

		Logger.debug(logTag, "关闭全屏视频");
	}

	public void CloseInterstitial() {
		Logger.debug(logTag, "关闭插屏");
	}

	public void CloseVideo() {
		Logger.debug(logTag, "关闭激励视频");
	}

	public void CreateChannelAds(String interstitial_ID) {

	}

	public void HideBannerChannelAds() {
		closeBannerAd();
	}

	public boolean IsFullVideoLoaded() {
		return true;
	}

	public boolean IsInterstitialLoaded() {
		return true;
	}

	public boolean IsVideoLoaded() {
		return true;
	}

	public void LoadBanner() {
		Logger.debug(logTag, "加载Banner");
	}

	public void LoadFullVideo() {
		Logger.debug(logTag, "加载全屏视频");
	}

	public void LoadInterstitial() {
		Logger.debug(logTag, "加载插屏");
	}

	public void LoadVideo() {
		Logger.debug(logTag, "加载激励视频");
	}

	public void ShowBanner() {
		Logger.debug(logTag, "展示Banner");
	}


	public void ShowBannerChannelAds() {
		showBannerAd();
	}

	public void ShowFullVideo() {
		Logger.debug(logTag, "展示全屏视频");
	}

	public void ShowInterstitial() {
		Logger.debug(logTag, "展示插屏");

	}

	public void ShowVideo() {
		Logger.debug(logTag, "展示激励视频");
	}

	public boolean buydnuGlobalData() {
		return false;
	}

	@Override
	public void callJava(String message) {
		Logger.info(logTag, message);
		if (message.equals("MainMenu")) {
			showBannerAd("TOP");
		}
		if (message.equals("GameResult_RED")) {
			showBannerAd("TOP");
		}
		if (message.equals("GameResult_BLUE")) {
			showBannerAd("TOP");
		}
		if (message.equals("StartGame")) {
			showInterstitialAd(1);
		}
		if (message.equals("EnterDetail")) {
			showInterstitialAd(1);
		}
		if (message.equals("LeaveDetail")) {
			showInterstitialAd(1);
		}
		if (message.equals("EnterDifficolta")) {
			showInterstitialAd(1);
		}
		if (message.equals("LeaveDifficolta")) {
			showInterstitialAd(1);
		}
	}

	public void closeBannerAd() {
		Logger.debug(logTag, "关闭Banner");
		AdSdk.closeBanner(instance);
	}

	public void closeFloatIconAd() {

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first ACTION_DOWN of the back key (repeat count 0) runs quit, so holding the
		// key does not repeat it. The event is still passed to super.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (event.getRepeatCount() == 0) {
					quit();
				}
			}
			break;
		}
		return super.dispatchKeyEvent(event);
	}

	public void doPay(String productId, String price, String payId) {

	}

	public String getApkChannel() {
		Logger.debug(logTag, "平台号");
		return "xiaomi";
	}

	public String getApkPackageName() {
		Logger.info(logTag, "包名");
		return AppInfoUtils.getPackageName(this);
	}

	public String getApkVersion() {
		return "v1.0.0";
	}

	public int getGGtype() {
		return 3;
	}

	public int getLanguageType() {
		return 1;
	}

	public int getRewardType() {
		return 0;
	}

	public String getSDKConf() {
		// Builds a JSON string of fixed scene settings. A JSONException is only logged, and
		// whatever was added before it is still returned.
		JSONObject ret = new JSONObject();
		try {
			ret.put("scene_interstitial_show", false);
			ret.put("scene_interstitial_stay_time",180);
			ret.put("scene_interstitial_task_show_time",30);
			ret.put("scene_interstitial_delay_show_time",500);
			ret.put("scene_banner_refresh_interval_time",0);
			ret.put("scene_float_icon_delay_show_time",0);
			ret.put("scene_float_icon_refresh_interval_time",0);
		} catch (JSONException e) {
			Logger.debug(logTag, e.getMessage());
		}
		return ret.toString();
	}

	public String getVersionName() {
		return "";
	}

	public void initCollection(int fromLevel) {
		Logger.debug(logTag, "合集collectionId="+fromLevel);
	}

	public  String isChangeSplashLogo() {
		return "default";
	}

	public String isChangeSplashTexture() {
		return "default";
	}

	public boolean isHltytBool() {
		return false;
	}

	public boolean isHltytIsbnBool() {
		return false;
	}

	public boolean isHltytLogoBool() {
		return false;
	}

	public boolean isOpenAdCheckbox() {
		return false;
	}

	/**
	 * Returns false only when the game mix status is 0; any other value, including negatives,
	 * gives true.
	 */
	public boolean isOpenGameBox() {
		if(AdConfig.getInstance().getGameMixStatus() == 0){
			return false;
		}else if(AdConfig.getInstance().getGameMixStatus() == 1){
			return true;
		}
		return true;
	}

	public boolean isOpenGiftCode() {
		return false;
	}

	public boolean isOpenShare() {
		return false;
	}

	public boolean isOppoBool() {
		return false;
	}

	public boolean isShowAdButton() {
		return true;
	}

	public boolean isShowDeathFx() {
		return true;
	}

	public boolean isShowFeedback() {
		return false;
	}

	public boolean isShowISBN() {
		return false;
	}

	public String isShowMode() {
		return "2";
	}

	public String isShowModeGame() {
		// Returns "1" for status 0 or any negative value and "11" otherwise; for example, -1 gives
		// "1" and 2 gives "11".
		if(AdConfig.getInstance().getGameMixStatus() == 0){
			return "1";
		}else if(AdConfig.getInstance().getGameMixStatus() == 1){
			return "11";
		}else if(AdConfig.getInstance().getGameMixStatus() < 0){
			return "1";
		}
		return "11";
	}

	public String isShowModeGameName() {
		return "11";
	}

	public boolean isShowMoreGame() {
		return false;
	}

	public boolean isShowPrivacyPolicy() {
		return false;
	}

	public boolean isShowShopButton() {
		return false;
	}

	public boolean isTytBool() {
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.debug(logTag, "onActivityResult onActivityResult="+requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* 适配刘海屏 */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			final WindowManager.LayoutParams attributes = getWindow()
					.getAttributes();
			attributes.layoutInDisplayCutoutMode=WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(attributes);
		}
		// Must be set before initAds, because initAds and every ad callback read instance.
		instance = this;

		/*小米*/
		MiCommplatform.getInstance().requestPermission(instance);
		initAds();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passes the destroy event to the ad SDK after the activity's own teardown.
		AdSdk.onDestroy(instance);
	}

	public void onEventAnalytics(String string1, String string2) {
		AppInfoUtils.reportEvent(this,string1,string2);

	}

	public void onExit() {
		quit();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AdSdk.onPause(this);
	}

	public void onRenderMain() {
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdSdk.onResume(this);
	}

	public void payOrderAttachStart() {
		Logger.debug(logTag, "开始补单");
	}

	public void quit() {
		// Stores the current time under the key that the native ad callbacks also write.
		PrefsManager.getInstance().putLong("splash_close_time_millis", System.currentTimeMillis());
		// When the exit ad is enabled, type 1 shows a native interstitial, type 2 a template
		// interstitial without cooldown and type 3 an interstitial video. Any other type shows
		// nothing, and AdSdk.exit is called right after in every case.
		if (AdConfig.getInstance().getExitGameAdStatus() > 0) {
			switch (AdConfig.getInstance().getExitGameAdType()) {
				case 1:
					showInterstitialNow();
					break;
				case 2:
					loadInterstitialAd(false);
					break;
				case 3:
					showVideoAd();
					break;
			}
		}
		AdSdk.exit(this);
	}

	public void showBannerAd() {
		showBannerAd("TOP");
	}

	/**
	 * 横幅广告展示
	 */
	public void showBannerAd(String showType) {
		Logger.debug(logTag, "按广告策略展示Banner广告");
		// Resetting here gives each banner request its own budget of three native fallbacks.
		bannerRetryCount = 0;
		// A positive code picks the mode by its AdOrderMode code, and a positive code matching
		// none of them shows nothing. A code of 0 or less shows a template banner with the
		// 30-second cooldown.
		if (AdConfig.getInstance().getBannerStrategy() > 0) {
			/* 横幅广告优先级 */
			if (AdConfig.getInstance().getBannerStrategy() == AdOrderMode.NATIVE_TEMPLATE.getCode()) {
				Logger.debug(logTag, "展示Banner广告, 原生为主，模板填充");
				showBannerNow();
			} else if (AdConfig.getInstance().getBannerStrategy() == AdOrderMode.TEMPLATE_NATIVE.getCode()) {
				Logger.debug(logTag, "展示Banner广告, 模板为主，原生填充");
				loadBannerAd(false);
			} else if (AdConfig.getInstance().getBannerStrategy() == AdOrderMode.ROUND_ROBIN.getCode()) {
				Logger.debug(logTag, "展示Banner广告, 轮循展示");
				if (roundRobinBannerCounter % 2 == 0) {
					loadBannerAd(false);
				} else {
					showBannerNow();
				}
				roundRobinBannerCounter++;
			}
		} else {
			loadBannerAd(true);
		}
	}

	public void showFeedback() {

	}

	public void showFloatIconAd() {

	}

	public void showInterstitialAd(int showType) {
		showInterstitialAd(1, "1");
	}

	/**
	 * 插屏广告展示
	 */
	public void showInterstitialAd(int showType, String interstitialType) {
		interstitialRetryCount = 0;
		// Defaults to every fourth request unless AdConfig supplies a positive frequency. For
		// example, with frequency 3, counts 1 and 2 use the strategy and count 3 shows the video.
		int frequency = 4;
		if (AdConfig.getInstance().getInsertVideoFrequency() > 0) {
			frequency = AdConfig.getInstance().getInsertVideoFrequency();
		}
		// The counter only advances while insert video is enabled, so turning it off pauses the
		// cycle instead of resetting it.
		if (AdConfig.getInstance().getInsertVideoStatus() > 0) {
			if (roundRobinInterstitialCounter % frequency == 0) {
				showVideoAd();
			} else {
				showInterstitialByStrategy();
			}
			roundRobinInterstitialCounter++;
		} else {
			showInterstitialByStrategy();
		}
	}

	public void showMoreGame() {

	}

	/**
	 * Starts PrivacyPolicyActivity from the stored instance.
	 */
	public void showPrivacyPolicy() {
		Intent mIntent = new Intent();
		mIntent.setClass(instance, PrivacyPolicyActivity.class);
		instance.startActivity(mIntent);
	}

	public void showRewardVideoAd() {
		showRewardVideoAd(1);
	}

	public void showRewardVideoAd(int adPosId) {
		Logger.info(logTag, "展示激励视频广告位：adPosId=" + adPosId);
		// Clears the reward flag before delegating to the two-argument overload.
		rewardGranted = false;
		showRewardVideoAd(1, "");
	}

	/**
	 * Clears the flag, which only onVideoStart sets. Closing or a load failure then reports the
	 * flag's value to Unity and requests another reward video for the next call.
	 */
	public void showRewardVideoAd(int adPosId, String place) {
		rewardAdPosId = adPosId;
		rewardGranted = false;

		AdSdk.showRewardVideo(instance, adConfig, new FullScreenAdCallback() {
			@Override
			public void onAdLoaded() {
			}

			@Override
			public void onAdLoadFailed(String errorMsg) {
				// The flag is still false here unless onVideoStart already ran, so Unity normally
				// receives OnShowVideoFailed, followed by a toast and a reload.
				notifyVideoResult();
				AppInfoUtils.showToast(instance, "视频获取失败，请稍后重试");
				AdSdk.loadRewardVideo(instance, adConfig);
			}

			@Override
			public void onAdClicked() {
			}

			@Override
			public void onVideoEnd() {
			}

			@Override
			public void onAdClosed() {
				notifyVideoResult();
				AdSdk.loadRewardVideo(instance, adConfig);
			}

			@Override
			public void onVideoStart() {
				rewardGranted = true;
			}

			@Override
			public void onAdShown() {
			}
		});
	}

	public void showToast(final String str) {
		// Null or empty text is skipped; otherwise the toast is posted to the UI thread.
		if (!TextUtils.isEmpty(str)) {
			instance.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(instance, str, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	public void vibrateShort(int milliseconds) {
		// Passes the duration straight to the ad SDK's vibrate helper.
		AdSdk.vibrate(milliseconds);
	}
}
