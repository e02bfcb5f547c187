package com.dalnezo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalnezo.sdk.ad.AdConfig;
import com.unity3d.player.UnityPlayer;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.ad.mediation.StandIn;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import adconfig.AdConfigServer;

/**
 * Shared set-up of the app's tests: stand-ins reset, a config server on a free local port that the
 * app is pointed at, and helpers to run the main looper and read the screen.
 */
public abstract class AppTestSupport {
    protected File configFile;
    protected AdConfigServer server;

    @Before
    public void startStandIns() throws Exception {
        StandIn.reset();
        MiCommplatform.loginCode = 0;
        UnityPlayer.messages.clear();
        MobclickAgent.events.clear();
        // createTempFile only reserves a unique name; the file is deleted so no config exists
        // until applyConfig writes one.
        configFile = File.createTempFile("adconfig", ".json");
        configFile.delete();
        server = new AdConfigServer(configFile);
        // The property points the app at this test's server.
        System.setProperty("adconfig.base.url", server.start(0));
    }

    @After
    public void stopServer() {
        server.stop();
        configFile.delete();
    }

    /** Serves this config and fetches it as the app does, waiting until the request is answered. */
    protected void applyConfig(String json) throws Exception {
        // null serves no config at all, for the app's missing-config path.
        if (json == null) {
            configFile.delete();
        } else {
            Files.write(configFile.toPath(), json.getBytes(StandardCharsets.UTF_8));
        }
        // Cleared so waitFor below sees this request and not an earlier one.
        server.lastPath = null;
        AdConfig.getInstance().fetchConfig(RuntimeEnvironment.getApplication(), "cp-test");
        waitFor(() -> server.lastPath != null);
        // The answer is still handled on other threads after lastPath is set; settle gives them
        // time to post back.
        settle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        // Advances the looper clock, running every message that comes due within millis.
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper while other threads (Volley, Picasso) finish their work. */
    protected static void settle() throws InterruptedException {
        // 15 rounds of idle and a 20 ms sleep: about 300 ms of real time for background threads to
        // post to the main looper.
        for (int i = 0; i < 15; i++) {
            idle();
            Thread.sleep(20);
        }
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 10 seconds of real time, measured with nanoTime so wall-clock changes do not matter.
        long end = System.nanoTime() + Duration.ofSeconds(10).toNanos();
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            // The looper runs each round because the condition may wait on a message posted to it.
            idle();
            Thread.sleep(10);
        }
    }

    /** The URL that a page showing a WebView as its content loaded last. */
    public static String loadedUrl(Activity page) {
        // Assumes the WebView is the page's only content child, as PrivacyPolicyActivity sets it.
        View content = ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf((WebView) content).getLastLoadedUrl();
    }

    /** The texts of the shown TextViews under the view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE hides its whole subtree, INVISIBLE and GONE alike.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out of the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The shown view whose text starts with this, or null. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Prefix match, so a text with more after it still matches; the first hit in depth-first
        // order wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
