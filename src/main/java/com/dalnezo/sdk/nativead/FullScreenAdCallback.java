package com.dalnezo.sdk.nativead;

/**
 * 全屏广告回调接口
 */
public interface FullScreenAdCallback {
    /**
     * 广告加载成功
     */
    void onAdLoaded();

    /**
     * 广告加载失败
     * @param msg 错误信息
     */
    void onAdLoadFailed(String msg);

    /**
     * 广告展示
     */
    void onAdShown();

    /**
     * 广告点击
     */
    void onAdClicked();

    /**
     * 广告关闭
     */
    void onAdClosed();

    /**
     * 视频播放开始回调
     */
    void onVideoStart();

    /**
     * 视频播放完成回调
     */
    void onVideoEnd();
}
