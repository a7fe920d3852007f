/*
 * Shows a splash screen with a Lottie animation while it starts crash reporting and the Facebook
 * and AdMob ad SDKs, then opens CANDY_MainScreeenActivity after about three seconds and finishes.
 * Meanwhile it loads a Facebook interstitial, an AdMob interstitial and a Facebook native banner,
 * which is drawn into the R.id.admob layout once it arrives. Both interstitials sit in static
 * fields, so they outlive this screen. Four static flags tell the Facebook dismiss listener which
 * screen's handler should get a CANDY_netcode message once the ad closes, and the ad is then
 * reloaded for the next show.
 */
package com.ixlefen.livevideochat.videocall;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.crashlytics.android.Crashlytics;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.ixlefen.livevideochat.videocall.Fragments.CANDY_Call_Fragment;

import io.fabric.sdk.android.Fabric;

import java.util.List;

public class CANDY_ProgressbarActivity extends AppCompatActivity {
    /**
     * Created in InitHandler, and it reacts only to SplashAct. The Facebook dismiss listener sends
     * to it when the splashscreen flag is set.
     */
    public Handler handler;
    public static InterstitialAd interstitialAd;
    private LottieAnimationView lottieAnimationView;
    /**
     * Each flag is set before the Facebook interstitial is shown, to name who continues once it
     * closes. The dismiss listener checks them in this order, acts on the first true one only and
     * clears it, so any later flags that are also true stay set.
     */
    public static boolean splashscreen = false;
    public static boolean startbtn = false;
    public static boolean lettostartbtn = false;
    public static boolean disconnectbtn = false;
    /**
     * Loading dialog shown for the two seconds before the interstitial. It is dismissed in the
     * delayed runnable or in onDestroy.
     */
    Dialog  showAds;
    public static com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private NativeAd nativeAd;
    private NativeBannerAd mNativeBannerAd;
    private final String TAG = "SplashScreen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.candy_activity_progressbar);
        AudienceNetworkAds.initialize(this);
        // The completion callback is ignored, and ad loads are requested straight after without
        // waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        InitAdmobAds();
        InitHandler();
        LoadAdsfacebook();
        loadNativbannerads();
        // Must be assigned before the thread starts, because the thread's first UI task reads this
        // field.
        lottieAnimationView = findViewById(R.id.lottianimation);
        // Sleeps off the UI thread so the animation can run. playAnimation is posted to the UI
        // thread, as Lottie needs a looper to animate.
        Thread myThread = new Thread(){
            @Override
            public void run() {
                try{
                    super.run();
                    CANDY_ProgressbarActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            lottieAnimationView.playAnimation();
                        }
                    });
                    // The 3000 ms sleep sets how long the splash lasts. Any exception, including
                    // an interrupt, is swallowed.
                    sleep(3000);
                }catch(Exception e){

                }finally{
                    // Runs in finally, so the main screen opens and this activity finishes even if
                    // the sleep is cut short. It does not wait for any ad to load.
                    CANDY_ProgressbarActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent i=new Intent(CANDY_ProgressbarActivity.this,CANDY_MainScreeenActivity.class);
                            startActivity(i);
                            finish();
                        }
                    });
                }
            }
        };
        myThread.start();

    }
    /**
     * If the Facebook interstitial is loaded, it shows the loading dialog and, 2000 ms later,
     * closes the dialog and shows the ad. Otherwise it opens the main screen at once and finishes.
     * In the ad branch, moving on is left to the dismiss listener, which reaches this activity's
     * handler only when splashscreen is true.
     */
    public void showads(){
        if (CANDY_ProgressbarActivity.interstitialAd != null && CANDY_ProgressbarActivity.interstitialAd.isAdLoaded()) {
            try {
                ShowAdsDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The no-argument Handler binds to the calling thread's looper, so this must be called
            // from a thread that has one, such as the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (showAds != null && showAds.isShowing()) {
                            showAds.dismiss();
                        }
                        // The ad is shown only if the app's process is still in the foreground
                        // after the two-second wait.
                        if (isAppOnForeground(CANDY_ProgressbarActivity.this)) {
                            CANDY_ProgressbarActivity.interstitialAd.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 2000);
        }
        else {
            startActivity(new Intent(CANDY_ProgressbarActivity.this, CANDY_MainScreeenActivity.class));
            finish();
        }
    }


    /**
     * Returns true only if a running process has exactly this package's name and
     * IMPORTANCE_FOREGROUND. A null process list counts as not in the foreground, and a process
     * name with a suffix such as ":remote" does not match.
     */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Builds a fresh transparent, cancelable dialog on each call. show() is skipped while the
     * activity is finishing, because its window may already be going away.
     */
    private void ShowAdsDialog() {
        showAds = new Dialog(CANDY_ProgressbarActivity.this, R.style.Transparent);
        showAds.setContentView(R.layout.candy_showads_dilog);
        showAds.setCancelable(true);
        if (!CANDY_ProgressbarActivity.this.isFinishing())
            showAds.show();
    }
    /**
     * Loading is asynchronous. The banner view is built and added only in onAdLoaded, so a failed
     * load leaves the R.id.admob container unchanged apart from a log line.
     */
    private void loadNativbannerads(){
        mNativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.facebook_nativebanner_id));
        mNativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e("Whats", "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e("Whats", "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                // Create native UI using the ad metadata.
                NativeAdViewAttributes attributes=new NativeAdViewAttributes()
                        .setBackgroundColor(ContextCompat.getColor(CANDY_ProgressbarActivity.this, R.color.adscolor))

                        .setTitleTextColor(Color.WHITE)
                        .setDescriptionTextColor(Color.LTGRAY)

                        .setButtonColor(Color.WHITE)
                        .setButtonTextColor(ContextCompat.getColor(CANDY_ProgressbarActivity.this, R.color.adscolor));
                // Renders the 100 dp-high banner template with the colours above. Each successful
                // load adds another child to the container, and it is not replaced.
                View adView = NativeBannerAdView.render(CANDY_ProgressbarActivity.this, mNativeBannerAd, NativeBannerAdView.Type.HEIGHT_100,attributes);
                RelativeLayout relativeLayout=findViewById(R.id.admob);
                relativeLayout.addView(adView);
                Log.d("Whats", "Native ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d("Whats", "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d("Whats", "Native ad impression logged!");
            }
        });

        // Request an ad
        mNativeBannerAd.loadAd();

    }

    /**
     * The listener reloads a new ad after each close, so one stays ready for the next show. Load
     * failures are only logged and never retried.
     */
    private void InitAdmobAds() {
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_fulldcreen_id));//your ad unit id
        loadAds();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("load ads","ads");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                loadAds();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.e("faild load ads","ads" +i);

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });





    }
    /**
     * A new AdRequest is built for every load, and any exception from the SDK is printed and
     * swallowed.
     */
    private void loadAds(){
        try{
            if(mInterstitialAd!=null) {
                AdRequest request = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(request);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * The ad is built from the facebook_fullscreen_id string resource and requested right away.
     * Its listener carries the cross-screen routing.
     */
    private void LoadAdsfacebook() {
        if (getResources().getString(R.string.facebook_fullscreen_id) != null) {
            interstitialAd = new InterstitialAd(this, getResources().getString(R.string.facebook_fullscreen_id));
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Each branch builds a fresh Message, clears its flag before sending, and
                    // skips the send if the target static handler is null.
                    if (splashscreen) {
                        Message msg = new Message();
                        msg.what = CANDY_netcode.SplashAct;
                        splashscreen = false;
                        if (handler != null) {
                            handler.sendMessage(msg);
                        }
                    } else if (startbtn) {
                        Message msg = new Message();
                        msg.what = CANDY_netcode.StartAct;
                        startbtn = false;
                        if (CANDY_MainScreeenActivity.handler != null) {
                            CANDY_MainScreeenActivity.handler.sendMessage(msg);
                        }
                    } else if (lettostartbtn) {

                        Message msg = new Message();
                        msg.what = CANDY_netcode.Letstart;
                        lettostartbtn = false;
                        if (CANDY_MaleFemaleActivity.handler != null) {
                            CANDY_MaleFemaleActivity.handler.sendMessage(msg);
                        }

                    } else if (disconnectbtn) {
                        Message msg = new Message();
                        msg.what = CANDY_netcode.Disconn;
                        disconnectbtn = false;
                        if (CANDY_Call_Fragment.handler != null) {
                            CANDY_Call_Fragment.handler.sendMessage(msg);
                        }
                    }
                    // Reloads after every dismissal, whether or not any flag matched, so the
                    // shared ad is ready for the next screen.
                    LoadAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });

            interstitialAd.loadAd();
        }
        LoadAd();
    }

    /**
     * Does nothing until LoadAdsfacebook has created the static ad.
     */
    public void LoadAd() {
        if (interstitialAd != null) {
            interstitialAd.loadAd();
        }
    }

    /**
     * Created during onCreate, so it runs on the main looper. Every message code other than
     * SplashAct is ignored.
     */
    private void InitHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                if (what == CANDY_netcode.SplashAct) {
                    startActivity(new Intent(CANDY_ProgressbarActivity.this, CANDY_MainScreeenActivity.class));
                    finish();
                }
            }
        };
    }


    @Override
    protected void onDestroy() {
        // Closes the dialog before the window goes away, so it is not left attached to a destroyed
        // activity.
        if (showAds != null && showAds.isShowing()) {
            showAds.dismiss();
            showAds = null;
        }
        super.onDestroy();
    }
}
