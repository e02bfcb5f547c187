/*
 * Checks the launch count kept in AppStorage and the rating guide dialog on UnityAdActivity. Each
 * start builds a new game activity and bumps the count, and a change of version name restarts the
 * count. The guide follows the config: gameCommentStatus must be 1, and it shows on a set open
 * count or after a set number of seconds, at most once a day. Shown dialogs pile up within a test,
 * so the counts checked are totals.
 */
package com.dalnezo.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.dalnezo.AppTestSupport;
import com.dalnezo.activity.UnityAdActivity;
import com.dalnezo.common.utils.storage.AppStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RatingGuideTest extends AppTestSupport {

    private UnityAdActivity start() {
        // Each new game activity counts as one launch; the idle lets posted work, such as the
        // guide, run.
        UnityAdActivity game = Robolectric.buildActivity(UnityAdActivity.class).setup().get();
        idle();
        return game;
    }

    private static int launchCount() {
        return AppStorage.getInstance(RuntimeEnvironment.getApplication()).getLaunchCount();
    }

    @Test
    public void theLaunchCountRisesOncePerStartAndRestartsWithANewVersion() throws Exception {
        applyConfig("{}");
        start();
        start();
        assertEquals(2, launchCount());

        // Changing the version name through the shadow package manager makes the next start count
        // from 1.
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.dalnezo.start");
        info.versionName = "2.0.0";
        start();
        assertEquals(1, launchCount());
    }

    @Test
    public void theGuideShowsOnTheConfiguredStartAtMostOnceADayAndItsRateOpensTheStore() throws Exception {
        // With the open count set to 2, the first start shows nothing and the second shows the
        // guide.
        applyConfig("{\"gameCommentStatus\":1,\"gameCommentShowByOpenCount\":2}");
        start();
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        UnityAdActivity game = start();
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button opens the store page for this package.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(game).getNextStartedActivity();
        assertEquals("market://details?id=com.dalnezo.start", store.getDataString());

        // The third start now matches the open count, yet the total stays at 1 because the guide
        // already showed today.
        applyConfig("{\"gameCommentStatus\":1,\"gameCommentShowByOpenCount\":3}");
        start();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void theGuideShowsTheConfiguredSecondsAfterTheStart() throws Exception {
        applyConfig("{\"gameCommentStatus\":1,\"gameCommentShowByDuration\":1}");
        start();
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        // With a one-second delay set, the dialog shows some time after the start, so the test
        // waits for it.
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 1);
    }

    @Test
    public void aStatusOtherThanOneShowsNoGuide() throws Exception {
        applyConfig("{\"gameCommentStatus\":2,\"gameCommentShowByOpenCount\":1}");
        start();

        assertEquals(0, ShadowDialog.getShownDialogs().size());
    }
}
