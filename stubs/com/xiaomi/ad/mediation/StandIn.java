/*
 * Stand-in support for the Xiaomi ad mediation SDK stand-ins (not part of that SDK): answers on the
 * main looper after the call returns, the placeholder ad that each show puts on screen, and the
 * switches a test sets.
 */
package com.xiaomi.ad.mediation;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

public final class StandIn {
    /** Position ids whose loads fail with an MMAdError. */
    public static final Set<String> failingPosIds = new HashSet<>();
    /** Position ids whose interstitials, loaded while listed, fail to render each time they show. */
    public static final Set<String> failingRenderPosIds = new HashSet<>();
    /** When true, a reward video is skipped: no reward, no completion. */
    public static boolean skipRewardVideo;
    /** The image URL that feed ads carry, or null for none. */
    public static String feedImageUrl;

    private StandIn() {
    }

    public static void reset() {
        failingPosIds.clear();
        failingRenderPosIds.clear();
        skipRewardVideo = false;
        feedImageUrl = null;
    }

    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public static void postDelayed(Runnable answer, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(answer, delayMillis);
    }

    /**
     * Answers a load of this position on the main looper: with an error when it is one of
     * failingPosIds at the time of the call, else as loaded.
     */
    public static void answerLoad(String posId, Consumer<MMAdError> failed, Runnable loaded) {
        boolean fails = failingPosIds.contains(posId);
        post(() -> {
            if (fails) {
                failed.accept(new MMAdError(MMAdError.LOAD_FAILED));
            } else {
                loaded.run();
            }
        });
    }

    /**
     * A coloured panel with the label: tapping it is a click; its button removes it, then closes.
     */
    public static View placeholder(Context context, String label, int color, String closeWord,
                                   Runnable onClick, Runnable onClose) {
        FrameLayout panel = new FrameLayout(context);
        panel.setBackgroundColor(color);
        TextView text = new TextView(context);
        text.setText(label);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        text.setOnClickListener(v -> onClick.run());
        panel.addView(text, new FrameLayout.LayoutParams(-1, -1));
        TextView close = new TextView(context);
        close.setText(closeWord);
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0xFF424242);
        close.setPadding(16, 8, 16, 8);
        close.setOnClickListener(v -> {
            remove(panel);
            onClose.run();
        });
        panel.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        return panel;
    }

    public static void remove(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
