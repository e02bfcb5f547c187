/*
 * Checks how the ad configuration is fetched and applied. In the first test a splash with consent
 * given fetches the config for this app, and the values the server answers take effect. The second
 * test feeds answers straight to applyConfig: a failed, empty or broken answer keeps the values
 * already set, while a valid answer resets any key it lacks.
 */
package com.dalnezo.sdk.ad;

import static org.junit.Assert.assertEquals;

import com.dalnezo.AppTestSupport;
import com.dalnezo.activity.splash.SplashActivity;
import com.dalnezo.common.utils.PrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest extends AppTestSupport {

    @Test
    public void theSplashFetchesTheConfigForThisAppAndItsValuesTakeEffect() throws Exception {
        // Written before the splash is built, so the fetch it starts returns these three values.
        Files.write(configFile.toPath(), "{\"bannerStrategy\":3,\"insertStrategy\":1,\"exitGameAdType\":2}"
                .getBytes(StandardCharsets.UTF_8));
        PrefsManager.getInstance().putBoolean("is_agree_protocol", true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The fetch runs in the background, so the test waits for the first value before reading
        // the others.
        waitFor(() -> AdConfig.getInstance().getBannerStrategy() == 3);

        // The request path ends in the package name, and the CP id is sent with it.
        assertEquals("/adview-api/ads/getConf/v4/1/com.dalnezo.start", server.lastPath);
        assertEquals("YOUR_CP_ID", server.lastCpId);
        assertEquals(1, AdConfig.getInstance().getInsertStrategy());
        assertEquals(2, AdConfig.getInstance().getExitGameAdType());
    }

    @Test
    public void aFailedEmptyOrBrokenAnswerChangesNothingAndAMissingKeyResetsItsValue() throws Exception {
        applyConfig("{\"bannerStrategy\":2,\"insertFrequency\":2}");
        assertEquals(2, AdConfig.getInstance().getBannerStrategy());

        // A null, an empty and a truncated answer in turn all keep bannerStrategy at 2.
        applyConfig(null);
        applyConfig("");
        applyConfig("{\"bannerStrategy\":");
        assertEquals(2, AdConfig.getInstance().getBannerStrategy());

        // A valid answer without bannerStrategy resets it to -1 but sets insertFrequency.
        applyConfig("{\"insertFrequency\":2}");
        assertEquals(-1, AdConfig.getInstance().getBannerStrategy());
        assertEquals(2, AdConfig.getInstance().getInsertFrequency());
    }
}
