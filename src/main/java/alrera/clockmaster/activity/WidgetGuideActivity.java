/*
 * Shows the widget guide page, whose try-it-now button leaves for the launcher's home screen. On
 * each resume it loads a Facebook interstitial and tries to show it three seconds later. onResume
 * rebuilds the ad through loadFBInterstitialAd and posts runnable, and onPause withdraws the post.
 * runnable shows the ad only when it has loaded and fbshow is still true; after a dismissal fbshow
 * stays false, so this instance shows no further interstitial.
 */
package alrera.clockmaster.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import alrera.clockmaster.R;
import alrera.clockmaster.common.analytics.Analytics;

public class WidgetGuideActivity extends Activity {

    private InterstitialAd interstitialAdFB;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_guide);
        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.setIcon(R.drawable.rc_back_black);
            bar.setTitle(R.string.widget_page_title);
            bar.setHomeButtonEnabled(true);
        }
        // ACTION_MAIN with CATEGORY_HOME resolves to the launcher's home screen. The guide then
        // finishes, and the click event is sent last.
        findViewById(R.id.try_it_now).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // try it now action
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                startActivity(home);
                finish();
                Analytics.getEventSender("settings_widget_try_click").sendEvent();
            }
        });
    }

    /**
     * The action bar's home button, enabled in onCreate, closes the guide.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    Handler handler = new Handler();
    /**
     * Posted 3000 ms after each onResume. If the ad hasn't finished loading by then, it does
     * nothing and is not retried.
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
     * Destroys the ad from an earlier resume before creating a new one, so only the latest ad gets
     * the listener and loadAd.
     */
    private void loadFBInterstitialAd() {
        if (interstitialAdFB != null) {
            interstitialAdFB.destroy();
        }
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Clearing fbshow stops later resumes from showing another ad. The ad is reloaded
                // and any pending post is removed.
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
        // Shows nothing unless the ad in the field reports that it has loaded.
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
        // Releases the ad currently in the field; earlier ones were destroyed when
        // loadFBInterstitialAd replaced them.
        if (interstitialAdFB != null) {
            interstitialAdFB.destroy();
        }
    }
}
