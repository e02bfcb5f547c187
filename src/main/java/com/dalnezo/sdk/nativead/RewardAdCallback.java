package com.dalnezo.sdk.nativead;

/**
 * 激励广告回调接口
 */
public interface RewardAdCallback {

    /**
     * 广告加载完成
     */
    void onAdReady();

    /**
     * 领取奖励
     *
     * @param type  奖励类型
     * @param count 奖励数量
     */
    void onAdRewarded(String type, String count);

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
