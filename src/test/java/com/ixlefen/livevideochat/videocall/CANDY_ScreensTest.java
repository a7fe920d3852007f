/*
 * Robolectric tests of the main and male/female screens' buttons, and of what the Facebook
 * interstitial's dismissal does, with the ad SDKs shadowed. setUp resets the static shadow state
 * and builds the splash, whose setup registers the dismissal listener that dismissAd fires. Each
 * button flow clicks once with no ad loaded and once with an ad loaded. The next started activity
 * is read only after idling the main looper, because after a dismissal the screens start
 * activities from Handler messages.
 */
package com.ixlefen.livevideochat.videocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Main and male/female screens, and where the Facebook interstitial's dismissal leads. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CANDY_AdShadows.Facebook.class, CANDY_AdShadows.Google.class},
        instrumentedPackages = {"com.facebook.ads", "com.google.android.gms.ads"})
public class CANDY_ScreensTest {
    private CANDY_ProgressbarActivity splash;

    @Before
    public void setUp() {
        CANDY_AdShadows.reset();
        splash = Robolectric.buildActivity(CANDY_ProgressbarActivity.class).setup().get();
    }

    private static String nextScreen(Activity activity) {
        // getNextStartedActivity also removes the intent it returns, so a later call sees only
        // activities started after it.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static void dismissAd() {
        CANDY_AdShadows.Facebook.listener.onInterstitialDismissed(null);
    }

    /** Without an ad the button goes on at once; with one it shows the ad and goes on on dismissal. */
    private static void buttonGoesOnAtOnceOrAfterTheAd(Activity screen, int button, Class<?> next) {
        // The first click finds no ad loaded and must start the next screen at once. The second
        // shows the ad once and starts nothing until dismissAd.
        screen.findViewById(button).performClick();
        assertEquals(next.getName(), nextScreen(screen));
        CANDY_AdShadows.Facebook.loaded = true;
        screen.findViewById(button).performClick();
        assertEquals(1, CANDY_AdShadows.Facebook.shows);
        assertNull(shadowOf(screen).getNextStartedActivity());
        dismissAd();
        assertEquals(next.getName(), nextScreen(screen));
    }

    @Test
    public void startButtonOpensMaleFemaleScreen() {
        buttonGoesOnAtOnceOrAfterTheAd(Robolectric.buildActivity(CANDY_MainScreeenActivity.class).setup().get(),
                R.id.startbtn, CANDY_MaleFemaleActivity.class);
    }

    @Test
    public void letsStartButtonOpensCallScreen() {
        buttonGoesOnAtOnceOrAfterTheAd(Robolectric.buildActivity(CANDY_MaleFemaleActivity.class).setup().get(),
                R.id.lettostartbtn, CANDY_CallActivity.class);
    }

    @Test
    public void dismissalClearsOnlyTheFirstTrueFlagAndLoadsTheNextAd() {
        CANDY_MainScreeenActivity main = Robolectric.buildActivity(CANDY_MainScreeenActivity.class).setup().get();
        // Both flags are true, yet one dismissal is expected to clear only splashscreen. It should
        // take the splash's path to the main screen and finish the splash, start nothing from
        // main, and load one more Facebook ad.
        CANDY_ProgressbarActivity.splashscreen = true;
        CANDY_ProgressbarActivity.startbtn = true;
        int loads = CANDY_AdShadows.Facebook.loads;
        dismissAd();
        assertFalse(CANDY_ProgressbarActivity.splashscreen);
        assertTrue(CANDY_ProgressbarActivity.startbtn);
        assertEquals(CANDY_MainScreeenActivity.class.getName(), nextScreen(splash));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(loads + 1, CANDY_AdShadows.Facebook.loads);
    }
}
