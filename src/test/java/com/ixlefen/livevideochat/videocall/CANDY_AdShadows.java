/*
 * Replaces the Facebook and Google interstitial classes in Robolectric tests with shadows. The
 * shadows keep the listener the app registers, count loadAd and show calls, and report a loaded
 * flag that tests set. All state is static, so it is shared by every instance and carries over
 * between tests in one JVM. reset must therefore run before each test, and it also clears
 * CANDY_ProgressbarActivity's static ad fields and button flags.
 */
package com.ixlefen.livevideochat.videocall;

import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test-only shadows of the two interstitial SDK classes: they keep the listener that the app set,
 * so a test can fire its callbacks, count loads and shows, and say whether an ad is loaded.
 */
public class CANDY_AdShadows {
    /**
     * show always returns true and never calls the listener, so a dismissal happens only when a
     * test fires listener.onInterstitialDismissed itself.
     */
    @Implements(com.facebook.ads.InterstitialAd.class)
    public static class Facebook {
        public static InterstitialAdListener listener;
        public static boolean loaded;
        public static int loads, shows;

        @Implementation
        protected void setAdListener(InterstitialAdListener adListener) {
            listener = adListener;
        }

        @Implementation
        protected void loadAd() {
            loads++;
        }

        @Implementation
        protected boolean isAdLoaded() {
            return loaded;
        }

        @Implementation
        protected boolean show() {
            shows++;
            return true;
        }
    }

    /**
     * loadAd ignores its request and only counts the call; show also only counts.
     */
    @Implements(com.google.android.gms.ads.InterstitialAd.class)
    public static class Google {
        public static AdListener listener;
        public static boolean loaded;
        public static int loads, shows;

        @Implementation
        protected void setAdListener(AdListener adListener) {
            listener = adListener;
        }

        @Implementation
        protected void loadAd(AdRequest request) {
            loads++;
        }

        @Implementation
        protected boolean isLoaded() {
            return loaded;
        }

        @Implementation
        protected void show() {
            shows++;
        }
    }

    /**
     * Zeroes counters and flags and nulls both listeners and the activity's two ad references.
     * After this, a check such as loads == 1 counts only the current test's activity.
     */
    static void reset() {
        Facebook.listener = null;
        Facebook.loaded = false;
        Facebook.loads = Facebook.shows = 0;
        Google.listener = null;
        Google.loaded = false;
        Google.loads = Google.shows = 0;
        CANDY_ProgressbarActivity.interstitialAd = null;
        CANDY_ProgressbarActivity.mInterstitialAd = null;
        CANDY_ProgressbarActivity.splashscreen = false;
        CANDY_ProgressbarActivity.startbtn = false;
        CANDY_ProgressbarActivity.lettostartbtn = false;
        CANDY_ProgressbarActivity.disconnectbtn = false;
    }
}
