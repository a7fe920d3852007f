package com.ixlefen.livevideochat.videocall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Male/female screen. Its "let's start" button shows the Facebook interstitial when one is
 * loaded, and opens the call screen when the ad is dismissed (Letstart); without an ad it opens it
 * at once.
 */
public class CANDY_MaleFemaleActivity extends AppCompatActivity {
    /**
     * Static and replaced on each onCreate, so only the latest screen receives Letstart.
     */
    public static Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.candy_activity_male_female);
        InitHandler();
        findViewById(R.id.lettostartbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null until the splash has created the ad.
                if (CANDY_ProgressbarActivity.interstitialAd != null && CANDY_ProgressbarActivity.interstitialAd.isAdLoaded()) {
                    // Set before show so the dismissal knows to open the call from here.
                    CANDY_ProgressbarActivity.lettostartbtn = true;
                    CANDY_ProgressbarActivity.interstitialAd.show();
                } else {
                    startActivity(new Intent(CANDY_MaleFemaleActivity.this, CANDY_CallActivity.class));
                }
            }
        });
    }

    private void InitHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == CANDY_netcode.Letstart) {
                    startActivity(new Intent(CANDY_MaleFemaleActivity.this, CANDY_CallActivity.class));
                }
            }
        };
    }
}
