package alrera.clockmaster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import alrera.clockmaster.R;
import alrera.clockmaster.Start_Activity;

/**
 * Shows the splash layout full screen for four seconds, then opens Start_Activity and closes
 * itself.
 */
public class SplashScreen extends AppCompatActivity {
    private InterstitialAd interstitialAdFB;
    private final Handler handler = new Handler();
    private Runnable openStart;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // Registers the device id from resources as an ad test device.
        AdSettings.addTestDevice(getResources().getString(R.string.device_id));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The 4000 ms delay also gives the interstitial requested in onResume time to load.
        openStart = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashScreen.this, Start_Activity.class);
                startActivity(intent);
                finish();
                showFBInterstitial();
            }
        };
        handler.postDelayed(openStart, 4000);
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // The user came back after leaving: the splash shows its four seconds again.
        handler.postDelayed(openStart, 4000);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Every resume builds a new InterstitialAd; the previous one is destroyed.
        loadFBInterstitialAd();
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the splash (back or home) withdraws the pending start; onRestart posts it again.
        handler.removeCallbacks(openStart);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (interstitialAdFB != null) {
            interstitialAdFB.destroy();
        }
    }

    private void loadFBInterstitialAd() {
        if (interstitialAdFB != null) {
            interstitialAdFB.destroy();
        }
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The splash has finished once its ad shows, so nothing is loaded for it again.
                if (!isFinishing()) {
                    interstitialAdFB.loadAd();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {}

            @Override
            public void onAdLoaded(Ad ad) {}

            @Override
            public void onError(Ad ad, AdError adError) {}

            @Override
            public void onInterstitialDisplayed(Ad ad) {}

            @Override
            public void onLoggingImpression(Ad ad) {
            }

        });

        // 加载广告
        interstitialAdFB.loadAd();
    }
    private void showFBInterstitial(){
        // Shows only an ad that has finished loading. Otherwise the splash closes without one.
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()){
            interstitialAdFB.show();
        }
    }

}
