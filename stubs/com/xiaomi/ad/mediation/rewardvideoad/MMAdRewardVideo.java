/*
 * Stand-in for the Xiaomi ad mediation SDK's reward video loader: a load answers with one video, or
 * with an error for a position that StandIn fails.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;

public class MMAdRewardVideo {
    private final String posId;

    public MMAdRewardVideo(Context context, String posId) {
        this.posId = posId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, RewardVideoAdListener listener) {
        MMAdReward reward = new MMAdReward(config.rewardName, config.rewardCount);
        StandIn.answerLoad(posId, listener::onRewardVideoAdLoadError,
                () -> listener.onRewardVideoAdLoaded(new MMRewardVideoAd(reward)));
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoadError(MMAdError error);

        void onRewardVideoAdLoaded(MMRewardVideoAd ad);
    }
}
