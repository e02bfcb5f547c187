/*
 * Stand-in for the Xiaomi ad mediation SDK's feed ad loader: a load answers with the asked number
 * of feed ads, or with an error for a position that StandIn fails.
 */
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;

import java.util.ArrayList;
import java.util.List;

public class MMAdFeed {
    private final String posId;

    public MMAdFeed(Context context, String posId) {
        this.posId = posId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, FeedAdListener listener) {
        List<MMFeedAd> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, config.adCount); i++) {
            ads.add(new MMFeedAd(posId, StandIn.feedImageUrl));
        }
        StandIn.answerLoad(posId, listener::onFeedAdLoadError, () -> listener.onFeedAdLoaded(ads));
    }

    public interface FeedAdListener {
        void onFeedAdLoadError(MMAdError error);

        void onFeedAdLoaded(List<MMFeedAd> ads);
    }
}
