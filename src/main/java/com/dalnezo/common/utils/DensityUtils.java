/*
 * Screen helpers: dp-to-pixel conversion, display metrics, orientation and size checks, and a
 * FrameLayout attached to the window's root view, using banner-sized params in landscape.
 * addFrameLayoutToWindow and createBannerLayoutParams cast their context to Activity, so they need
 * one.
 */
package com.dalnezo.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

public final class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 10 dp at
        // density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dp * displayMetrics.density + 0.5f);
    }

    /**
     * 获取屏幕方向分辨率 ，方向不一样，width和height相反。
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        // A new DisplayMetrics has zero width and height, so with a null context or no
        // WindowManager the screen-size getters return 0.
        final DisplayMetrics dm = new DisplayMetrics();
        if (context != null) {
            WindowManager mWinManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            if (mWinManager != null) {
                mWinManager.getDefaultDisplay().getMetrics(dm);
            }
        }
        return dm;
    }

    /**
     * Returns the FrameLayout at once, but adds it to the root view through runOnUiThread, which
     * runs at once on the UI thread and is posted from any other thread. In landscape it uses the
     * banner params, and the caller's gravity ORed with CENTER replaces their BOTTOM|CENTER.
     */
    public static FrameLayout addFrameLayoutToWindow(final Context context, final int gravity) {
        final FrameLayout frameLayout = new FrameLayout(context);
        Activity activity = (Activity) context;
        final ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (DensityUtils.isLandscape((Activity) context)) {
                    params = DensityUtils.createBannerLayoutParams(context);
                }
                params.gravity = Gravity.CENTER | gravity;
                rootView.addView(frameLayout, params);
            }
        });
        return frameLayout;
    }

    /**
     *
     * 获取屏幕高
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = getDisplayMetrics(context);
        return dm.heightPixels;
    }

    /**
     * 获取屏幕宽
     */
    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    /**
     * True when the screen-layout size class is LARGE or more.
     */
    public static boolean isLargeScreen(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isLandscape(Context context) {
        // A null context counts as landscape. Each call logs the orientation it finds.
        if (context == null) {
            return true;
        }
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.i("DisplayUtil", "landscape");
            /** 横屏 */
            return true;
        } else {
            Log.i("DisplayUtil", "portrait");
            /** 竖屏 */
            return false;
        }
    }

    public static FrameLayout.LayoutParams createBannerLayoutParams(Context context) {
        Point point = new Point();
        ((Activity) context).getWindowManager().getDefaultDisplay().getSize(point);
        // banner 宽高比为 6.4
        int bannerHeight = Math.round(point.x / 2 / 6.4f);
        int bannerWidth = Math.round(point.x / 2);
        Logger.debug("DisplayUtil", "Banner width=" + bannerWidth + ", height=" + bannerHeight);
        // The height stays WRAP_CONTENT, and the view sits at bottom centre.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(bannerWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER;
        return params;
    }
}
