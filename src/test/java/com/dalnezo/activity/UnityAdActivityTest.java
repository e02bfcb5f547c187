/*
 * Checks UnityAdActivity's ad choices end to end. Each test writes a config JSON for the local
 * server, fetches it the way the app does and opens a fresh game activity. It then counts ad views
 * on the screen by their leading text. The text constants match the start of each ad view's text,
 * which carries its position id, so the counts show which format appeared. StandIn's failing id
 * sets make the load or the render fail for a given position id, and its reset before each test
 * clears them.
 */
package com.dalnezo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;

import com.dalnezo.AppTestSupport;
import com.dalnezo.common.utils.PrefsManager;
import com.dalnezo.common.utils.protocol.PrivacyPolicyActivity;
import com.dalnezo.sdk.ad.AdApiImpl;
import com.dalnezo.sdk.core.AdSdk;
import com.unity3d.player.UnityPlayer;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.ad.mediation.StandIn;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class UnityAdActivityTest extends AppTestSupport {
    /**
     * count compares with startsWith, so the trailing space requires the id to be followed by a
     * space and not by more characters.
     */
    private static final String TEMPLATE_INTERSTITIAL = "Interstitial ad YOUR_INTERSTITIAL_POS_ID ";
    private static final String INTERSTITIAL_VIDEO = "Interstitial ad YOUR_INTERSTITIAL_VIDEO_POS_ID";
    private static final String NATIVE_INTERSTITIAL = "Feed ad YOUR_NATIVE_INTERSTITIAL_POS_ID";
    private static final String NATIVE_BANNER = "Feed ad YOUR_NATIVE_BANNER_POS_ID";
    /**
     * Only the leading text is compared, so any shown view whose text starts with this counts as a
     * template banner.
     */
    private static final String TEMPLATE_BANNER = "Banner ad";

    /**
     * Set by game() and read by screen(). A second call to game() replaces it, so later counts
     * read only the newest activity's window.
     */
    private UnityAdActivity game;

    /** Serves the config (pairs of key and value), then opens the game activity. */
    private UnityAdActivity game(Object... config) throws Exception {
        // config alternates key and value, so game("bannerStrategy", 1) serves
        // {"bannerStrategy":1} and game() serves {}. An odd number of arguments throws at the last
        // key, and a key that is not a String throws ClassCastException.
        JSONObject json = new JSONObject();
        for (int i = 0; i < config.length; i += 2) {
            json.put((String) config[i], config[i + 1]);
        }
        // The config is fetched and settled before the activity is built, so the activity reads it
        // during creation.
        applyConfig(json.toString());
        game = Robolectric.buildActivity(UnityAdActivity.class).setup().get();
        // Runs the work posted during creation, so the ads prepared there are in place before the
        // test acts.
        idle();
        return game;
    }

    private View screen() {
        return game.getWindow().getDecorView();
    }

    /**
     * Counts the shown texts that begin with the prefix; texts already skips views that are not
     * visible.
     */
    private int count(String text) {
        int n = 0;
        for (String shown : texts(screen())) {
            if (shown.startsWith(text)) {
                n++;
            }
        }
        return n;
    }

    /**
     * find returns null when no shown view starts with the text, so a missing button fails here
     * with a NullPointerException.
     */
    private void tap(String text) {
        find(screen(), text).performClick();
        idle();
    }

    @Test
    public void creatingTheGameActivityPreparesEveryAd() throws Exception {
        // Here insertStrategy 2 gives the template interstitial and exitGameAdType 3 the
        // interstitial video, while the native interstitial is shown directly through AdSdk. That
        // way each format should appear exactly once.
        game("bannerStrategy", 1, "insertStrategy", 2, "exitGameAdStatus", 1, "exitGameAdType", 3);
        // Creating the activity also asks for permissions through the game center.
        assertTrue(MiCommplatform.getInstance().permissionRequested);

        UnityAdActivity.showBanner();
        UnityAdActivity.showInsert();
        UnityAdActivity.showVideo();
        AdSdk.showNativeInterstitial(game);
        UnityAdActivity.exitGame();
        idle();

        assertEquals(1, count(NATIVE_BANNER));
        assertEquals(1, count(TEMPLATE_INTERSTITIAL));
        assertEquals(1, count("Reward video"));
        assertEquals(1, count(NATIVE_INTERSTITIAL));
        assertEquals(1, count(INTERSTITIAL_VIDEO));
        // Closes the reward video through the Close button inside its own container.
        find((View) find(screen(), "Reward video").getParent(), "Close").performClick();
    }

    @Test
    public void bannerStrategyOneShowsTheNativeBanner() throws Exception {
        game("bannerStrategy", 1);
        UnityAdActivity.showBanner();
        idle();
        assertEquals(1, count(NATIVE_BANNER));
        assertEquals(0, count(TEMPLATE_BANNER));

        // MainMenu with a native banner already shown leaves the count at one, not two.
        game.callJava("MainMenu");
        idle();
        assertEquals(1, count(NATIVE_BANNER));

        game.HideBannerChannelAds();
        idle();
        assertEquals(0, count(NATIVE_BANNER));
    }

    @Test
    public void bannerStrategyTwoShowsTheTemplateBannerAndFallsBackToNativeWhenItFails() throws Exception {
        game("bannerStrategy", 2);
        // Under strategy 2, MainMenu alone is enough to show the template banner.
        game.callJava("MainMenu");
        idle();
        assertEquals(1, count(TEMPLATE_BANNER));
        game.HideBannerChannelAds();
        idle();
        assertEquals(0, count(TEMPLATE_BANNER));

        // With the template banner's id set to fail loading, showBanner falls back to the native
        // banner.
        StandIn.failingPosIds.add("YOUR_BANNER_POS_ID");
        UnityAdActivity.showBanner();
        idle();
        assertEquals(0, count(TEMPLATE_BANNER));
        assertEquals(1, count(NATIVE_BANNER));
    }

    @Test
    public void bannerStrategyThreeAlternatesNativeAndTemplate() throws Exception {
        game("bannerStrategy", 3);
        UnityAdActivity.showBanner();
        idle();
        // The test does not fix which kind comes first. It only requires each call to switch
        // kinds, with one banner on screen at a time.
        boolean firstNative = count(NATIVE_BANNER) == 1;
        assertEquals(firstNative ? 0 : 1, count(TEMPLATE_BANNER));

        UnityAdActivity.showBanner();
        idle();
        assertEquals(firstNative ? 1 : 0, count(TEMPLATE_BANNER));
        assertEquals(firstNative ? 0 : 1, count(NATIVE_BANNER));

        UnityAdActivity.showBanner();
        idle();
        assertEquals(firstNative ? 1 : 0, count(NATIVE_BANNER));
        assertEquals(firstNative ? 0 : 1, count(TEMPLATE_BANNER));
    }

    @Test
    public void withoutABannerStrategyTheTemplateBannerWaitsThirtySecondsAfterItsClose() throws Exception {
        game();
        UnityAdActivity.showBanner();
        idle();
        // The first showBanner shows the template banner, and tapping Close stores the close time
        // that the next calls check.
        tap("Close");
        assertEquals(0, count(TEMPLATE_BANNER));

        UnityAdActivity.showBanner();
        idle();
        assertEquals(0, count(TEMPLATE_BANNER));

        // Moving the stored close time 31000 ms into the past puts it beyond the wait. The next
        // showBanner shows the banner again, while the immediate retry before it showed nothing.
        PrefsManager.getInstance().putLong("banner_close_time_millis", System.currentTimeMillis() - 31000);
        UnityAdActivity.showBanner();
        idle();
        assertEquals(1, count(TEMPLATE_BANNER));
    }

    @Test
    public void insertStrategyOneShowsTheNativeInterstitial() throws Exception {
        game("insertStrategy", 1);
        // StartGame from the game is enough to show an interstitial, and under strategy 1 it is
        // the native one.
        game.callJava("StartGame");
        idle();

        assertEquals(1, count(NATIVE_INTERSTITIAL));
        assertEquals(0, count(TEMPLATE_INTERSTITIAL));
    }

    @Test
    public void insertStrategyTwoShowsTheTemplateAndFallsBackToNativeWhenNoneLoaded() throws Exception {
        game("insertStrategy", 2);
        UnityAdActivity.showInsert();
        idle();
        assertEquals(1, count(TEMPLATE_INTERSTITIAL));
        tap("Close");

        // No interstitial loaded yet, as before the first load answers.
        Field api = AdSdk.class.getDeclaredField("api");
        // Both fields are private, so reflection is needed; renaming api in AdSdk or
        // interstitialAd in AdApiImpl breaks this test.
        api.setAccessible(true);
        Field loaded = AdApiImpl.class.getDeclaredField("interstitialAd");
        loaded.setAccessible(true);
        loaded.set(api.get(null), null);
        UnityAdActivity.showInsert();
        idle();
        assertEquals(0, count(TEMPLATE_INTERSTITIAL));
        assertEquals(1, count(NATIVE_INTERSTITIAL));
    }

    @Test
    public void insertStrategyThreeAlternatesNativeAndTemplate() throws Exception {
        game("insertStrategy", 3);
        // Both calls run before the looper is idled, and together they give one ad of each kind,
        // whichever comes first.
        UnityAdActivity.showInsert();
        UnityAdActivity.showInsert();
        idle();

        assertEquals(1, count(TEMPLATE_INTERSTITIAL));
        assertEquals(1, count(NATIVE_INTERSTITIAL));
    }

    @Test
    public void withoutAnInsertStrategyOneCallInFourShowsTheTemplate() throws Exception {
        game();
        // Only the total after four calls is checked: one template interstitial and no native one,
        // whichever call showed it.
        for (int i = 0; i < 4; i++) {
            UnityAdActivity.showInsert();
            idle();
        }

        assertEquals(1, count(TEMPLATE_INTERSTITIAL));
        assertEquals(0, count(NATIVE_INTERSTITIAL));
    }

    @Test
    public void everyNthInsertIsAnInterstitialVideoOnlyWhileVideosAreOn() throws Exception {
        // With videos on and frequency 3, three inserts give one interstitial video and two
        // template interstitials.
        game("insertStrategy", 2, "insertVideoStatus", 1, "insertVideoFrequency", 3);
        for (int i = 0; i < 3; i++) {
            UnityAdActivity.showInsert();
            idle();
        }
        assertEquals(1, count(INTERSTITIAL_VIDEO));
        assertEquals(2, count(TEMPLATE_INTERSTITIAL));

        // A second config opens a new activity. With insertVideoStatus 0, the same three calls
        // show no video.
        game("insertStrategy", 2, "insertVideoStatus", 0, "insertVideoFrequency", 3);
        for (int i = 0; i < 3; i++) {
            UnityAdActivity.showInsert();
            idle();
        }
        assertEquals(0, count(INTERSTITIAL_VIDEO));
    }

    @Test
    public void anInterstitialVideoThatFailsToShowIsReplacedByANewLoad() throws Exception {
        // The render failure is armed only while the activity is created and its ads load. The
        // first showInsert then shows nothing, and the second shows a video loaded after that
        // failure.
        StandIn.failingRenderPosIds.add("YOUR_INTERSTITIAL_VIDEO_POS_ID");
        game("insertVideoStatus", 1, "insertVideoFrequency", 1);
        StandIn.failingRenderPosIds.clear();
        UnityAdActivity.showInsert();
        idle();
        assertEquals(0, count(INTERSTITIAL_VIDEO));

        UnityAdActivity.showInsert();
        idle();
        assertEquals(1, count(INTERSTITIAL_VIDEO));
    }

    @Test
    public void aWatchedRewardVideoTellsUnityItSucceeded() throws Exception {
        game();
        UnityAdActivity.showVideo();
        idle();
        tap("Close");

        // Index 0 is the first message of this test, because the message list is cleared before
        // each test.
        assertEquals("SDKManager.OnShowVideoSuccessed()", UnityPlayer.messages.get(0));
    }

    @Test
    public void aSkippedRewardVideoTellsUnityItFailed() throws Exception {
        game();
        StandIn.skipRewardVideo = true;
        // ADEvent with RewardVideoAD reaches the reward video just as showVideo does. With
        // skipRewardVideo set, the close counts as a skip and Unity is told the video failed.
        game.ADEvent("RewardVideoAD", "shop");
        idle();
        tap("Close");

        assertEquals("SDKManager.OnShowVideoFailed()", UnityPlayer.messages.get(0));
    }

    @Test
    public void noLoadedRewardVideoFailsWithAToast() throws Exception {
        // The reward video's id fails to load during creation, so showVideo has nothing to play.
        // Unity is told of the failure, a toast appears and no video view is added.
        StandIn.failingPosIds.add("YOUR_REWARD_VIDEO_POS_ID");
        game();
        UnityAdActivity.showVideo();
        idle();

        assertEquals("SDKManager.OnShowVideoFailed()", UnityPlayer.messages.get(0));
        assertEquals("视频获取失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("Reward video"));
    }

    @Test
    public void exitShowsTheConfiguredExitAdAndEndsThroughTheGameCenter() throws Exception {
        // exitGameAdType chooses the exit ad: 2 the template interstitial, 3 the interstitial
        // video and 1 the native interstitial. With exitGameAdStatus 0, no ad is shown.
        game("exitGameAdStatus", 1, "exitGameAdType", 2);
        UnityAdActivity.exitGame();
        idle();
        assertEquals(1, count(TEMPLATE_INTERSTITIAL));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

        // Clears the recorded kill so that the next assertion can only pass through the second
        // exit.
        ShadowProcess.clearKilledProcesses();
        game("exitGameAdStatus", 1, "exitGameAdType", 3);
        // The back key leads to the same exit flow as exitGame.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals(1, count(INTERSTITIAL_VIDEO));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

        game("exitGameAdStatus", 1, "exitGameAdType", 1);
        // onExit reaches the same exit flow as exitGame.
        game.onExit();
        idle();
        assertEquals(1, count(NATIVE_INTERSTITIAL));

        game("exitGameAdStatus", 0, "exitGameAdType", 2);
        UnityAdActivity.exitGame();
        idle();
        assertEquals(0, count(TEMPLATE_INTERSTITIAL));
    }

    @Test
    public void yszcOpensThePrivacyPolicy() throws Exception {
        game();
        UnityAdActivity.yszc();

        // yszc starts the privacy page in the same activity's task, so the next started Intent
        // names PrivacyPolicyActivity.
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void vibrateShortVibratesFifteenMillisecondsForZero() throws Exception {
        game();
        Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
        // 0 is mapped to 15 ms, while other values pass through unchanged, as the 40 ms call
        // shows.
        game.vibrateShort(0);
        assertEquals(15, shadowOf(vibrator).getMilliseconds());
        game.vibrateShort(40);
        assertEquals(40, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void toastsShowTheirTextAndEmptyTextShowsNone() throws Exception {
        game();
        UnityAdActivity.androidToast("hello");
        idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        // Empty text shows no toast, so the count stays at the one left by androidToast("hello").
        game.showToast("");
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
        game.showToast("again");
        idle();
        assertEquals("again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void analyticsEventsAndSessionsReachTheAnalytics() throws Exception {
        // Built without game(), so only setup's config state applies here. pauses is read after
        // setup, so the later check counts only the explicit pause.
        ActivityController<UnityAdActivity> controller = Robolectric.buildActivity(UnityAdActivity.class).setup();
        int pauses = MobclickAgent.pauses;
        controller.get().onEventAnalytics("level", "win");
        // An empty value is not recorded, which leaves the single event level {win=1}.
        controller.get().onEventAnalytics("level", "");
        controller.pause();

        assertEquals("[level {win=1}]", MobclickAgent.events.toString());
        assertEquals(pauses + 1, MobclickAgent.pauses);
    }

    @Test
    public void gameQueriesAnswerFromTheConfigAndThePackage() throws Exception {
        // gameMixStatus 0 turns the game box off and gives mode "1". The stay time of 180 comes
        // from getSDKConf, although the served config holds only gameMixStatus.
        game("gameMixStatus", 0);
        assertFalse(game.isOpenGameBox());
        assertEquals("1", game.isShowModeGame());
        assertEquals("com.dalnezo.start", game.getApkPackageName());
        assertEquals(180, new JSONObject(game.getSDKConf()).getInt("scene_interstitial_stay_time"));

        game("gameMixStatus", 1);
        assertTrue(game.isOpenGameBox());
        assertEquals("11", game.isShowModeGame());

        // With no gameMixStatus at all, the box is on and the mode is "1". Status 1 and status 2
        // both give "11".
        game();
        assertTrue(game.isOpenGameBox());
        assertEquals("1", game.isShowModeGame());

        game("gameMixStatus", 2);
        assertEquals("11", game.isShowModeGame());
    }
}
