/*
 * Stand-in for the Xiaomi ad mediation SDK's reward video: showAd puts a placeholder over the
 * activity and reports it shown; a tap reports a click; its close button reports the reward and
 * the completion, or a skip when StandIn says so, and then the close.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;

public class MMRewardVideoAd {
    private final MMAdReward reward;
    private RewardVideoAdInteractionListener listener;

    MMRewardVideoAd(MMAdReward reward) {
        this.reward = reward;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        activity.addContentView(StandIn.placeholder(activity, "Reward video (stand-in)", 0xFFC62828, "Close",
                () -> listener.onAdClicked(this), this::finish), new ViewGroup.LayoutParams(-1, -1));
        StandIn.post(() -> listener.onAdShown(this));
    }

    private void finish() {
        if (StandIn.skipRewardVideo) {
            listener.onAdVideoSkipped(this);
        } else {
            listener.onAdReward(this, reward);
            listener.onAdVideoComplete(this);
        }
        listener.onAdClosed(this);
    }

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);
    }
}
