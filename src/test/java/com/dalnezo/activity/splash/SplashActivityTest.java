/*
 * Runs the splash activity under Robolectric through its consent dialog, SDK start-up, login
 * outcomes and splash-ad paths, and checks where each path ends. Most paths end with
 * UnityAdActivity started and the splash finishing. The PrefsManager flag "is_agree_protocol"
 * decides whether the dialog appears, so tests that skip the dialog set it before the activity is
 * created. Static switches set beforehand choose the outcome: MiCommplatform.loginCode,
 * StandIn.failingPosIds and DalneZoApplication.nativeAdEnabled. Tests that turn nativeAdEnabled
 * off restore it in finally, so the next test again sees native ads on.
 */
package com.dalnezo.activity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.dalnezo.AppTestSupport;
import com.dalnezo.activity.UnityAdActivity;
import com.dalnezo.common.utils.PrefsManager;
import com.dalnezo.common.utils.protocol.PrivacyPolicyActivity;
import com.dalnezo.start.DalneZoApplication;
import com.dalnezo.start.R;
import com.umeng.commonsdk.UMConfigure;
import com.xiaomi.ad.mediation.StandIn;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTestSupport {

    /**
     * True only when the next recorded start targets UnityAdActivity and the splash is finishing.
     * getNextStartedActivity takes the intent off the shadow's queue, so a later call for the same
     * launch does not see it again.
     */
    private static boolean opensGame(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next != null && UnityAdActivity.class.getName().equals(next.getComponent().getClassName())
                && splash.isFinishing();
    }

    private SplashActivity agreedSplash() {
        // Stored before the activity is built, because setup runs onCreate, where the flag is read
        // to skip the dialog.
        PrefsManager.getInstance().putBoolean("is_agree_protocol", true);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void firstLaunchAsksForConsentAndAgreeingStartsTheSdksAndShowsTheNativeSplashAd() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());

        // Agreeing saves the flag and starts the SDKs; the two idles let the delayed and the
        // posted work that follows run before the checks.
        dialog.findViewById(R.id.dialog_yes).performClick();
        idleFor(300);
        idle();

        assertTrue(PrefsManager.getInstance().getBoolean("is_agree_protocol", false));
        assertFalse(dialog.isShowing());
        // Each of the three SDK entry points records its own start: the app id, the initialized
        // switch and the user-agreed switch.
        assertEquals("YOUR_APP_ID", MiMoNewSdk.appId);
        assertTrue(UMConfigure.initialized);
        assertTrue(MiCommplatform.getInstance().userAgreed);
        View screen = splash.getWindow().getDecorView();
        assertTrue(texts(screen).contains("单机解压盒子"));
        assertTrue(texts(screen).contains("伙伴们一起来玩单机盒子吧"));
        // The native splash ad is filled from the first position id.
        assertTrue(texts(screen).contains("Feed ad 4faf330d3758ec356b5ec79472838cce"));
        assertNotNull(((android.widget.ImageView) screen.findViewById(R.id.app_icon)).getDrawable());
        // One more second into the countdown the skip label reads 4; the message prints every text
        // on screen if it does not.
        idleFor(1000);
        assertTrue(texts(screen).toString(), texts(screen).contains("跳过4"));

        // 4200 ms more runs the countdown out, after which the game opens.
        idleFor(4200);
        assertTrue(opensGame(splash));
    }

    @Test
    public void decliningStoresFalseAndCloses() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Declining stores false, which the default of true in the check tells apart from a
        // missing key, and closes the splash.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_no).performClick();

        assertFalse(PrefsManager.getInstance().getBoolean("is_agree_protocol", true));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void consentLinksOpenTheAgreementAndThePolicy() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

        // Each click starts one activity and each getNextStartedActivity takes one intent off the
        // queue, so this order pairs the first intent with the agreement and the second with the
        // policy.
        dialog.findViewById(R.id.text5).performClick();
        Intent agreement = shadowOf(splash).getNextStartedActivity();
        dialog.findViewById(R.id.text7).performClick();
        Intent policy = shadowOf(splash).getNextStartedActivity();

        // Each captured intent starts a PrivacyPolicyActivity, and the URL it loads shows which
        // string resource the link carried.
        PrivacyPolicyActivity agreementPage = Robolectric.buildActivity(PrivacyPolicyActivity.class, agreement).setup().get();
        PrivacyPolicyActivity policyPage = Robolectric.buildActivity(PrivacyPolicyActivity.class, policy).setup().get();
        assertEquals(splash.getString(R.string.user_agreement_url), loadedUrl(agreementPage));
        assertEquals(splash.getString(R.string.privacy_policy_url), loadedUrl(policyPage));
    }

    @Test
    public void laterLaunchSkipsTheDialogAndLogsIn() {
        agreedSplash();
        idleFor(300);

        // Null means no dialog was shown in this test at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(MiCommplatform.getInstance().userAgreed);
    }

    @Test
    public void loginFailureOtherThanCancelOrNetworkStillShowsTheNativeSplashAd() {
        // -1001 is neither the cancel code (-12) nor the network code (-102) used below, so login
        // fails in some other way.
        MiCommplatform.loginCode = -1001;
        SplashActivity splash = agreedSplash();
        idleFor(300);
        idle();

        assertNotNull(find(splash.getWindow().getDecorView(), "Feed ad"));
    }

    @Test
    public void nativeSplashAdThatCannotLoadOpensTheGame() {
        // Both position ids fail, so the native splash ad has nothing to show and the splash falls
        // through to the game.
        StandIn.failingPosIds.add("4faf330d3758ec356b5ec79472838cce");
        StandIn.failingPosIds.add("d57e7fb5909dffa76fe42b6d46cdf7f1");
        SplashActivity splash = agreedSplash();
        idleFor(300);
        idle();
        idleFor(100);

        assertTrue(opensGame(splash));
    }

    @Test
    public void loginNetworkFailureOpensTheGameAfterTwoAndAHalfSeconds() {
        MiCommplatform.loginCode = -102;
        SplashActivity splash = agreedSplash();
        // At 2400 ms the game has not opened and 100 ms later it has, which pins the delay at 2500
        // ms.
        idleFor(2400);
        assertFalse(opensGame(splash));
        idleFor(100);

        assertTrue(opensGame(splash));
    }

    @Test
    public void loginCancelEndsTheApp() {
        MiCommplatform.loginCode = -12;
        SecurityManager previous = System.getSecurityManager();
        final boolean[] exited = {false};
        // checkExit records the exit and throws so that System.exit does not end the test JVM. The
        // empty checkPermission lets every other check pass.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                exited[0] = true;
                throw new SecurityException("exit");
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
        // Set after buildActivity but before setup, which is where onCreate runs.
        PrefsManager.getInstance().putBoolean("is_agree_protocol", true);
        try {
            controller.setup();
            // The SecurityException thrown at exit ends setup or idle early and is expected.
            idle();
        } catch (SecurityException expected) {
        } finally {
            // Restored in finally so later tests run with the usual security manager.
            System.setSecurityManager(previous);
        }

        assertTrue(exited[0]);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void withNativeAdsOffTheSplashAdShowsAndItsSkipDismissOrErrorOpensTheGame() {
        DalneZoApplication.nativeAdEnabled = false;
        try {
            // Three splashes are built in turn, one for each way the splash ad can end.
            SplashActivity skipped = agreedSplash();
            idleFor(300);
            View container = skipped.findViewById(R.id.splash_container);
            assertNotNull(find(container, "Splash ad"));
            find(container, "Skip").performClick();
            assertTrue(opensGame(skipped));

            SplashActivity dismissed = agreedSplash();
            idleFor(300);
            // 5000 ms with no skip lets the splash ad end by itself.
            idleFor(5000);
            assertTrue(opensGame(dismissed));

            // Making the splash position id fail covers the error path.
            StandIn.failingPosIds.add("YOUR_SPLASH_POS_ID");
            SplashActivity failed = agreedSplash();
            idleFor(300);
            assertTrue(opensGame(failed));
        } finally {
            DalneZoApplication.nativeAdEnabled = true;
        }
    }

    @Test
    public void splashAdDismissedWhilePausedOpensTheGameOnResume() {
        DalneZoApplication.nativeAdEnabled = false;
        try {
            PrefsManager.getInstance().putBoolean("is_agree_protocol", true);
            ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
            idleFor(300);
            // Skipping while paused must not open the game; the start is held until resume.
            controller.pause();
            find(controller.get().findViewById(R.id.splash_container), "Skip").performClick();
            assertFalse(opensGame(controller.get()));

            controller.resume();
            assertTrue(opensGame(controller.get()));
        } finally {
            DalneZoApplication.nativeAdEnabled = true;
        }
    }

    @Test
    public void permissionResultOpensTheGameAfterTwoAndAHalfSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Request code 1024 with a result of -1, the denied value, on a splash that has not agreed
        // yet. The game still opens 2500 ms later.
        splash.onRequestPermissionsResult(1024, new String[]{"android.permission.VIBRATE"}, new int[]{-1});
        idleFor(2500);

        assertTrue(opensGame(splash));
    }
}
