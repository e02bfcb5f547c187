/*
 * Stand-in for the Xiaomi ad mediation SDK's full-screen interstitial: showAd puts a placeholder
 * over the activity and reports it shown, or reports a render failure when StandIn says so; a tap
 * reports a click, its close button a close.
 */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.StandIn;

public class MMFullScreenInterstitialAd {
    private final String posId;
    private final boolean rendersFail;
    private FullScreenInterstitialAdInteractionListener listener;

    MMFullScreenInterstitialAd(String posId) {
        this.posId = posId;
        this.rendersFail = StandIn.failingRenderPosIds.contains(posId);
    }

    public long getExpireTime() {
        return System.currentTimeMillis() + 30 * 60 * 1000L;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (rendersFail) {
            StandIn.post(() -> listener.onAdRenderFail(this, -1, "render failed"));
            return;
        }
        activity.addContentView(StandIn.placeholder(activity, "Interstitial ad " + posId + " (stand-in)", 0xFF6A1B9A,
                "Close", () -> listener.onAdClicked(this), () -> listener.onAdClosed(this)),
                new ViewGroup.LayoutParams(-1, -1));
        StandIn.post(() -> listener.onAdShown(this));
    }

    public void onDestroy() {
    }

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdRenderFail(MMFullScreenInterstitialAd ad, int renderCode, String msg);

        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);
    }
}
