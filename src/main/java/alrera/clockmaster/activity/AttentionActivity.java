/*
 * Shows the attention page with a back-arrow action bar. On each resume it loads a Facebook
 * interstitial ad and tries to show it three seconds later. onResume builds a fresh ad through
 * loadFBInterstitialAd and posts runnable on handler, and onPause withdraws that post. runnable
 * shows the ad only if it has finished loading and fbshow is still true. Once an ad is dismissed,
 * fbshow stays false, so this activity instance shows no further interstitial.
 */
package alrera.clockmaster.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.MenuItem;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import alrera.clockmaster.R;

public class AttentionActivity extends Activity {

    private InterstitialAd interstitialAdFB;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avtivity_attention);
        // getActionBar returns null when the theme has no framework action bar, so the icon and
        // title are set only when one exists.
        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.setIcon(R.drawable.rc_back_black);
            bar.setTitle(R.string.setting_item_attention);
            bar.setHomeButtonEnabled(true);
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home button enabled in onCreate closes the page.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    Handler handler = new Handler();
    /**
     * Runs on the main thread 3000 ms after each onResume. If the ad has not loaded by then,
     * showFBInterstitial does nothing and no retry is posted.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if(fbshow){
                showFBInterstitial();
            }
        }
    };
    boolean fbshow=true;
    /**
     * Destroys any ad left from an earlier resume before building a new one, so the field holds at
     * most one live InterstitialAd.
     */
    private void loadFBInterstitialAd() {
        if (interstitialAdFB != null) {
            interstitialAdFB.destroy();
        }
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Clearing fbshow stops later resumes from showing another ad. The reload keeps an
                // ad ready, and any post still pending is withdrawn.
                fbshow=false;
                interstitialAdFB.loadAd();
                handler.removeCallbacks(runnable);
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }


            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

        });

        // 加载广告
        interstitialAdFB.loadAd();
    }
    private void showFBInterstitial(){
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()){
            interstitialAdFB.show();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        loadFBInterstitialAd();
        handler.postDelayed(runnable,3000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the page withdraws the pending show; the next resume posts it again.
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (interstitialAdFB != null) {
            interstitialAdFB.destroy();
        }
    }
}
