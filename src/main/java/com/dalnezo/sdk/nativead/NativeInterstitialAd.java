/*
 * Loads a Xiaomi mediation feed ad for a native interstitial slot and draws it in a full-screen
 * overlay added on top of the activity's content. loadAd walks the slot's id list and retries the
 * next id after each failure until every id has failed once in a row. A successful load stores the
 * ad in feedAd and calls showAd straight away. showAd builds the overlay through inflateLayout,
 * fills in the image and texts, picks which views count as clicks and registers them with the ad.
 * The overlay views and the id and error counters are static, so every instance shares them, and
 * each constructor resets the counters.
 */
package com.dalnezo.sdk.nativead;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.dalnezo.common.utils.Logger;
import com.dalnezo.sdk.ad.AdConfig;
import com.dalnezo.sdk.channel.xiaomi.unionads.R;
import com.dalnezo.sdk.model.AdSlot;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 原生插屏广告
 */
public class NativeInterstitialAd extends FeedAdHelper {

    private Activity activity;
    private AdSlot adSettings;
    private AdStateListener callback;
    private RelativeLayout adView;
    private MMFeedAd feedAd;
    /**
     * Static, so an overlay left by one instance is found and torn down by the next inflateLayout
     * call, even one from a new instance.
     */
    private static RelativeLayout containerLayout;
    private static RelativeLayout wrapperLayout;
    /**
     * Index into the slot's id list of the next id to load. It is reset to 0 by each constructor
     * and whenever the retry chain runs past the end of the list.
     */
    private static int adShowIndex;
    /**
     * Counts load failures in a row since the last success. Once it reaches the id count, loadAd
     * reports no ad.
     */
    private static int loadErrorCount;
    /**
     * Rotates through layoutIds across calls and the constructor does not reset it. With one
     * layout per orientation, it is 0 at each inflate and 1 afterwards.
     */
    private static int layoutIndex;

    public NativeInterstitialAd(Activity activity, AdSlot adSettings, AdStateListener callback) {
        this.activity = activity;
        this.adSettings = adSettings;
        this.callback = callback;

        // A new instance starts from the first id with no failures counted.
        adShowIndex = 0;
        loadErrorCount = 0;

    }

