package com.dalnezo.sdk.nativead;

/**
 * 信息流/插屏广告回调
 */
public interface InterstitialAdCallback {
    /**
     * 广告加载成功
     */
    void onAdLoaded();

    /**
     * 广告加载失败
     *
     * @param msg 错误信息
     */
    void onAdLoadFailed(String msg);

    /**
     * 广告点击
     */
    void onAdClicked();

    /**
     * 广告错误
     *
     * @param message 错误信息
     */
    void onAdErrorMessage(String message);

    /**
     * 广告展示
     */
    void onAdShown();

    /**
     * 广告关闭
     */
    void onAdClosed();

    /**
     * 广告被跳过
     */
    void onAdSkipped();
}
