/*
 * Stand-in for the Xiaomi ad mediation SDK's banner: show puts a placeholder banner in the
 * configured container, in place of what it held, and reports it shown; a tap reports a click,
 * its close button a dismiss.
 */
package com.xiaomi.ad.mediation.bannermimo;

import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.StandIn;

public class MMBannerAd {
    private final MMAdConfig config;
    private View view;

    MMBannerAd(MMAdConfig config) {
        this.config = config;
    }

    public void show(AdBannerActionListener listener) {
        view = StandIn.placeholder(config.activity, "Banner ad (stand-in)", 0xFF1565C0, "Close",
                listener::onAdClicked, listener::onAdDismissed);
        config.bannerContainer.removeAllViews();
        config.bannerContainer.addView(view, -1, 150);
        StandIn.post(listener::onAdShow);
    }

    public void destroy() {
        if (view != null) {
            StandIn.remove(view);
        }
    }

    public interface AdBannerActionListener {
        void onAdRenderFail(int renderCode, String msg);

        void onAdShow();

        void onAdDismissed();

        void onAdClicked();
    }
}
