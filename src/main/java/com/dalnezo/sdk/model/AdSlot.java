/*
 * Immutable description of where and how the game activity shows ads, created through Builder.
 * Orientation and banner gravity each have two getters that return the same field. The native
 * banner id list is exposed as adIds, and the banner size through width and height. The two id
 * lists are stored as passed, so a caller that changes its list after build also changes what this
 * slot returns.
 */
package com.dalnezo.sdk.model;

import java.util.List;

/**
 * Ad positions and banner placement of the game activity. Some values are read under two names.
 */
public class AdSlot {
    private final int orientation;
    private final int bannerGravity;
    private final int bannerWidth;
    private final int bannerHeight;
    private final String bannerPosId;
    private final String interstitialPosId;
    private final String interstitialVideoPosId;
    private final String rewardVideoPosId;
    /**
     * Null when the builder never set a list, so callers of adIds and getNativeInterstitialIds
     * must allow for that.
     */
    private final List<String> nativeBannerPosIds;
    private final List<String> nativeInterstitialPosIds;

    /**
     * Copies each builder value as it stands at build time. Later builder changes do not reach
     * this slot, except through the shared lists.
     */
    private AdSlot(Builder builder) {
        orientation = builder.orientation;
        bannerGravity = builder.bannerGravity;
        bannerWidth = builder.bannerWidth;
        bannerHeight = builder.bannerHeight;
        bannerPosId = builder.bannerPosId;
        interstitialPosId = builder.interstitialPosId;
        interstitialVideoPosId = builder.interstitialVideoPosId;
        rewardVideoPosId = builder.rewardVideoPosId;
        nativeBannerPosIds = builder.nativeBannerPosIds;
        nativeInterstitialPosIds = builder.nativeInterstitialPosIds;
    }

    /**
     * 1 is portrait (Configuration.ORIENTATION_PORTRAIT); anything else is landscape.
     */
    public int getOrientation() {
        return orientation;
    }

    /**
     * Returns the same field as getOrientation, so either name gives the same answer.
     */
    public int getScreenOrientation() {
        return orientation;
    }

    /**
     * The banner's Gravity, such as Gravity.BOTTOM.
     */
    public int getBannerPosition() {
        return bannerGravity;
    }

    /**
     * Returns the same field as getBannerPosition.
     */
    public int position() {
        return bannerGravity;
    }

    /**
     * The banner size is passed through unchanged and is 0 when unset; its units are whatever the
     * caller supplied.
     */
    public int width() {
        return bannerWidth;
    }

    public int height() {
        return bannerHeight;
    }

    /**
     * The native banner position ids, under a name that does not mention banners.
     */
    public List<String> adIds() {
        return nativeBannerPosIds;
    }

    public List<String> getNativeInterstitialIds() {
        return nativeInterstitialPosIds;
    }

    public String getBannerPosId() {
        return bannerPosId;
    }

    public String getInterstitialPosId() {
        return interstitialPosId;
    }

    public String getInterstitialVideoPosId() {
        return interstitialVideoPosId;
    }

    public String getRewardVideoPosId() {
        return rewardVideoPosId;
    }

    /**
     * Unset ints stay 0 and unset ids stay null. Each setter returns the builder so calls chain,
     * and a repeated call overwrites the earlier value.
     */
    public static class Builder {
        private int orientation;
        private int bannerGravity;
        private int bannerMargin;
        private int bannerWidth;
        private int bannerHeight;
        private String bannerPosId;
        private String interstitialPosId;
        private String interstitialVideoPosId;
        private String rewardVideoPosId;
        private List<String> nativeBannerPosIds;
        private List<String> nativeInterstitialPosIds;

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setBannerGravity(int bannerGravity) {
            this.bannerGravity = bannerGravity;
            return this;
        }

        public Builder setBannerMargin(int bannerMargin) {
            this.bannerMargin = bannerMargin;
            return this;
        }

        public Builder setBannerWidth(int bannerWidth) {
            this.bannerWidth = bannerWidth;
            return this;
        }

        public Builder setBannerHeight(int bannerHeight) {
            this.bannerHeight = bannerHeight;
            return this;
        }

        public Builder setBannerPosId(String bannerPosId) {
            this.bannerPosId = bannerPosId;
            return this;
        }

        public Builder setInterstitialPosId(String interstitialPosId) {
            this.interstitialPosId = interstitialPosId;
            return this;
        }

        public Builder setInterstitialVideoPosId(String interstitialVideoPosId) {
            this.interstitialVideoPosId = interstitialVideoPosId;
            return this;
        }

        public Builder setRewardVideoPosId(String rewardVideoPosId) {
            this.rewardVideoPosId = rewardVideoPosId;
            return this;
        }

        public Builder setNativeBannerPosIds(List<String> nativeBannerPosIds) {
            this.nativeBannerPosIds = nativeBannerPosIds;
            return this;
        }

        public Builder setNativeInterstitialPosIds(List<String> nativeInterstitialPosIds) {
            this.nativeInterstitialPosIds = nativeInterstitialPosIds;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
