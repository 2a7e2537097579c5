package alrera.clockmaster.Timer_Stopwatch.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import alrera.clockmaster.R;
import alrera.clockmaster.Timer_Stopwatch.fragments.SplashFragment;

/**
 * Hosts the stopwatch fragments in one container: the splash first, which hands on to MainFragment.
 */
public class MainActivity extends AppCompatActivity {

    private static InterstitialAd mInterstitialAdMob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stopwatch_main);
        setSupportActionBar((Toolbar) findViewById(R.id.id_toolbar));

        mInterstitialAdMob = new InterstitialAd(this);
        mInterstitialAdMob.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAdMob.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Reloads after closing so the next show has an ad ready.
                loadAdmobAd();
            }
        });
        loadAdmobAd();

        // After recreation the fragment manager restores the shown fragment itself.
        if (savedInstanceState == null) {
            showFragment(SplashFragment.newInstance());
        }
    }

    public void showFragment(Fragment fragment) {
        // The splash calls this from a delayed post, which may come after the state is saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commitAllowingStateLoss();
    }

    private static void loadAdmobAd() {
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }

    public static void showAdmobInterstitial() {
        // Does nothing when the ad is missing or not yet loaded.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }
}
