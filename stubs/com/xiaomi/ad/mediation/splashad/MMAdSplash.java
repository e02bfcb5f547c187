/*
 * Stand-in for the Xiaomi ad mediation SDK's splash ad: a load puts a placeholder in the splash
 * container and reports it shown, or reports an error for a position that StandIn fails. A tap
 * reports a click, its skip button a skip; after five seconds it dismisses itself.
 */
package com.xiaomi.ad.mediation.splashad;

import android.content.Context;
import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;

public class MMAdSplash {
    private final String posId;

    public MMAdSplash(Context context, String posId) {
        this.posId = posId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, SplashAdInteractionListener listener) {
        StandIn.answerLoad(posId, listener::onError, () -> {
            View view = StandIn.placeholder(config.activity, "Splash ad (stand-in)", 0xFF00695C, "Skip",
                    listener::onAdClicked, listener::onAdSkip);
            config.splashContainer.addView(view, -1, -1);
            listener.onAdShow();
            StandIn.postDelayed(() -> {
                if (view.getParent() != null) {
                    StandIn.remove(view);
                    listener.onAdDismissed();
                }
            }, 5000);
        });
    }

    public interface SplashAdInteractionListener {
        void onError(MMAdError error);

        void onAdShow();

        void onAdDismissed();

        void onAdClicked();

        void onAdSkip();
    }
}
