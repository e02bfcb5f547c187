/*
 * Stand-in for the Xiaomi ad mediation SDK's feed ad: a title, a text and maybe an image URL;
 * registerView makes its click views report clicks and reports the ad shown.
 */
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.StandIn;

import java.util.ArrayList;
import java.util.List;

/**
 * Every getter here gives a fixed value, or one built from the position id and image URL, where
 * the SDK's feed ad gives the served ad's own material. registerView only sets click listeners on
 * the non-null click views and posts onAdShown; it ignores its other arguments.
 */
public class MMFeedAd {
    private final String posId;
    private final List<MMAdImage> images = new ArrayList<>();

    MMFeedAd(String posId, String imageUrl) {
        this.posId = posId;
        if (imageUrl != null) {
            images.add(new MMAdImage(imageUrl));
        }
    }

    public String getTitle() {
        return "Feed ad " + posId;
    }

    public String getDescription() {
        return "Stand-in feed ad text";
    }

    public List<MMAdImage> getImageList() {
        return images;
    }

    public MMAdImage getIcon() {
        return null;
    }

    public String getBrand() {
        return "stand-in";
    }

    public String getCTAText() {
        return "Open";
    }

    public int getPatternType() {
        return images.isEmpty() ? 0 : 1;
    }

    public int getInteractionType() {
        return 2;
    }

    public void registerView(Context context, ViewGroup container, View adView, List<View> clickViews,
                             List<View> creativeViews, FrameLayout.LayoutParams logoParams,
                             FeedAdInteractionListener listener, FeedAdVideoListener videoListener) {
        for (View view : clickViews) {
            if (view != null) {
                view.setOnClickListener(v -> listener.onAdClicked(this));
            }
        }
        StandIn.post(() -> listener.onAdShown(this));
    }

    public interface FeedAdInteractionListener {
        void onAdClicked(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);

        void onAdShown(MMFeedAd ad);
    }

    public interface FeedAdVideoListener {
    }
}
