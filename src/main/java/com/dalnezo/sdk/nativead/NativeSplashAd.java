/*
 * Loads a Xiaomi mediation feed ad for a native splash screen and shows it in a full-screen layout
 * over the activity, with a five-second countdown on the skip button. loadAd tries the ids in
 * adInfo in turn and moves on after each failure until all have failed once in a row. On success,
 * it calls showAd. showAd attaches the layout through prepareLayout, fills in the app info, ad
 * image and texts, registers the click views, starts the timer and reports exposure. hideAd runs
 * from the skip button, the end of the timer or an ad click; it stops the timer, empties the
 * shared static layout and reports dismissal.
 */
package com.dalnezo.sdk.nativead;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.CountDownTimer;
import android.text.TextUtils;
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
import com.dalnezo.sdk.ad.AdSnapshot;
import com.dalnezo.sdk.channel.xiaomi.unionads.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 原生开屏广告
 */
public class NativeSplashAd extends FeedAdHelper {

    private Activity activity;
    private AdSnapshot adInfo;
    private AdExposureListener callback;
    private MMFeedAd feedAd;
    /**
     * Static and shared by every instance. hideAd empties it and sets it to null, so the next
     * prepareLayout inflates a fresh one.
     */
    private static RelativeLayout splashLayout;
    private SkipCountDownTimer countDownTimer;
    /**
     * Index into adInfo's id list of the next id to load. It is reset by each constructor and
     * wrapped to 0 when it passes the end of the list.
     */
    private static int adShowIndex;
    /**
     * Counts load failures in a row. When it reaches the id count, loadAd reports "no ad".
     */
    private static int loadErrorCount;

    public NativeSplashAd(Activity activity, AdSnapshot adInfo, AdExposureListener callback) {
        this.activity = activity;
        this.adInfo = adInfo;
        this.callback = callback;

        // A new instance starts from the first id with no failures counted.
        adShowIndex = 0;
        loadErrorCount = 0;

    }

