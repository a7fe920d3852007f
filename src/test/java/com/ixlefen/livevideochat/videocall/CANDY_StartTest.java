/*
 * End-to-end Robolectric tests of app start with no ad shadows, so the real SDK classes run. The
 * first test resolves the manifest's launch intent and builds the splash from it. It then waits on
 * the wall clock, idles the main looper, and checks the Lottie composition, that the main screen
 * starts and that the splash finishes. The second test shadows LottieAnimationView to record which
 * looper runs playAnimation.
 */
package com.ixlefen.livevideochat.videocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.airbnb.lottie.LottieAnimationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as its host does: the manifest's launcher, the splash's wait, the main screen. */
@RunWith(RobolectricTestRunner.class)
public class CANDY_StartTest {
    @Test
    public void launcherShowsSplashThenOpensMainScreen() throws Exception {
        // Sends Robolectric's log output to stdout, so app and SDK logs appear with the test
        // results.
        ShadowLog.stream = System.out;
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.ixlefen.livevideochat.videocall");
        CANDY_ProgressbarActivity splash = Robolectric.buildActivity(CANDY_ProgressbarActivity.class, launch).setup().get();
        assertNotNull(splash.findViewById(R.id.admob));
        assertNotNull(CANDY_ProgressbarActivity.interstitialAd);
        // Sleeps on the real clock, since idling the paused main looper alone does not pass the
        // splash's wait; the idle after it then runs whatever the wait posted to the main looper.
        Thread.sleep(3500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(((LottieAnimationView) splash.findViewById(R.id.lottianimation)).getComposition());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(CANDY_MainScreeenActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        CANDY_MainScreeenActivity main = Robolectric.buildActivity(CANDY_MainScreeenActivity.class, next).setup().get();
        assertTrue(main.findViewById(R.id.startbtn).isShown());
    }

    /** Records where playAnimation runs: off a looper thread, a shown and loaded view throws. */
    @Implements(LottieAnimationView.class)
    public static class LottieShadow extends ShadowView {
        /**
         * Static so the test can read it after the activity's code has run; it stays null if
         * playAnimation never ran.
         */
        static Looper playLooper;

        @Implementation
        protected void playAnimation() {
            playLooper = Looper.myLooper();
        }
    }

    @Test
    @Config(shadows = LottieShadow.class, instrumentedPackages = "com.airbnb.lottie")
    public void splashStartsItsAnimationOnTheMainThread() throws Exception {
        Robolectric.buildActivity(CANDY_ProgressbarActivity.class).setup();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // Expected on the main looper, which holds only if the splash hands the call to the main
        // thread after its wait.
        assertEquals(Looper.getMainLooper(), LottieShadow.playLooper);
    }
}
