/*
 * Holds server-side ad settings in static fields behind a singleton; each starts at -1 (ext at an
 * empty string) until a fetch succeeds. fetchConfig sends a Volley GET whose path carries the
 * app's version code and URL-encoded package name, with the cp id and package name as headers. The
 * response is read as an envelope of code, message and data. Only code 200 with data passing
 * StringUtils.isNotEmpty goes on; the data is URL-decoded as UTF-8 and parsed as a JSON object
 * whose keys fill the fields. Getters only read the fields, so callers see -1 until a response has
 * been applied.
 */
package com.dalnezo.sdk.ad;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalnezo.common.utils.AppInfoUtils;
import com.dalnezo.common.utils.Logger;
import com.dalnezo.common.utils.StringUtils;
import com.dalnezo.common.utils.UrlUtils;
import com.dalnezo.sdk.model.ApiResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读取服务器端广告配置信息
 *
 */
public class AdConfig {

    //退出游戏(退出按钮)
    private static int exitGameAdStatus = -1;


    //退出游戏广告类型
    private static int exitGameAdType = -1;

    /**
     * Filled from the gameMixStatus key, like the fields around it.
     */
    private static int gameMixStatus = -1;

    //游戏评论引导(评论引导)
    private static int gameCommentStatus = -1;

    //游戏评论引导触发条件(评论引导)
    private static int gameCommentShowByDuration = -1;


    // 游戏评论引导触发条件(评论引导）(游戏启动次数)
    private static int gameCommentShowByOpenCount = -1;


    //游戏入口（游戏门户）
    private static int gamePortalStatus = -1;


    //插屏视频广告状态
    private static int insertVideoStatus = -1;


    //原生（模板）广告banner刷新时间
    private static int nativeBannerRefreshTime = -1;


    //原生（模板）广告banner状态
    private static int nativeBannerStatus = -1;


    //原生和模板插屏广告展示间隔
    private static int nativeInsertShowIntervalTime = -1;


    //原生和模板插屏广告展示逻辑
    private static int nativeInsertStatus = -1;

    //原生和模板插屏广告点击背景频率
    private static int nativeInsertTouchBgClickRate = -1;

    //原生和模板插屏广告点击背景状态
    private static int nativeInsertTouchBgClickStatus = -1;


    //重启开屏广告关闭后展示的广告类型
    private static int restartSplashDismissedShowAdType = -1;

    //重启开屏广告间隔时间
    private static int restartSplashIntervalTime = -1;

    //重启开屏广告状态
    private static int restartSplashStatus = -1;

    //插屏视频广告频次
    private static int insertVideoFrequency = -1;

    //混合展示时开屏广告的频次
    private static int insertBlendSplashFrequency = -1;
    //混合展示时激励视频广告的频次
    private static int insertBlendRewardVideoFrequency = -1;
    //banner广告展示策略
    private static int bannerStrategy = -1;

    //插屏广告展示策略
    private static int insertStrategy = -1;
    //插屏广告展示频控
    private static int insertFrequency = -1;


    /**
     * Holds the raw string under the ext key; a missing key stores an empty string.
     */
    private static String ext = "";


    private AdConfig() {

    }

    /**
     * Created eagerly at class load; the private constructor keeps it the only instance.
     */
    private static final AdConfig instance = new AdConfig();

    /**
     * 返回AdConfig 实例对象
     */
    public static AdConfig getInstance() {
        return instance;
    }


