/*
 * Shows the SDK splash ad in splash_container, passing 3000 to the SDK, and decides when to leave
 * for Unity. When the ad closes or is skipped, Unity opens at once if the activity is resumed;
 * otherwise the runnable marks it resumed so SplashActivity.onResume opens Unity later.
 * onAdRewarded opens Unity without that check. The splash field must be set before run.
 */
package com.dalnezo.activity.splash;

import android.view.ViewGroup;

import com.dalnezo.common.utils.Logger;
import com.dalnezo.sdk.core.AdSdk;
import com.dalnezo.sdk.nativead.RewardAdCallback;
import com.dalnezo.start.R;

class SplashAdRunnable implements Runnable {
    /**
     * Set by the creator before posting; run dereferences it without a null check.
     */
    SplashActivity splash;

    @Override
    public void run() {
        AdSdk.showSplashAd(splash.activity, (ViewGroup) splash.findViewById(R.id.splash_container), 3000,
                new RewardAdCallback() {
            @Override
            public void onAdReady() {
                Logger.debug("SplashActivity", "requestAd onAdClicked()");
            }

            @Override
            public void onAdShown() {
                Logger.debug("SplashActivity", "requestAd onAdShow()");
            }

            @Override
            public void onAdClosed() {
                Logger.debug("SplashActivity", "requestAd onAdSkip()");
                // Example: if the user left the app while the ad played, onPause set resumed to
                // false. This branch then sets it true, and the launch waits for the next
                // onResume.
                if (splash.resumed) {
                    splash.startUnityActivity();
                } else {
                    splash.resumed = true;
                }
            }

            @Override
            public void onAdRewarded(String errorCode, String msg) {
                Logger.debug("SplashActivity", "requestAd onError() errorCode=" + errorCode + ", errorMsg=" + msg);
                splash.startUnityActivity();
            }

            @Override
            public void onAdSkipped() {
                Logger.debug("SplashActivity", "requestAd onAdDismissed()");
                if (splash.resumed) {
                    splash.startUnityActivity();
                } else {
                    splash.resumed = true;
                }
            }
        });
    }
}
