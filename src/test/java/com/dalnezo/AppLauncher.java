/*
 * Drives one full run of the app, from the splash to exit, and prints what each step shows instead
 * of asserting anything. The config server is started on port 0, meaning any free port, and its
 * URL reaches the app through the adconfig.base.url property before the splash is built. The
 * finally block stops the server even if a step throws. print advances the shared unitySeen
 * cursor, so each Unity message is printed once, under the step that produced it.
 */
package com.dalnezo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;

import com.dalnezo.activity.UnityAdActivity;
import com.dalnezo.activity.splash.SplashActivity;
import com.dalnezo.common.utils.protocol.PrivacyPolicyActivity;
import com.dalnezo.start.R;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;

import adconfig.AdConfigServer;

/**
 * The app's start under Robolectric, its host: runs the ad-config stand-in server, opens the
 * splash, agrees, lets the clock run to the game activity, then makes the calls the Unity game
 * makes, printing what the screen holds and what was sent to Unity after each.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    /**
     * Index of the first Unity message not yet printed; it only grows, so no message is repeated.
     */
    private int unitySeen;

    private void print(String step, Activity activity) {
        System.out.println("== " + step + " (" + activity.getClass().getSimpleName() + ")");
        System.out.println("   screen: " + AppTestSupport.texts(activity.getWindow().getDecorView()));
        // getShownDialogs also keeps dialogs that were shown earlier, so isShowing limits the
        // output to those still open.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("   dialog: " + AppTestSupport.texts(dialog.getWindow().getDecorView()));
            }
        }
        while (unitySeen < UnityPlayer.messages.size()) {
            System.out.println("   to Unity: " + UnityPlayer.messages.get(unitySeen++));
        }
    }

    @Test
    public void start() throws Exception {
        AdConfigServer server = new AdConfigServer(new File("stubs/adconfig/adconfig.json"));
        System.setProperty("adconfig.base.url", server.start(0));
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            print("splash, first launch", splash);

            // Taps the agreement dialog's yes button. The run then waits up to waitFor's ten
            // seconds for the server to record a request, and settle lets the background threads
            // deliver the reply.
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
            AppTestSupport.waitFor(() -> server.lastPath != null);
            AppTestSupport.settle();
            System.out.println("   config fetched: " + server.lastPath + ", game-cp-id " + server.lastCpId);
            // Runs 300 ms of looper time so the login and the native splash ad can appear before
            // the screen is printed.
            AppTestSupport.idleFor(300);
            print("agreed, logged in: native splash ad", splash);

            // Lets the splash's timers run long enough to start the game activity. That Intent is
            // then replayed into a new UnityAdActivity.
            AppTestSupport.idleFor(5200);
            Intent next = shadowOf(splash).getNextStartedActivity();
            UnityAdActivity game = Robolectric.buildActivity(UnityAdActivity.class, next).setup().get();
            AppTestSupport.idle();
            print("game activity started", game);

            UnityAdActivity.showBanner();
            AppTestSupport.idle();
            print("showBanner", game);
            UnityAdActivity.showInsert();
            AppTestSupport.idle();
            print("showInsert", game);
            UnityAdActivity.showVideo();
            AppTestSupport.idle();
            print("showVideo", game);
            // Close is searched for inside the reward video's parent, so a Close button elsewhere
            // on the screen, such as a banner's, is not clicked instead.
            View videoClose = AppTestSupport.find((View) AppTestSupport.find(game.getWindow().getDecorView(),
                    "Reward video").getParent(), "Close");
            videoClose.performClick();
            AppTestSupport.idle();
            print("reward video closed by the player", game);
            game.callJava("MainMenu");
            AppTestSupport.idle();
            print("callJava(\"MainMenu\")", game);

            // yszc starts the privacy page, and its Intent is built into a real
            // PrivacyPolicyActivity so the URL its WebView loaded can be read.
            UnityAdActivity.yszc();
            Intent policy = shadowOf(game).getNextStartedActivity();
            PrivacyPolicyActivity page = Robolectric.buildActivity(PrivacyPolicyActivity.class, policy).setup().get();
            System.out.println("== yszc: " + page.getClass().getSimpleName() + " shows "
                    + AppTestSupport.loadedUrl(page));

            // Asks for 0 ms and prints the duration the activity actually used; the tests expect
            // 15 ms for 0.
            game.vibrateShort(0);
            Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
            System.out.println("== vibrateShort(0): vibrated " + shadowOf(vibrator).getMilliseconds() + " ms");

            UnityAdActivity.exitGame();
            AppTestSupport.idle();
            print("exitGame", game);
            System.out.println("   process ended by the game center's exit: "
                    + ShadowProcess.wasKilled(android.os.Process.myPid()));
        } finally {
            server.stop();
        }
    }
}