    /**
     * 显示广告UI
     */
    private void showAd() {
        Logger.debug("YmNativeSplashAd", "showNativeAd()");

        if (feedAd == null) {
            callback.onAdLoadError(500, "mMMFeedAd is null");
            return;
        }

        try {
            //准备布局
            prepareLayout();

            // The skip button gets its listener here. The steps below assume splashLayout is set;
            // if it is not, they end in the catch with error 500.
            if (splashLayout != null) {
                View skipBtn = splashLayout.findViewById(R.id.splash_skip_btn);
                skipBtn.setOnClickListener(skipClickListener);

                splashLayout.setVisibility(View.VISIBLE);
            }

            ImageView appIcon = splashLayout.findViewById(R.id.app_icon);
            // Type 1 shows the host app's icon, name and description from adInfo. Other types hide
            // the icon view.
            if (adInfo.getType() == 1) {
                appIcon.setVisibility(View.VISIBLE);
                TextView appName = splashLayout.findViewById(R.id.app_name);
                TextView appDesc = splashLayout.findViewById(R.id.app_desc);

                // A resource id of 0 or less keeps the icon that the layout already has.
                if (adInfo.getIconRes() > 0) {
                    appIcon.setImageResource(adInfo.getIconRes());
                }
                appName.setText(adInfo.getName());
                appDesc.setText(adInfo.getDesc());
            } else {
                appIcon.setVisibility(View.INVISIBLE);
            }

            RequestCreator requestCreator = null;
            String iconUrl = "";
            String title = "";
            // The first entry of the image list is preferred, and the icon is used only when that
            // list is null or empty. URLs without the substring http are skipped.
            if (feedAd.getImageList() != null && feedAd.getImageList().size() > 0) {
                MMAdImage mmAdImage = feedAd.getImageList().get(0);
                iconUrl = mmAdImage.getUrl();
                if (iconUrl != null && !iconUrl.equals("") && iconUrl.indexOf("http") > -1) {
                    requestCreator = Picasso.with(activity).load(iconUrl).transform(new SplashRoundCornerTransform(0));
                    ImageView nativeAdImgView = splashLayout.findViewById(R.id.splash_ad_img);
                    requestCreator.into(nativeAdImgView);
                }
            } else if (feedAd.getIcon() != null) {
                iconUrl = feedAd.getIcon().getUrl();
                if (iconUrl != null && !iconUrl.equals("") && iconUrl.indexOf("http") > -1) {
                    requestCreator = Picasso.with(activity).load(iconUrl).transform(new SplashRoundCornerTransform(0));
                    ImageView nativeAdImgView = splashLayout.findViewById(R.id.splash_ad_img);
                    requestCreator.into(nativeAdImgView);
                }
            }

            List<View> clickViews = new ArrayList<>();
            clickViews.add(splashLayout.findViewById(R.id.splash_ad_img));
            clickViews.add(splashLayout.findViewById(R.id.native_action_btn));
            clickViews.add(splashLayout.findViewById(R.id.native_ad_content));

            List<View> nativeAdViews = new ArrayList<>();
            nativeAdViews.add(splashLayout.findViewById(R.id.native_action_btn));
            // splashLayout is the container and native_ad_content is the content view. A click
            // hides the splash and reports through onAdLoaded.
            feedAd.registerView(activity, splashLayout, splashLayout.findViewById(R.id.native_ad_content), clickViews, nativeAdViews, new FrameLayout.LayoutParams(0, 0), new MMFeedAd.FeedAdInteractionListener() {
                @Override
                public void onAdClicked(MMFeedAd mmFeedAd) {
                    hideAd();
                    callback.onAdLoaded();
                }

                @Override
                public void onAdError(MMFeedAd mmFeedAd, MMAdError mmAdError) {
                    callback.onAdLoadError(mmAdError.errorCode, mmAdError.errorMessage);
                }

                @Override
                public void onAdShown(MMFeedAd mmFeedAd) {
                    callback.onAdExposed();
                }
            }, null);

            TextView nativeAdTitle = splashLayout.findViewById(R.id.native_ad_title);
            // The title falls back to an empty string, and the description falls back to the
            // title.
            if (feedAd.getTitle() != null) {
                title = feedAd.getTitle();
            }
            nativeAdTitle.setText(title);
            Logger.debug("YmNativeSplashAd", "native_ad_desc=" + title);
            TextView nativeAdDesc = splashLayout.findViewById(R.id.native_ad_desc);
            nativeAdDesc.setText(feedAd.getDescription() != null ? feedAd.getDescription() : title);

            // Runs 5000 ms in 1000 ms steps. onTick relabels the skip button about once a second,
            // and onFinish closes the splash.
            countDownTimer = new SkipCountDownTimer(5 * 1000, 1 * 1000);
            countDownTimer.start();

            // Exposure is reported here once the view is set up, in addition to any report from
            // the SDK's onAdShown above.
            callback.onAdExposed();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while filling or registering the view is reported as error 500 with the
            // exception message.
            callback.onAdLoadError(500, e.getMessage());
        }
    }

    /**
     * Makes sure the splash layout exists, attaches it to this activity's content and leaves it
     * hidden until showAd fills it and shows it.
     */
    private void prepareLayout() {
        try {
            Logger.debug("YmNativeSplashAd", String.valueOf((splashLayout == null)));
            if (splashLayout == null) {
                // The placeholder created here is replaced at once by the inflated layout below.
                splashLayout = new RelativeLayout(activity);

                // Type 1 inflates the layout that has the app info views. Every other type uses
                // the landscape layout.
                if (adInfo.getType() == 1) {
                    splashLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.ym_native_splash_layout1, null);
                } else {
                    splashLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.ym_native_splash_landscape_layout, null);
                }
            }

