/*
 * Checks native banner, interstitial and splash ads in two ways. Some tests go through
 * UnityAdActivity's static show calls after applying a config; others build the ad classes
 * directly from an AdSlot or AdSnapshot. StandIn.failingPosIds chooses which position ids fail to
 * load, so the tests can check that each loader moves to its next id. Listener callbacks are
 * recorded into events. StandIn.feedImageUrl points the banner image at a local HTTP server.
 */
package com.dalnezo.sdk.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnezo.AppTestSupport;
import com.dalnezo.activity.UnityAdActivity;
import com.dalnezo.sdk.ad.AdSnapshot;
import com.dalnezo.sdk.channel.xiaomi.unionads.R;
import com.dalnezo.sdk.model.AdSlot;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.ad.mediation.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeAdsTest extends AppTestSupport {
    /**
     * JUnit makes a new instance per test, so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Gravity 48 is Gravity.TOP and a width of -1 is MATCH_PARENT; the same ids fill both the
     * banner and the interstitial lists.
     */
    private AdSlot slot(int orientation, String... ids) {
        return new AdSlot.Builder().setOrientation(orientation).setBannerGravity(48).setBannerWidth(-1)
                .setBannerHeight(120).setNativeBannerPosIds(Arrays.asList(ids))
                .setNativeInterstitialPosIds(Arrays.asList(ids)).build();
    }

    /** Records the events of every native ad listener; the two state listeners share a shape. */
    private class Recorder implements NativeBannerListener, AdStateListener, AdExposureListener {
        public void onAdClicked() {
            events.add("clicked");
        }

        public void onAdError(int ret, String msg) {
            events.add("error " + msg);
        }

        public void onAdClosed() {
            events.add("closed");
        }

        public void onAdShown() {
            events.add("shown");
        }

        public void onAdLoaded() {
            events.add("clicked");
        }

        public void onAdLoadError(int code, String msg) {
            events.add("error " + msg);
        }

        public void onAdDismissed() {
            events.add("dismissed");
        }

        public void onAdExposed() {
            events.add("shown");
        }
    }

    private final Recorder listener = new Recorder();

    @Test
    public void nativeBannerShowsAtTheSlotGravityWithTitleTextAndImageAndItsCloseHidesIt() throws Exception {
        // Port 0 lets the system pick a free port; the server returns the app icon PNG as the ad
        // image.
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/mipmap-mdpi/app_icon.png"));
        images.createContext("/ad.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        images.start();
        StandIn.feedImageUrl = "http://127.0.0.1:" + images.getAddress().getPort() + "/ad.png";
        try {
            // Banner strategy 1 makes showBanner use the native banner.
            applyConfig("{\"bannerStrategy\":1}");
            UnityAdActivity game = Robolectric.buildActivity(UnityAdActivity.class).setup().get();
            UnityAdActivity.showBanner();
            idle();

            View banner = game.findViewById(R.id.native_banner_layout);
            assertEquals("Feed ad YOUR_NATIVE_BANNER_POS_ID", ((TextView) banner.findViewById(R.id.native_banner_title)).getText());
            assertEquals("Stand-in feed ad text", ((TextView) banner.findViewById(R.id.native_banner_desc)).getText());
            RelativeLayout.LayoutParams place = (RelativeLayout.LayoutParams) ((View) banner.getParent()).getLayoutParams();
            assertEquals(RelativeLayout.TRUE, place.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
            ImageView icon = banner.findViewById(R.id.native_banner_icon);
            // Picasso batches its answers on its own thread's clock, which runs with the main one.
            waitFor(() -> {
                idleFor(50);
                return icon.getDrawable() != null;
            });

            // Closing hides the banner as INVISIBLE; showing it again brings the same ad back.
            banner.findViewById(R.id.native_banner_close).performClick();
            assertEquals(View.INVISIBLE, banner.getVisibility());
            UnityAdActivity.showBanner();
            idle();
            assertNotNull(find(game.getWindow().getDecorView(), "Feed ad YOUR_NATIVE_BANNER_POS_ID"));
        } finally {
            // Stopped in finally, so the port is freed even when a check fails.
            images.stop(0);
        }
    }

    @Test
    public void nativeInterstitialShowsInThePortraitLayoutAndItsCloseOrAClickHidesIt() throws Exception {
        applyConfig("{\"insertStrategy\":1}");
        UnityAdActivity game = Robolectric.buildActivity(UnityAdActivity.class).setup().get();
        UnityAdActivity.showInsert();
        idle();
        // In portrait the title and text are joined with two spaces into the single native_ad_text
        // view.
        View shown = find(game.getWindow().getDecorView(), "Feed ad YOUR_NATIVE_INTERSTITIAL_POS_ID_1  Stand-in feed ad text");
        assertEquals(R.id.native_ad_text, shown.getId());

        find(game.getWindow().getDecorView(), "关闭").performClick();
        assertEquals(null, find(game.getWindow().getDecorView(), "Feed ad"));

        UnityAdActivity.showInsert();
        idle();
        // A click on the details button hides the interstitial just as closing does.
        find(game.getWindow().getDecorView(), "查看详情").performClick();
        assertEquals(null, find(game.getWindow().getDecorView(), "Feed ad"));
    }

    @Test
    public void landscapeSlotShowsTheTitleAndTextApart() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Orientation 2 uses the layout with separate title and text views; only the shown event
        // is recorded.
        NativeInterstitialAd ad = new NativeInterstitialAd(activity, slot(2, "A"), listener);
        ad.loadAd();
        idle();

        View root = activity.getWindow().getDecorView();
        assertEquals("Feed ad A", ((TextView) root.findViewById(R.id.native_ad_title)).getText());
        assertEquals("Stand-in feed ad text", ((TextView) root.findViewById(R.id.native_ad_text)).getText());
        assertEquals(Arrays.asList("shown"), events);
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void onALargeScreenTheNativeBannerIsCentredAtTheTopForAnyGravityButBottom() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        new NativeBannerAd(activity, slot(1, "A"), listener).loadAd();
        idle();

        View banner = activity.findViewById(R.id.native_banner_layout);
        int[] rules = ((RelativeLayout.LayoutParams) ((View) banner.getParent()).getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_TOP]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
    }

    @Test
    public void eachLoaderTriesTheNextIdAfterAFailureAndReportsNoAdOnceAllFailed() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        View root = activity.getWindow().getDecorView();
        // With A failing, each loader must move on to its second id.
        StandIn.failingPosIds.add("A");

        new NativeBannerAd(activity, slot(1, "A", "B"), listener).loadAd();
        idle();
        assertNotNull(find(root, "Feed ad B"));
        new NativeInterstitialAd(activity, slot(1, "A", "C"), listener).loadAd();
        idle();
        // The trailing two spaces come from the portrait join, with the text that follows.
        assertNotNull(find(root, "Feed ad C  "));
        AdSnapshot splash = new AdSnapshot.AdSnapshotBuilder().withType(1)
                .withAdIds(Arrays.asList("A", "D")).build();
        new NativeSplashAd(activity, splash, listener).loadAd();
        idle();
        assertNotNull(find(root, "Feed ad D"));

        // Cleared so that only the failures below are counted: each loader reports "error no ad"
        // once after its last id fails.
        events.clear();
        StandIn.failingPosIds.addAll(Arrays.asList("B", "C", "D"));
        new NativeBannerAd(activity, slot(1, "A", "B"), listener).loadAd();
        new NativeInterstitialAd(activity, slot(1, "A", "C"), listener).loadAd();
        new NativeSplashAd(activity, new AdSnapshot.AdSnapshotBuilder().withAdIds(Arrays.asList("A", "D")).build(),
                listener).loadAd();
        idle();
        assertEquals(Arrays.asList("error no ad", "error no ad", "error no ad"), events);
    }
}
