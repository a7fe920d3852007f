/*
 * Robolectric tests for CANDY_ProgressbarActivity's ad handling, with both interstitial SDKs
 * swapped for CANDY_AdShadows. instrumentedPackages lets those shadows apply to the two SDK
 * packages, which Robolectric leaves uninstrumented by default. Each test builds the splash,
 * drives it through showads, the Google listener or the main looper, and checks the next started
 * activity, dialog state, shadow counters or log output. One test checks the static
 * isAppOnForeground against ActivityManager's process list. setUp resets the static shadow state
 * first, so counts start at zero.
 */
package com.ixlefen.livevideochat.videocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;

/** The splash's ads: Facebook interstitial and native banner, Google interstitial, foreground check. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CANDY_AdShadows.Facebook.class, CANDY_AdShadows.Google.class},
        instrumentedPackages = {"com.facebook.ads", "com.google.android.gms.ads"})
public class CANDY_AdsTest {
    @Before
    public void setUp() {
        CANDY_AdShadows.reset();
    }

    @Test
    public void showadsWithoutAdGoesToMainScreen() {
        // No ad is marked loaded, so showads is expected to start the main screen at once and
        // finish the splash.
        CANDY_ProgressbarActivity splash = Robolectric.buildActivity(CANDY_ProgressbarActivity.class).setup().get();
        splash.showads();
        assertEquals(CANDY_MainScreeenActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void showadsWithLoadedAdShowsDialogThenAd() {
        CANDY_ProgressbarActivity splash = Robolectric.buildActivity(CANDY_ProgressbarActivity.class).setup().get();
        // Marked loaded only after setup, so only showads sees a loaded ad.
        CANDY_AdShadows.Facebook.loaded = true;
        splash.showads();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The ad is not shown at once: a dialog shows first. Only after 2000 ms of main-looper
        // time must the dialog be closed and show have run once. No next screen starts, since that
        // waits for dismissal.
        assertEquals(0, CANDY_AdShadows.Facebook.shows);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(dialog.isShowing());
        assertEquals(1, CANDY_AdShadows.Facebook.shows);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void googleInterstitialLoadsAtStartAndAgainAfterClose() {
        // Expects one Google load during setup and a second from the registered listener's
        // onAdClosed, so each close requests the next ad.
        Robolectric.buildActivity(CANDY_ProgressbarActivity.class).setup();
        assertEquals(1, CANDY_AdShadows.Google.loads);
        CANDY_AdShadows.Google.listener.onAdClosed();
        assertEquals(2, CANDY_AdShadows.Google.loads);
    }

    @Test
    public void nativeBannerIsRequestedAndEndsInError() {
        Robolectric.buildActivity(CANDY_ProgressbarActivity.class).setup();
        // Idles the looper so the native banner's failure callback runs; the test expects that
        // failure to be logged under the tag Whats.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("Whats").stream()
                .anyMatch(log -> log.msg.startsWith("Native ad failed to load")));
    }

    @Test
    public void isAppOnForegroundOnlyForThisPackageInForeground() {
        Context context = RuntimeEnvironment.getApplication();
        // Two foreground processes, with another package listed first. The check therefore has to
        // match on this package's name, not stop at the first foreground entry.
        ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo(
                context.getPackageName(), 1, null);
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo(
                "com.example.other", 2, null);
        other.importance = app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activityManager).setProcesses(Arrays.asList(other, app));
        assertTrue(CANDY_ProgressbarActivity.isAppOnForeground(context));
        // Lowering only this app's importance must make the result false, even though the other
        // package stays foreground.
        app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        assertFalse(CANDY_ProgressbarActivity.isAppOnForeground(context));
    }
}