    /**
     * 从网络加载广告参数配置
     */
    public void fetchConfig(Context context, final String cpId) {

        // Holds the app's version code, which becomes a path segment of the request URL.
        int game_id = AppInfoUtils.getVersionCode(context);

        String pkgName = AppInfoUtils.getPackageName(context);
        String urlEncodePkgName = UrlUtils.encode(pkgName);

        // Each call creates a new request queue, so two calls send two independent requests whose
        // responses both write the same static fields, and the later response wins.
        RequestQueue requestQueue = Volley.newRequestQueue(context);

        // The base URL can be overridden through the adconfig.base.url system property; otherwise
        // the built-in default is used.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                System.getProperty("adconfig.base.url", "https://api.sdk-config.example") + "/adview-api/ads/getConf/v4/" + game_id + "/"
                        + urlEncodePkgName,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Logger.debug("AdManager", s);

                        // parseResponse returns null for a body that is not JSON; a missing code
                        // reads as 0 and fails the 200 check.
                        ApiResponse apiResponse = parseResponse(s);
                        if (apiResponse != null && apiResponse.getCode() == 200 && StringUtils.isNotEmpty(apiResponse.getData())) {
                            String decoded = "";
                            try {
                                //解码数据
                                decoded = URLDecoder.decode(apiResponse.getData(), "utf-8");
                                Logger.debug("AdManager", decoded);
                            } catch (UnsupportedEncodingException e) {
                                Logger.error("AdManager", e.getMessage());
                            }
                            // If URL decoding throws, decoded stays empty and nothing is parsed.
                            if (StringUtils.isNotEmpty(decoded)) {
                                try {
                                    JSONObject json = new JSONObject(decoded);
                                    // A decoded string that is not a JSON object throws before any
                                    // field is set, leaving the earlier values in place. A key
                                    // that is absent resets its field to -1 rather than keeping an
                                    // earlier value.
                                    exitGameAdStatus = parseInt(json, "exitGameAdStatus");
                                    exitGameAdType = parseInt(json, "exitGameAdType");
                                    gameMixStatus = parseInt(json, "gameMixStatus");
                                    gameCommentStatus = parseInt(json, "gameCommentStatus");
                                    gameCommentShowByDuration = parseInt(json, "gameCommentShowByDuration");
                                    gameCommentShowByOpenCount = parseInt(json, "gameCommentShowByOpenCount");
                                    gamePortalStatus = parseInt(json, "gamePortalStatus");
                                    insertVideoStatus = parseInt(json, "insertVideoStatus");
                                    nativeBannerRefreshTime = parseInt(json, "nativeBannerRefreshTime");
                                    nativeBannerStatus = parseInt(json, "nativeBannerStatus");
                                    nativeInsertShowIntervalTime = parseInt(json, "nativeInsertShowIntervalTime");
                                    nativeInsertStatus = parseInt(json, "nativeInsertStatus");
                                    nativeInsertTouchBgClickRate = parseInt(json, "nativeInsertTouchBgClickRate");
                                    nativeInsertTouchBgClickStatus = parseInt(json, "nativeInsertTouchBgClickStatus");
                                    restartSplashDismissedShowAdType = parseInt(json, "restartSplashDismissedShowAdType");
                                    restartSplashIntervalTime = parseInt(json, "restartSplashIntervalTime");
                                    restartSplashStatus = parseInt(json, "restartSplashStatus");
                                    insertVideoFrequency = parseInt(json, "insertVideoFrequency");
                                    insertBlendSplashFrequency = parseInt(json, "insertBlendSplashFrequency");
                                    insertBlendRewardVideoFrequency = parseInt(json, "insertBlendRewardVideoFrequency");
                                    bannerStrategy = parseInt(json, "bannerStrategy");
                                    insertStrategy = parseInt(json, "insertStrategy");
                                    insertFrequency = parseInt(json, "insertFrequency");
                                    ext = parseString(json, "ext");
                                    Logger.debug("AdManager", "ad init params " + json.toString());

                                } catch (JSONException e) {
                                    Logger.error("AdManager", e.getMessage());
                                }
                            }

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logger.error("AdManager", "onErrorResponse: " + volleyError.getMessage());
            }
        }) {
            //设置请求头
            @Override
            public Map<String, String> getHeaders() {
                // Volley calls this when it sends the request; cpId and pkgName are captured from
                // fetchConfig.
                Map<String, String> headers = new HashMap<String, String>();
                try {
                    headers.put("game-cp-id", cpId);
                    headers.put("game-pkg-name", pkgName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return headers;
            }
        };

        // The request runs asynchronously: fetchConfig returns at once, and the listeners run
        // later, on the main thread under Volley's default delivery.
        requestQueue.add(stringRequest);

    }


    private int parseInt(JSONObject json, String key) {
        // optInt also converts numeric strings and truncates doubles; any other value, or a
        // missing key, gives -1.
        return json.optInt(key, -1);
    }


    private ApiResponse parseResponse(String jsonString) {
        ApiResponse response = null;
        try {
            JSONObject json = new JSONObject(jsonString);
            response = new ApiResponse();
            // Defaults of 0 and empty strings make a body without these keys fail the checks in
            // onResponse instead of throwing.
            response.setCode(json.optInt("code", 0));
            response.setMessage(json.optString("message", ""));
            response.setData(json.optString("data", ""));
        } catch (JSONException e) {
            Logger.error("AdManager", e.getMessage());
        }
        return response;
    }


    private String parseString(JSONObject json, String key) {
        // Non-string values come back in string form; a missing key gives an empty string.
        return json.optString(key, "");
    }

    /**
     * Like the other getters, returns -1 if no fetch has succeeded yet or the last applied
     * response lacked the key.
     */
    public int getExitGameAdStatus() {
        return exitGameAdStatus;
    }

    public int getExitGameAdType() {
        return exitGameAdType;
    }

    public int getGameMixStatus() {
        return gameMixStatus;
    }

    public int getGameCommentStatus() {
        return gameCommentStatus;
    }

    public int getGameCommentShowByDuration() {
        return gameCommentShowByDuration;
    }

    public int getGameCommentShowByOpenCount() {
        return gameCommentShowByOpenCount;
    }

    public int getInsertVideoStatus() {
        return insertVideoStatus;
    }

    public int getNativeInsertTouchBgClickRate() {
        return nativeInsertTouchBgClickRate;
    }

    public int getNativeInsertTouchBgClickStatus() {
        return nativeInsertTouchBgClickStatus;
    }

    public int getInsertVideoFrequency() {
        return insertVideoFrequency;
    }

    public int getInsertFrequency() {
        return insertFrequency;
    }

    public int getBannerStrategy() {
        return bannerStrategy;
    }

    public int getInsertStrategy() {
        return insertStrategy;
    }
}
