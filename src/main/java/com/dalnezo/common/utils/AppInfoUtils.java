/*
 * Static helpers for package info, config-key lookup, toasts, Umeng analytics and a launch counter
 * kept per app version. Most methods catch their own exceptions and return an empty string or do
 * nothing, so callers rarely see a failure. The launch counter lives in AppStorage and is reset
 * whenever the stored version differs from the current one.
 */
package com.dalnezo.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.dalnezo.common.utils.storage.AppStorage;
import com.dalnezo.sdk.platform.ConfigKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class AppInfoUtils {

    /**
     * 得到应用的名字
     * @param context 上下文
     * @return appName
     */
    public static synchronized String getAppName(Context context) {
        String appName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // labelRes is 0 when the label is a literal string rather than a resource. getString
            // then throws, and the catch leaves the empty string as the result.
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * Matches key against each ConfigKey constant's name and returns that constant's value. An
     * unknown or null key matches nothing and returns the empty string.
     */
    public static String getEnumValue(String key) {
        String value = "";
        try {
            ConfigKey[] enumConstants = ConfigKey.values();
            for (ConfigKey enumConstant : enumConstants) {
                if (enumConstant.name().equals(key)) {
                    value = enumConstant.getValue();
                }
            }
        }catch(Exception eM) {
            eM.printStackTrace();
        }
        return value;
    }

    /*反射去除系统提示*/
    public static void disableHiddenApiWarning() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            /*版本低于9.0*/
            return;
        }
        try {
            // Makes the private PackageParser$Package(String) constructor accessible without
            // calling it. A failure is printed and the second step still runs.
            Class cls = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = cls.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls2 = Class.forName("android.app.ActivityThread");
            Method method = cls2.getDeclaredMethod("currentActivityThread");
            method.setAccessible(true);
            // The method is static, so invoke takes a null receiver and returns the current
            // ActivityThread, whose mHiddenApiWarningShown field is then set to true. A failure in
            // this block is swallowed without output.
            Object invoke = method.invoke(null);
            Field declaredField = cls2.getDeclaredField("mHiddenApiWarningShown");
            declaredField.setAccessible(true);
            declaredField.setBoolean(invoke, true);
        } catch (Exception unused) {
        }
    }

    /**
     *  弹出提示框
     * @param context
     * @param msg
     */
    public static void showToast(Context context,String msg) {
        // A null or empty message shows nothing. The context must be an Activity, because it is
        // cast to one to put the toast on the UI thread.
        if (!TextUtils.isEmpty(msg)) {
            final Context finalContext = context;
            final String finalMsg = msg;
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(finalContext, finalMsg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * 友盟事件统计支持
     * @param eventId 事件Id
     * @param eventKey 事件Key
     */
    public static void reportEvent(Context context, String eventId, String eventKey) {
        Logger.debug("SDKUtils", "onEventAnalytics eventId="+ eventId + ", eventKey=" + eventKey);
        Map<String, Object> map = new HashMap();
        try{
            // An empty or null eventKey sends nothing. Otherwise the event goes out with one
            // attribute, eventKey mapped to 1, and any exception from the SDK is swallowed.
            if(!TextUtils.isEmpty(eventKey)) {
                map.put(eventKey, 1);
                MobclickAgent.onEventObject(context, eventId, map);
            }
        }catch(Exception e) {

        }
    }

    public static void preInitAnalytics(final Context context) {
        try {
            // The app key and channel are read through AnalyticsConfig; a failure is printed only.
            UMConfigure.preInit(context, AnalyticsConfig.getAppkey(context),AnalyticsConfig.getChannel(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initAnalytics(final Context context) {
        UMConfigure.setLogEnabled(false);
        // Completes setup with SDK logging off, the phone device type and null as the third
        // argument, then sets page collection to LEGACY_AUTO. Nothing here is caught.
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE,
                null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
    }


    public static synchronized String getPackageName(Context context) {
        String packageName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // Returns an empty string if the lookup throws.
            packageName = packageInfo.packageName;
        } catch (Exception e) {

        }
        return packageName;
    }

    public static int getVersionCode(Context context) {
        // getPackageInfo returns null on failure, and this line then throws NullPointerException.
        return getPackageInfo(context).versionCode;
    }


    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
        }
        return packageInfo;
    }

    /**
     * Example: with stored "1.2" and current "1.3", the version is saved, the count is reset to 0
     * and then raised to 1. With the same version and a count of 4, it becomes 5. An empty stored
     * version counts as a change, and exceptions are only printed.
     */
    public static void updateLaunchCount(Context context) {
        try {
            String currentVersion = VersionUtils.getCurrentVersion();
            String storeVersion = AppStorage.getInstance(context).getVersion();
            if (!TextUtils.isEmpty(storeVersion) && storeVersion.equals(currentVersion)) {

            } else {
                AppStorage.getInstance(context).setVersion(currentVersion);
                AppStorage.getInstance(context).setLaunchCount(0);
            }
            // 累加一次启动次数
            int previous = AppStorage.getInstance(context).getLaunchCount();
            AppStorage.getInstance(context).setLaunchCount(previous + 1);
        }catch(Exception e) {
            e.printStackTrace();
        }
    }


}