            // Detaching first keeps addContentView from throwing because the view already has a
            // parent, which happens when the layout is still attached from an earlier show.
            ViewGroup viewGroup = (ViewGroup) splashLayout.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(splashLayout);
            }

            activity.addContentView(splashLayout, new RelativeLayout.LayoutParams(-1, -1));

            if (splashLayout != null) {
                splashLayout.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    View.OnClickListener skipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideAd();
        }
    };

    public void loadAd() {
        Logger.debug("YmNativeSplashAd", "loadNativeAd()");

        try {
            // Wraps the index once the retry chain has passed the last id. For example, with 2
            // ids, index 2 becomes 0.
            if (adInfo != null && adInfo.getAdIds() != null && adShowIndex >= adInfo.getAdIds().size()) {
                adShowIndex = 0;
            }
            Logger.debug("YmNativeSplashAd", "loadNativeAd adShowIndex=" + adShowIndex + ", loadErrorCount=" + loadErrorCount);
            // With 2 ids, the second failure in a row makes the count 2. The next call then
            // reports "no ad", resets the count and stops.
            if (adInfo != null && adInfo.getAdIds() != null && loadErrorCount >= adInfo.getAdIds().size()) {
                callback.onAdLoadError(500, "no ad");
                loadErrorCount = 0;
                return;
            }

            // An empty list or an empty id at the current index ends the call without loading
            // anything and without reporting anything.
            if (adInfo != null && adInfo.getAdIds() != null && adInfo.getAdIds().size() > 0 && !TextUtils.isEmpty(adInfo.getAdIds().get(adShowIndex))) {
                // Here the SDK object gets the activity itself as its context, and onCreate is
                // called before load.
                MMAdFeed adFeed = new MMAdFeed(activity, adInfo.getAdIds().get(adShowIndex));
                adFeed.onCreate();
                MMAdConfig adConfig = new MMAdConfig();
                // Requests 240 by 240 images and one ad. Only the first item of a result is shown.
                adConfig.imageWidth = 240;
                adConfig.imageHeight = 240;
                /**
                 * 固定传1
                 */
                adConfig.adCount = 1;

                adFeed.load(adConfig, new MMAdFeed.FeedAdListener() {
                    @Override
                    public void onFeedAdLoadError(MMAdError error) {
                        Logger.error("YmNativeSplashAd", "FeedAdLoadError code" + error.errorCode + ", msg=" + error.errorMessage);
                        // Steps to the next id and counts the failure before retrying, so the
                        // checks at the top of loadAd can wrap or give up.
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
                                logAdInfo("YmNativeSplashAd", feedAd);
                            }
                            // A success clears the failure count but keeps adShowIndex on the id
                            // that worked.
                            loadErrorCount = 0;
                            showAd();
                        } else {
                            Logger.debug("YmNativeSplashAd", "FeedAdLoadError list is null");
                            // An empty or null result is treated the same way as a load error.
                            adShowIndex++;
                            loadErrorCount++;
                            loadAd();
                            feedAd = null;
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception resets to the first id and drops the ad, without notifying the
            // callback.
            adShowIndex = 0;
            feedAd = null;
        }
    }

    public void hideAd() {
        try {
            // The countdown is cancelled first, so onFinish cannot call hideAd again after the
            // splash has already closed.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (splashLayout != null) {
                splashLayout.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Emptying the static layout and dropping it makes prepareLayout inflate a new one next
        // time. The emptied layout stays attached to the activity but invisible.
        if (splashLayout != null && splashLayout.getChildCount() > 0) {
            try {
                splashLayout.removeAllViews();
                splashLayout = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached on every call, whichever way the splash was closed.
        callback.onAdDismissed();
    }

    /**
     * Drives the skip label and closes the splash when the time runs out. Each showAd creates a
     * new timer.
     */
    class SkipCountDownTimer extends CountDownTimer {
        public SkipCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            hideAd();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            try {
                TextView skipBtn = splashLayout.findViewById(R.id.splash_skip_btn);
                // Shows whole seconds left, rounded down. For example, 4300 ms remaining shows
                // 跳过4.
                skipBtn.setText("跳过" + millisUntilFinished / 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same drawing as the interstitial transform: a same-size copy clipped to rounded corners of
     * the given radius, with the source bitmap recycled.
     */
    public class SplashRoundCornerTransform implements Transformation {
        private int radius;

        public SplashRoundCornerTransform(int radius) {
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
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            RectF rect = new RectF(new Rect(0, 0, width, height));
            canvas.drawRoundRect(rect, radius, radius, paint);
            paint.setFilterBitmap(true);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, 0, 0, paint);
            bitmap.recycle();
            return result;
        }

        @Override
        public String key() {
            // The key includes the radius, so Picasso caches each radius separately.
            return "round : radius = " + radius;
        }
    }
}
