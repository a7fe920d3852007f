package com.ixlefen.livevideochat.videocall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Main screen. Its start button shows the Facebook interstitial when one is loaded, and goes on
 * to CANDY_MaleFemaleActivity when the ad is dismissed (StartAct); without an ad it goes on at once.
 */
public class CANDY_MainScreeenActivity extends AppCompatActivity {
    /**
     * Static and replaced on each onCreate, so only the latest main screen receives StartAct.
     */
    public static Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.candy_activity_main_screeen);
        InitHandler();
        findViewById(R.id.startbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null until the splash has created the ad.
                if (CANDY_ProgressbarActivity.interstitialAd != null && CANDY_ProgressbarActivity.interstitialAd.isAdLoaded()) {
                    // Set before show so the dismissal knows to continue from this screen.
                    CANDY_ProgressbarActivity.startbtn = true;
                    CANDY_ProgressbarActivity.interstitialAd.show();
                } else {
                    startActivity(new Intent(CANDY_MainScreeenActivity.this, CANDY_MaleFemaleActivity.class));
                }
            }
        });
    }

    private void InitHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == CANDY_netcode.StartAct) {
                    startActivity(new Intent(CANDY_MainScreeenActivity.this, CANDY_MaleFemaleActivity.class));
                }
            }
        };
    }
}
