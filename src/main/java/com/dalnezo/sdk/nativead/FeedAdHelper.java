/*
 * Builds a multi-line description of a feed ad for the log and runs an endless scale pulse on a
 * text view. logAdInfo reads each field from the ad and uses three private helpers: patternLabel
 * turns the pattern number into a label, interactionTypeName turns the interaction number into a
 * word, and imageUrls lists the image URLs. Any exception while building or logging is printed and
 * swallowed, so a bad ad never reaches the caller. NativeBannerAd extends this class to reuse
 * logAdInfo.
 */
package com.dalnezo.sdk.nativead;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.dalnezo.common.utils.Logger;

public class FeedAdHelper {
    /**
     * 含义： 1 大图<br/>
     * 2 小图<br/>
     * 3、4 组图<br/>
     * 其他 未知
     */
    private String patternLabel(int patternType){
        String label = "";
        if(patternType == 1){
            label = "大图";
        } else if(patternType == 2){
            label = "小图";
        } else if(patternType == 4) {
            label = "组图";
        } else if(patternType == 3) {
            label = "组图";
        } else {
            label = "未知";
        }
        return  label;
    }

    /**
     * Values 1 to 4 map to a fixed word, while 0 and every value outside 0 to 4 give "unknown"
     * (for example 7 gives "unknown").
     */
    private String interactionTypeName(int interactionType){
        String label = "unknown";
        switch (interactionType){
            case 0:
                label = "unknown";
                break;
            case 1:
                label = "download";
                break;
            case 2:
                label = "webpage";
                break;
            case 3:
                label = "deeplink";
                break;
            case 4:
                label = "makecall";
                break;
            default:
                label = "unknown";
        }
        return label;
    }

    /**
     * Each axis shrinks to 0.8 of its size and returns to 1.0, repeating without end. setDuration
     * on the set applies 1000 ms to each child animator, so one pulse lasts one second.
     */
    public void startScalePulse(TextView labelTextView){
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(labelTextView, "scaleX", 1.0f, 0.8f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(labelTextView, "scaleY", 1.0f, 0.8f, 1.0f);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet.setDuration(1000);
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.start();
    }

    /**
     * A null ad logs nothing. An empty or null title becomes empty text, but other fields are
     * appended as they come, so a null description prints as "null". A null icon throws at the
     * getUrl call, the catch prints it, and no log line is written.
     */
    public void logAdInfo(String TAG, MMFeedAd ad){
        if(ad != null){
            try{
                String adInfo = "广告标题:";
                if(TextUtils.isEmpty(ad.getTitle())){
                    adInfo = adInfo + "";
                }else{
                    adInfo = adInfo  + ad.getTitle();
                }
                adInfo = adInfo + "\n";
                adInfo = adInfo + "广告描述:" + ad.getDescription() + "\n";
                // No newline is added after this because imageUrls already ends every URL with
                // one.
                adInfo = adInfo + "广告主图:" + imageUrls(ad);
                adInfo = adInfo + "广告标识:" + ad.getBrand() + "\n" ;
                adInfo = adInfo + "操作按钮文案:" + ad.getCTAText() + "\n";
                adInfo = adInfo + "广告图标:" + ad.getIcon().getUrl() + "\n";
                adInfo = adInfo + "广告类别:" + ad.getPatternType()  +" "+ patternLabel(ad.getPatternType()) + "\n";
                adInfo = adInfo + "广告类型:" + interactionTypeName(ad.getInteractionType()) + "\n";
                Logger.info(TAG, adInfo);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Each URL is followed by a newline, and an empty list yields empty text.
     */
    private String imageUrls(MMFeedAd ad){
        StringBuilder imgSb = new StringBuilder();
        for (MMAdImage aImage : ad.getImageList()) {
            imgSb.append(aImage.getUrl() + "\n");
        }
        return imgSb.toString();
    }
}