    /**
     * 准备广告UI布局
     */
    private void inflateLayout() {
        // An overlay that already has children is detached from its parent and dropped, so a fresh
        // one is built below. Exceptions here are only printed.
        if (containerLayout != null && containerLayout.getChildCount() > 0) {
            try {
                containerLayout.removeAllViews();
                ((ViewGroup) containerLayout.getParent()).removeView(containerLayout);
                containerLayout = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // On a second showAd from the same instance, the block above has already nulled
        // containerLayout, so this rebuilds and adView is replaced by a newly inflated view.
        if (containerLayout == null || adView == null) {
            try {
                containerLayout = new RelativeLayout(activity);
                wrapperLayout = new RelativeLayout(activity);
                // -1 is MATCH_PARENT, so the overlay covers the whole content area in both
                // directions.
                RelativeLayout.LayoutParams bannerLP = new RelativeLayout.LayoutParams(-1, -1);
                bannerLP.addRule(RelativeLayout.CENTER_IN_PARENT);
                containerLayout.setGravity(Gravity.CENTER);

                // Adds the overlay above the activity's existing content rather than replacing it.
                activity.addContentView(containerLayout, bannerLP);

                int[] layoutIds = null;
                // The orientation stored in the slot settings picks the portrait or landscape
                // layout, not the device's current orientation.
                if (adSettings.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                    layoutIds = new int[]{
                            R.layout.ym_natinter_layout5
                    };
                } else {
                    layoutIds = new int[]{
                            R.layout.ym_natinter_landscape_layout5
                    };
                }
                if (layoutIndex >= layoutIds.length) {
                    layoutIndex = 0;
                }
                // Inflated with no parent, then held inside wrapperLayout, which sits inside
                // containerLayout.
                adView = (RelativeLayout) LayoutInflater.from(activity).inflate(layoutIds[layoutIndex], null);
                wrapperLayout.addView(adView);
                containerLayout.addView(wrapperLayout);
                layoutIndex++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示广告UI
     */
    public void showAd() {
        // Needs a loaded ad. loadAd calls this only after storing one, so a call made before any
        // load reports error 500.
        if (feedAd == null) {
            callback.onAdLoadError(500, "mMMFeedAd is null");
            return;
        }

        try {
            inflateLayout();

            if (adView != null) {
                adView.setVisibility(View.VISIBLE);
            }

            RequestCreator requestCreator = null;
            String iconUrl = "";
            String title = "";
            String desc = "";
            String showText = "";

            // The first entry of the image list is preferred. The icon is used only when that list
            // is null or empty. A URL without the substring http is skipped, and the image view is
            // left as the layout defines it.
            if (feedAd.getImageList() != null && feedAd.getImageList().size() > 0) {
                MMAdImage mmAdImage = feedAd.getImageList().get(0);
                iconUrl = mmAdImage.getUrl();
                if (iconUrl != null && !iconUrl.equals("") && iconUrl.indexOf("http") > -1) {
                    // Radius 0 gives square corners, so the transform only redraws the bitmap into
                    // a copy.
                    requestCreator = Picasso.with(activity).load(iconUrl).transform(new RoundCornerTransform(0));
                    ImageView nativeAdImgView = adView.findViewById(R.id.native_ad_img);
                    requestCreator.into(nativeAdImgView);
                }
            } else if (feedAd.getIcon() != null) {
                iconUrl = feedAd.getIcon().getUrl();
                if (iconUrl != null && !iconUrl.equals("") && iconUrl.indexOf("http") > -1) {
                    requestCreator = Picasso.with(activity).load(iconUrl).transform(new RoundCornerTransform(0));
                    ImageView nativeAdImgView = adView.findViewById(R.id.native_ad_img);
                    requestCreator.into(nativeAdImgView);
                }
            }

            if (!TextUtils.isEmpty(feedAd.getTitle())) {
                title = feedAd.getTitle();
                showText = feedAd.getTitle();
            }

            if (!TextUtils.isEmpty(feedAd.getDescription())) {
                desc = feedAd.getDescription();
                showText = feedAd.getDescription();
            }

            // When both texts exist they are combined. For example, title A and description B show
            // as "A  B", while identical texts show once. With only one present, showText keeps
            // that one from the steps above.
            if (!TextUtils.isEmpty(feedAd.getTitle()) && !TextUtils.isEmpty(feedAd.getDescription())) {
                if (feedAd.getTitle().equals(feedAd.getDescription())) {
                    showText = feedAd.getDescription();
                } else {
                    showText = feedAd.getTitle() + "  " + feedAd.getDescription();
                }
            }

            // Portrait layouts show the combined text in one view. Landscape layouts show the
            // title and the description in separate views.
            if (adSettings.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                TextView nativeAdText = containerLayout.findViewById(R.id.native_ad_text);
                nativeAdText.setText(showText);
            } else {
                TextView nativeAdText = containerLayout.findViewById(R.id.native_ad_title);
                nativeAdText.setText(title);

                TextView nativeAdDesc = containerLayout.findViewById(R.id.native_ad_text);
                nativeAdDesc.setText(desc);
            }

            TextView nativeAdBtn = containerLayout.findViewById(R.id.native_ad_btn);
            startScalePulse(nativeAdBtn);

            // Views handed to registerView as click targets for the ad.
            final List<View> clickViews = new ArrayList<>();
            clickViews.add(containerLayout.findViewById(R.id.native_ad_content));
            clickViews.add(containerLayout.findViewById(R.id.native_ad_img));
            clickViews.add(containerLayout.findViewById(R.id.native_ad_logo));
            clickViews.add(containerLayout.findViewById(R.id.native_ad_text));
            clickViews.add(containerLayout.findViewById(R.id.native_ad_btn));

            // When remote config turns on background clicks with rate r, a roll n in 1..100 is
            // made. The whole layout becomes a click target when n <= r; for example, r = 30
            // succeeds for n from 1 to 30, about 30 percent of the time.
            if (AdConfig.getInstance().getNativeInsertTouchBgClickStatus() > 0 && AdConfig.getInstance().getNativeInsertTouchBgClickRate() > 0) {
                Random random = new Random();
                int n = random.nextInt(100) % 100 + 1;
                if (n <= AdConfig.getInstance().getNativeInsertTouchBgClickRate()) {
                    clickViews.add(containerLayout.findViewById(R.id.native_layout_all));
                }
                // When insert frequency is 2 and the same roll succeeds, the close button is
                // registered as an ad click target and gets no closeClickListener. In every other
                // case, it closes the overlay through hideAd.
                if (AdConfig.getInstance().getInsertFrequency() == 2 && n <= AdConfig.getInstance().getNativeInsertTouchBgClickRate()) {
                    clickViews.add(containerLayout.findViewById(R.id.native_dialog_close));
                } else {
                    View closeBtn = adView.findViewById(R.id.native_dialog_close);
                    closeBtn.setOnClickListener(closeClickListener);
                }
            } else {
                View closeBtn = adView.findViewById(R.id.native_dialog_close);
                closeBtn.setOnClickListener(closeClickListener);
            }

            final List<View> nativeAdViews = new ArrayList<>();
            nativeAdViews.add(containerLayout.findViewById(R.id.native_ad_btn));
            // Portrait passes adView as the container and native_layout_all as the content view.
            // Landscape passes native_layout_all as the container and native_ad_content as the
            // content view.
            if (adSettings.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                feedAd.registerView(activity, adView, adView.findViewById(R.id.native_layout_all), clickViews, nativeAdViews, new FrameLayout.LayoutParams(0, 0), new MMFeedAd.FeedAdInteractionListener() {
                    @Override
                    public void onAdClicked(MMFeedAd mmFeedAd) {
                        // A click hides the overlay and then reports through onAdLoaded, the
                        // callback method used here for clicks.
                        hideAd();
                        callback.onAdLoaded();
                    }

                    @Override
                    public void onAdError(MMFeedAd mmFeedAd, MMAdError mmAdError) {
                        // Clears the stored ad, so a later showAd without a new load reports the
                        // null-ad error.
                        feedAd = null;
                        callback.onAdLoadError(mmAdError.errorCode, mmAdError.errorMessage);
                    }

                    @Override
                    public void onAdShown(MMFeedAd mmFeedAd) {
                        callback.onAdExposed();
                    }
                }, null);
            } else {
                feedAd.registerView(activity, (ViewGroup) adView.findViewById(R.id.native_layout_all), adView.findViewById(R.id.native_ad_content), clickViews, nativeAdViews, new FrameLayout.LayoutParams(0, 0), new MMFeedAd.FeedAdInteractionListener() {
                    @Override
                    public void onAdClicked(MMFeedAd mmFeedAd) {
                        hideAd();
                        callback.onAdLoaded();
                    }

                    @Override
                    public void onAdError(MMFeedAd mmFeedAd, MMAdError mmAdError) {
                        feedAd = null;
                        callback.onAdLoadError(mmAdError.errorCode, mmAdError.errorMessage);
                    }

                    @Override
                    public void onAdShown(MMFeedAd mmFeedAd) {
                        callback.onAdExposed();
                    }
                }, null);
            }

        } catch (Exception e) {
            // Any failure while building or registering the view, such as a view id missing from
            // the layout, is reported as error 500 with the exception message.
            e.printStackTrace();
            callback.onAdLoadError(500, e.getMessage());
        }
    }

    /**
     * Used by both close-button branches above. It closes only through hideAd.
     */
    View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideAd();
        }
    };

    /**
     * 加载广告
     */
    public void loadAd() {
        try {
            // Wraps the index once the retry chain has stepped past the last id. For example, with
            // 3 ids, index 3 becomes 0.
            if (adSettings != null && adSettings.getNativeInterstitialIds() != null && adShowIndex >= adSettings.getNativeInterstitialIds().size()) {
                adShowIndex = 0;
            }

            // Ends the retry chain once every id has failed in a row. With 3 ids, the third
            // failure makes loadErrorCount 3; the next call reports "no ad" and resets the count
            // to 0.
            if (adSettings != null && adSettings.getNativeInterstitialIds() != null && loadErrorCount >= adSettings.getNativeInterstitialIds().size()) {
                callback.onAdLoadError(500, "no ad");
                loadErrorCount = 0;
                return;
            }

            // A missing or empty list, or an empty id at the current index, ends the call without
            // loading anything and without notifying the callback.
            if (adSettings != null && adSettings.getNativeInterstitialIds() != null && adSettings.getNativeInterstitialIds().size() > 0 && !TextUtils.isEmpty(adSettings.getNativeInterstitialIds().get(adShowIndex))) {
                // The SDK object gets the application context, and onCreate is called on it before
                // load.
                MMAdFeed adFeed = new MMAdFeed(activity.getApplication(), adSettings.getNativeInterstitialIds().get(adShowIndex));
                adFeed.onCreate();
                MMAdConfig adConfig = new MMAdConfig();
                // Requests 240 by 240 images and a single ad. Only the first item of a result is
                // used.
                adConfig.imageWidth = 240;
                adConfig.imageHeight = 240;
                /**
                 * 固定传1
                 */
                adConfig.adCount = 1;

                adFeed.load(adConfig, new MMAdFeed.FeedAdListener() {
                    @Override
                    public void onFeedAdLoadError(MMAdError error) {
                        Logger.error("YmNativeInterstitialAd", "FeedAdLoadError code" + error.errorCode + ", msg=" + error.errorMessage);
                        // Moves to the next id and counts the failure before retrying, so the
                        // checks at the top of loadAd can wrap the index or give up.
                        adShowIndex++;
                        loadErrorCount++;
                        loadAd();

                        feedAd = null;
                    }

                    @Override
                    public void onFeedAdLoaded(List<MMFeedAd> list) {
                        if (list != null && list.size() > 0) {
                            MMFeedAd mmFeedAd = list.get(0);
                            feedAd = mmFeedAd;
                            if (Logger.debug) {
                                logAdInfo("YmNativeInterstitialAd", feedAd);
                            }
                            // A success resets the failure count but keeps adShowIndex, so the
                            // next load starts again from the id that just worked.
                            loadErrorCount = 0;
                            showAd();
                        } else {
                            // An empty or null result is handled the same way as a load error.
                            adShowIndex++;
                            loadErrorCount++;
                            loadAd();

                            feedAd = null;
                        }
                    }
                });
            }
        } catch (Exception e) {
            // An exception resets to the first id and drops the ad, without reporting anything to
            // the callback.
            e.printStackTrace();

            adShowIndex = 0;
            feedAd = null;
        }
    }

    /**
     * 隐藏广告
     */
    public void hideAd() {
        try {
            // Only hides the ad view. The overlay stays attached until the next inflateLayout
            // removes it. onAdDismissed is called even when no ad view exists.
            if (adView != null) {
                adView.setVisibility(View.INVISIBLE);
            }
            callback.onAdDismissed();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Picasso transformation that draws the image into a new bitmap of the same size and config,
     * clipped to a rounded rectangle with the given corner radius.
     */
    public class RoundCornerTransform implements Transformation {
        private int radius;

        public RoundCornerTransform(int radius) {
            this.radius = radius;
        }

        @Override
        public Bitmap transform(Bitmap bitmap) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Bitmap result = Bitmap.createBitmap(width, height, bitmap.getConfig());
            Paint paint = new Paint();
            Canvas canvas = new Canvas(result);
            paint.setAntiAlias(true);
            // The shader paints the source inside the rounded rectangle. The SRC_IN draw after it
            // then redraws the source only where that rectangle already left pixels.
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            RectF rect = new RectF(new Rect(0, 0, width, height));
            canvas.drawRoundRect(rect, radius, radius, paint);
            paint.setFilterBitmap(true);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, 0, 0, paint);
            // Per Picasso's transformation contract, the input bitmap is recycled when a different
            // bitmap is returned.
            bitmap.recycle();
            return result;
        }

        @Override
        public String key() {
            // The key includes the radius, so Picasso caches results for different radii
            // separately.
            return "round : radius = " + radius;
        }
    }
}
