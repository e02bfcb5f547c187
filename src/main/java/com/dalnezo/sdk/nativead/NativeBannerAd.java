/*
 * Loads one feed ad through the mediation SDK and shows it as a banner overlay on the activity,
 * trying the slot's ad ids in turn. loadAd requests one ad for the id at adIndex. On an error or
 * an empty result it advances adIndex and loadFailCount and calls itself again, until every id has
 * failed and the listener gets 500 "no ad". On success showBanner builds the layout on the UI
 * thread, fills the icon, title and description, registers the click views with the ad, and sizes
 * the container. adIndex, loadFailCount and both containers are static, so they are shared by
 * every instance. The close button leads to hideBanner.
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
import com.squareup.picasso.Transformation;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.dalnezo.common.utils.DensityUtils;
import com.dalnezo.common.utils.Logger;
import com.dalnezo.sdk.model.AdSlot;
import com.dalnezo.sdk.channel.xiaomi.unionads.R;

import java.util.ArrayList;
import java.util.List;

public class NativeBannerAd extends FeedAdHelper{

    /**
     * The inflated banner layout. When it is null, createBannerLayout rebuilds all containers.
     */
    private RelativeLayout bannerView;
    /**
     * The ad that is shown. It is cleared on a load failure and when the SDK reports an error
     * after registration.
     */
    private MMFeedAd feedAd = null;

    /**
     * Static, so a later instance still sees an earlier overlay, and createBannerLayout detaches
     * that overlay when it still holds children.
     */
    private static RelativeLayout overlayContainer;//全屏的容器
    private static RelativeLayout bannerContainer;

    private Activity activity;
    private AdSlot adConfig;
    private NativeBannerListener callback;
    /**
     * Static. It wraps back to 0 in loadAd once it reaches the number of ids.
     */
    private static int adIndex = 0;//是第几个广告id在加载
    /**
     * Static. It is compared with the id count in loadAd and reset by a successful load or by the
     * "no ad" report.
     */
    private static int loadFailCount = 0;//总共失败多少次了

    public NativeBannerAd(Activity activity, AdSlot mAdConfig, NativeBannerListener callback) {
        this.activity = activity;
        this.adConfig = mAdConfig;
        this.callback = callback;
        // Resetting the shared counters means every new banner starts with the first id and no
        // failures counted.
        adIndex = 0;//是第几个广告id在加载
        loadFailCount = 0;//总共失败多少次了
    }

    /**
     * Builds a full-screen overlay on the activity content. Inside it sits a container sized by
     * adConfig and anchored at the top or bottom, and the inflated banner fills that container.
     */
    private void createBannerLayout(){
        // An overlay that already holds views is emptied, taken off the activity content and
        // dropped so that a fresh one is built.
        if(overlayContainer != null&& overlayContainer.getChildCount()>0){
            try{
                overlayContainer.removeAllViews();
                ((ViewGroup) overlayContainer.getParent()).removeView(overlayContainer);
                overlayContainer = null;
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        // An overlay that was dropped above is rebuilt, and so is one for an instance that has no
        // bannerView yet.
        if(overlayContainer == null || bannerView == null){
            overlayContainer = new RelativeLayout(activity);
            bannerContainer = new RelativeLayout(activity);
            RelativeLayout.LayoutParams fullParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
            activity.addContentView(overlayContainer, fullParams);
            RelativeLayout.LayoutParams params =null;
            // Any position other than Gravity.BOTTOM anchors at the top in both branches, and only
            // large screens also centre the container horizontally.
            if(DensityUtils.isLargeScreen(activity)){
                params = new RelativeLayout.LayoutParams(adConfig.width(), adConfig.height());
                if(adConfig.position() == Gravity.BOTTOM){
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                }else{
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                }
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }else{
                params = new RelativeLayout.LayoutParams(adConfig.width(), adConfig.height());
                params.width = adConfig.width();
                params.height = adConfig.height();
                if(adConfig.position() != Gravity.BOTTOM){
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                }else{
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                }
            }

            bannerContainer.setLayoutParams(params);
            bannerView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.ym_native_banner_layout, null);
            // The banner fills its container, so the ad size comes only from the container's
            // adConfig width and height.
            bannerView.setLayoutParams(fullParams);
            bannerContainer.addView(bannerView);
            overlayContainer.addView(bannerContainer);
        }
    }

    /**
     * Work runs on the UI thread because it touches views. feedAd must be set first: if it is
     * null, the runnable throws, and the catch reports 500.
     */
    private void showBanner(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    createBannerLayout();
                    if(bannerView != null){
                        bannerView.findViewById(R.id.native_banner_close).setOnClickListener(closeClickListener);
                        bannerView.setVisibility(View.VISIBLE);
                    }

                    if (feedAd.getIcon() != null) {
                        String imgUrl = feedAd.getIcon().getUrl();
                        if(!TextUtils.isEmpty(imgUrl)){
                            if(imgUrl.indexOf("http")>-1){
                                Logger.debug("NativeBannerAd", "mMMFeedAd.getIcon().getUrl() = " + imgUrl);
                                // A radius of 0 draws a plain rectangle, so the image keeps square
                                // corners.
                                Picasso.with(activity).load(imgUrl).transform(new RoundedBitmapTransform(0)).into((ImageView) bannerView.findViewById(R.id.native_banner_icon));
                            }
                        }
                    } else if (feedAd.getImageList() != null && feedAd.getImageList().size() > 0) {
                        String imgUrl = feedAd.getImageList().get(0).getUrl();
                        if(!TextUtils.isEmpty(imgUrl)){
                            if(imgUrl.indexOf("http") > -1){
                                Logger.debug("NativeBannerAd", "mMMFeedAd.getImageList().get(0).getUrl()=" + imgUrl);
                                Picasso.with(activity).load(imgUrl).transform(new RoundedBitmapTransform(0)).into((ImageView) bannerView.findViewById(R.id.native_banner_icon));
                            }
                        }
                    }else{
                        // The inner try keeps a failure here from reaching the outer catch, which
                        // would report an error to the listener.
                        try{
                            Picasso.with(activity).load("").transform(new RoundedBitmapTransform(0)).into((ImageView) bannerView.findViewById(R.id.native_banner_icon));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    // The layout, icon and button all count as clicks, and only the button is
                    // passed as a creative view. The lookups go through overlayContainer, which
                    // holds bannerView.
                    List<View> clickViews = new ArrayList<>();
                    clickViews.add(overlayContainer.findViewById(R.id.native_banner_layout));
                    clickViews.add(overlayContainer.findViewById(R.id.native_banner_icon));
                    clickViews.add(overlayContainer.findViewById(R.id.native_banner_but));
                    List<View> creativeViews = new ArrayList<>();
                    creativeViews.add(overlayContainer.findViewById(R.id.native_banner_but));

                    // Clicks and shows are forwarded to the listener. An SDK error also clears
                    // feedAd before forwarding its code and message.
                    feedAd.registerView(activity, bannerView, bannerView.findViewById(R.id.native_ad_container1), clickViews, creativeViews, new FrameLayout.LayoutParams(0, 0), new MMFeedAd.FeedAdInteractionListener() {
                        @Override
                        public void onAdClicked(MMFeedAd feedAd) {
                            callback.onAdClicked();
                        }
                        @Override
                        public void onAdError(MMFeedAd feedAd, MMAdError error) {
                            NativeBannerAd.this.feedAd = null;
                            callback.onAdError(error.errorCode,error.errorMessage);
                        }
                        @Override
                        public void onAdShown(MMFeedAd feedAd) {
                            callback.onAdShown();
                        }
                    }, null);

                    ((TextView)overlayContainer.findViewById(R.id.native_banner_desc)).setText(feedAd.getDescription() == null ? "" : feedAd.getDescription());
                    ((TextView)overlayContainer.findViewById(R.id.native_banner_title)).setText(!TextUtils.isEmpty(feedAd.getTitle()) ? feedAd.getTitle() : "");

                    // The container is re-read from the banner's parent. Height is applied again
                    // on every screen, but width only on large screens, so small screens keep the
                    // width set in createBannerLayout.
                    if(bannerContainer != null){
                        bannerContainer  = (RelativeLayout) bannerView.getParent();
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerContainer.getLayoutParams();
                        params.height =  adConfig.height();
                        if(DensityUtils.isLargeScreen(activity)){
                            params.width =  adConfig.width();
                        }

                        bannerContainer.setLayoutParams(params);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    callback.onAdError(500,e.getMessage());
                }
            }
        });
    }

    /**
     * A null adConfig or null id list makes this do nothing.
     */
    public void loadAd() {
        try{
            // The index wraps to the start: with 3 ids, an index of 3 becomes 0.
            if(adConfig != null && adConfig.adIds()!= null&& adIndex>= adConfig.adIds().size()){
                adIndex = 0;
            }

            // After as many failures in a row as there are ids, "no ad" is reported and only the
            // failure count resets, so the next call starts over from the current adIndex.
            if(adConfig != null&& adConfig.adIds()!= null && loadFailCount>= adConfig.adIds().size()){
                callback.onAdError(500,"no ad");
                loadFailCount = 0;
                return;
            }

            // An empty id at adIndex loads nothing, fires no callback and does not advance.
            if(adConfig != null && adConfig.adIds() != null && adConfig.adIds().size()>0 && !TextUtils.isEmpty(adConfig.adIds().get(adIndex))){
                MMAdFeed mMAdFeed = new MMAdFeed(activity.getApplication(),adConfig.adIds().get(adIndex));
                mMAdFeed.onCreate();
                // This local name hides the field adConfig for the rest of the block, while the
                // recursive loadAd calls still read the field.
                MMAdConfig adConfig = new MMAdConfig();
                // One ad is requested, with a 240 by 240 image size.
                adConfig.imageWidth = 240;
                adConfig.imageHeight = 240;
                adConfig.adCount = 1;
                mMAdFeed.load(adConfig, new MMAdFeed.FeedAdListener() {
                    @Override
                    public void onFeedAdLoadError(MMAdError error) {
                        Logger.error("NativeBannerAd","FeedAdLoadError code" + error.errorCode + ", msg="+ error.errorMessage);
                        // The failure is counted before the retry, so with 2 ids two loads run
                        // before "no ad".
                        adIndex++;
                        loadFailCount++;
                        loadAd();
                        feedAd = null;
                    }

                    @Override
                    public void onFeedAdLoaded(List<MMFeedAd> ad) {
                        // An empty or null list is treated like a load error: it advances the
                        // index, counts a failure and retries.
                        if(ad != null && ad.size() > 0){
                            feedAd = ad.get(0);
                            if(Logger.debug){
                                logAdInfo("NativeBannerAd",feedAd);
                            }
                            // Only the failure count resets, so adIndex stays on the id that
                            // worked.
                            loadFailCount = 0;
                            showBanner();
                        }else{
                            adIndex++;
                            loadFailCount++;
                            loadAd();
                            feedAd = null;
                        }
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
            // An exception restarts from the first id, leaves loadFailCount unchanged and tells
            // the listener nothing.
            adIndex = 0;
            feedAd = null;
        }
    }

    /**
     * showBanner sets this on the close button each time it runs.
     */
    View.OnClickListener closeClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            hideBanner();
        }
    };
    /**
     * The banner is only made invisible, so it keeps its layout space. onAdClosed fires even if no
     * banner was ever built.
     */
    public void hideBanner() {
        try {
            if(bannerView != null){
                bannerView.setVisibility(View.INVISIBLE);
            }
            callback.onAdClosed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picasso transformation that paints the source as a rounded rectangle through a BitmapShader,
     * then draws the source again with SRC_IN so only pixels inside that shape remain. The source
     * is recycled because a new bitmap is returned.
     */
    public class RoundedBitmapTransform implements Transformation {
        private int radius;
        public RoundedBitmapTransform(int radius){
            this.radius = radius;
        }
        @Override
        public Bitmap transform(Bitmap source) {
            int width = source.getWidth();
            int height = source.getHeight();
            // The output matches the source's width, height and config.
            Bitmap output = Bitmap.createBitmap(width, height, source.getConfig());
            Paint paint = new Paint();
            Canvas canvas = new Canvas(output);
            paint.setAntiAlias(true);
            paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            RectF rect = new RectF(new Rect(0, 0, width, height));
            canvas.drawRoundRect(rect, radius, radius, paint);
            paint.setFilterBitmap(true);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(source, 0, 0, paint);
            source.recycle();
            return output;
        }
        @Override
        public String key() {
            return "round : radius = " + radius;
        }
    }

}
