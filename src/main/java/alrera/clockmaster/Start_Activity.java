/*
 * Runs a start screen with two image buttons that open the clock and timer screens, a horizontal
 * row of other apps built from a server JSON list, and several ads. The app list is cached in
 * preferences together with the time it was fetched. setAppInList uses the age of that time and
 * the network state to choose between showing the cache through showMoreApps and fetching again
 * through callApiForApplist. On success, that fetch stores the response and the time, then calls
 * setAppInList again. onCreate starts the AdMob interstitial and the Facebook native ad, onResume
 * recreates the Facebook interstitial, and onDestroy releases the Facebook ads.
 */
package alrera.clockmaster;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import alrera.clockmaster.App_Adapter.AppList_Adapter_splash1;
import alrera.clockmaster.Subfile.Glob;
import alrera.clockmaster.TokanData.CallAPI;
import alrera.clockmaster.TokanData.PreferencesUtils;
import alrera.clockmaster.common.TimeMillions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Start_Activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created only when the device is online; onAdLoaded reads its texts and images, and onDestroy
     * destroys it if it was created.
     */
    private NativeAd nativeAd;
    private LinearLayout adViewLayout;
    public RecyclerView app_list;
    private PreferencesUtils pref;
    /**
     * Milliseconds between now and the stored fetch time; setAppInList turns it into totalHours,
     * which decides whether to refetch.
     */
    private long diffMills = 0;
    private int totalHours;
    private boolean dataAvailable = false;
    /**
     * Set by the first successful fetch, so an empty "data" array in the cache does not start a
     * second fetch and then loop through setAppInList forever.
     */
    private boolean isAlreadyCall=false;

    /**
     * These lists are static, so they outlive this activity instance. The three app lists are
     * handed to the adapter as they are, which means clearing and refilling them in showMoreApps
     * changes what the adapter holds.
     */
    public static ArrayList<String> mResults = new ArrayList<String>();
    public static ArrayList<String> listUrl = new ArrayList<>();
    public static ArrayList<String> listName = new ArrayList<>();
    public static ArrayList<String> listIcon = new ArrayList<>();
    LinearLayout bannerLayout;
    private LinearLayout banner_layout;
    LinearLayout nativeAdContainer;

    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;
    private InterstitialAd interstitialAdFB;


    ImageView startClock, startTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // The AdMob interstitial is created and starts loading here. This activity never calls
        // showAdmobInterstitial, so the loaded ad is only held.
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();


        mResults.clear();
        // pref must be set before setAppInList runs, because both the stored time and the cached
        // JSON are read through it.
        pref = PreferencesUtils.getInstance(this);
        bindview();
        loadFbNativeAd();
        setAppInList();


    }

    private void bindview() {


        app_list = findViewById(R.id.grid_More_Apps);
        // A grid with one span in horizontal orientation lays the app icons out as a single
        // scrolling row.
        GridLayoutManager manager = new GridLayoutManager(this, 1, LinearLayoutManager.HORIZONTAL, false);
        app_list.setLayoutManager(manager);


        startClock = findViewById(R.id.start);
        startClock.setOnClickListener(this);
        startTimer = findViewById(R.id.start1);
        startTimer.setOnClickListener(this);

    }

    private void loadFbNativeAd() {
        //load facebook native ad
        banner_layout = findViewById(R.id.banner_layout);
        nativeAdContainer = findViewById(R.id.native_ad_container);

        //Checking for Internet connection
        if (isOnline()) {
            //Show facebook native ad
            banner_layout.setVisibility(View.INVISIBLE);
            nativeAdContainer.setVisibility(View.VISIBLE);

            nativeAd = new NativeAd(this, getString(R.string.native_fb));
            nativeAd.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Custom layout for the native ad
                    LayoutInflater inflater = LayoutInflater.from(Start_Activity.this);

                    // The ad layout is inflated without attaching (false) and then added by hand,
                    // so the container gets exactly one child for each successful load.
                    adViewLayout = (LinearLayout) inflater.inflate(R.layout.ad_unit,
                            nativeAdContainer, false);
                    nativeAdContainer.addView(adViewLayout);

                    ImageView nativeAdIcon = adViewLayout.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = adViewLayout.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = adViewLayout.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = adViewLayout.findViewById(R.id.native_ad_social_context);
                    TextView nativeAdBody = adViewLayout.findViewById(R.id.native_ad_body);
                    Button nativeAdCallToAction = adViewLayout.findViewById(R.id.native_ad_call_to_action);

                    // Setting the Text
                    nativeAdTitle.setText(nativeAd.getAdTitle());
                    nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                    nativeAdBody.setText(nativeAd.getAdBody());
                    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                    // Downloading and setting the ad icon.
                    NativeAd.Image adIcon = nativeAd.getAdIcon();
                    NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                    nativeAdMedia.setNativeAd(nativeAd);

                    // Add adChoices icon
                    LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                    AdChoicesView adChoicesView = new AdChoicesView(Start_Activity.this, nativeAd, true);
                    adChoicesContainer.addView(adChoicesView);

                    // Register the Title and CTA button to listen for clicks.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    // Only the title and call-to-action button take clicks on the ad; the icon,
                    // media and body stay passive.
                    nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });

            nativeAd.loadAd();


        } else {
            banner_layout.setVisibility(View.VISIBLE);
            nativeAdContainer.setVisibility(View.GONE);
        }
    }


    private void setAppInList() {
        Calendar c = Calendar.getInstance();
        // This pattern must match the one in setTimeForApp, because the stored string is parsed
        // back with it. Its precision is to the second.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String formattedDate = simpleDateFormat.format(c.getTime());
        String oldformattedDate = pref.getPrefString("time_of_get_app_splash");


        try {
            //Dates to compare
            Date CurrentDate = simpleDateFormat.parse(formattedDate);
            // If the stored value cannot be parsed, the exception is caught below and totalHours
            // becomes 0. That chooses the cached path, and showMoreApps then fetches when the
            // cache is empty.
            Date FinalDate = simpleDateFormat.parse(oldformattedDate);

            //Calculate the difference between the dates in hours
            diffMills = CurrentDate.getTime() - FinalDate.getTime();
            // Integer division truncates toward zero. For example, a stored time of 10:00:00 and a
            // current time of 17:30:00 give 7.5 hours, which becomes 7, so the list is refetched
            // when online.
            totalHours = (int) (diffMills / TimeMillions.HOUR_MILLIONS);

        } catch (Exception e) {
            e.printStackTrace();
            totalHours = 0;

        }


        // The cache is used when it is less than 6 hours old. A negative difference, such as from
        // a clock set back, falls to the else branch and refetches when online. Offline, the cache
        // is shown whatever its age.
        if (totalHours>=0 && totalHours<6){
            showMoreApps();
        } else {
            if (isOnline()) {
                callApiForApplist();
            }else{
                showMoreApps();
            }

        }
    }

    public boolean isOnline() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting also counts as online here.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }


    /*
     * show the cached app list, fetching it when missing
     * */
    private void showMoreApps() {
        // A missing or empty cache goes straight to a fetch in the final else branch.
        String jsonString = pref.getPrefString("splash1_json");
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(jsonString);


                // optString with no default gives an empty string for an absent key, so Glob keeps
                // its earlier link unless the server sends a non-empty one.
                if (jsonObject.optString("ac_link") != null && !TextUtils.isEmpty(jsonObject.optString("ac_link"))
                ) {
                    Glob.acc_link = jsonObject.optString("ac_link");
                }

                if (jsonObject.optString("privacy_link") != null && !TextUtils.isEmpty(jsonObject.optString("privacy_link"))
                ) {
                    Glob.privacy_link = jsonObject.optString("privacy_link");
                }

                // getJSONArray and the getString calls below throw when a key is missing. The
                // catch then abandons the rest of the parse, which can leave the cleared lists
                // partly filled and the adapter not set.
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                if (jsonArray.length() != 0) {
                    dataAvailable = true;
                    // The lists are cleared only once the array is known to be non-empty, so an
                    // empty response leaves the earlier entries in place.
                    listIcon.clear();
                    listName.clear();
                    listUrl.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject appObject = jsonArray.getJSONObject(i);


                        String strName = appObject.getString("application_name");
                        String strLink = appObject.getString("application_link");
                        String strIcon = appObject.getString("icon");

                        System.out.println("photo_name -" + strName);
                        System.out.println("photo_link -" + strLink);
                        System.out.println("photo_icon -" + strIcon);

                        Log.e(" data ", "photo_name -" + strName);
                        Log.e(" data ", "photo_link -" + strLink);
                        Log.e(" data ", "photo_icon -" + strIcon);

                        // Only the icon file name comes from the server; the images folder is
                        // under the app server's base URL.
                        listIcon.add(Glob.baseUrl() + "images/" + strIcon);
                        listName.add(strName);
                        listUrl.add(strLink);
                    }

                    final AppList_Adapter_splash1 adapterApp = new AppList_Adapter_splash1(this,
                            listUrl, listIcon, listName);

                    // This path is also reached from the fetch's success callback through
                    // setAppInList, which may run off the main thread. The adapter is therefore
                    // attached on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            app_list.setAdapter(adapterApp);
                        }
                    });
                } else {
                    // After a successful fetch, setAppInList comes back here with an age of about
                    // 0 hours. If the server's array is empty, isAlreadyCall stops a further
                    // request.
                    if (!isAlreadyCall){
                        callApiForApplist();
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {

            callApiForApplist();
        }
    }

    /*
     * rest api for show data
     * */
    private void callApiForApplist() {
        // The request runs on a new thread, keeping the network call off the main thread. The
        // callbacks then continue from whichever thread CallAPI uses.
        Thread thread = new Thread(new Runnable() {
            @SuppressLint("DefaultLocale")
            @Override
            public void run() {
                CallAPI.callGet("", "splash_16/" + Glob.appID, false,
                        new CallAPI.ResultCallBack() {
                            @Override
                            public void onSuccess(int code, String responseString) {
                                // The flag is set first, so the setAppInList call below cannot
                                // trigger another fetch on an empty data array.
                                isAlreadyCall=true;
                                System.out.println("Response-" + responseString);
                                System.out.println("Code-" + code);
                                // Order matters here: the JSON and the timestamp are stored before
                                // setAppInList runs. It then finds a fresh time, takes the cached
                                // branch and shows the new list.
                                pref.setPrefString("splash1_json", responseString);
                                setTimeForApp();
                                setAppInList();
                            }

                            // On failure or cancellation nothing is stored. The list stays empty
                            // or shows the old entries, and the next launch tries again.
                            @Override
                            public void onFailure(int code, String responseString) {

                            }

                            @Override
                            public void onCancelled() {

                            }
                        });
            }
        });
        thread.start();
    }
    void setTimeForApp() {
        Calendar c = Calendar.getInstance();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String formattedDate = simpleDateFormat.format(c.getTime());
        // The current time is saved under the key that setAppInList reads. This resets the 6-hour
        // window, counted from the moment of the successful fetch.
        pref.setPrefString("time_of_get_app_splash", formattedDate);
    }



    @Override
    public void onClick(View view) {
        // Each of the two buttons opens its own screen. The second target is the MainActivity in
        // the Timer_Stopwatch package, not this package's MainActivity.
        switch (view.getId()) {
            case R.id.start:
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.start1:
                startActivity(new Intent(this, alrera.clockmaster.Timer_Stopwatch.activities.MainActivity.class));
                break;
        }
    }

    // ADS

    private com.google.android.gms.ads.InterstitialAd createAdmobFullAd(){
        com.google.android.gms.ads.InterstitialAd admobFullAdAdmob = new com.google.android.gms.ads.InterstitialAd(this);
        admobFullAdAdmob.setAdUnitId(getString(R.string.interstitial_full_screen));
        admobFullAdAdmob.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {
                // The next interstitial is requested as soon as one closes, so a loaded ad is
                // ready for the next show call.
                loadAdmobAd();
            }

        });
        return admobFullAdAdmob;
    }
    private void loadAdmobAd(){
        AdRequest adRequest = new AdRequest.Builder().build();
        // Load ads into Interstitial Ads
        mInterstitialAdMob.loadAd(adRequest);
    }
    private void showAdmobInterstitial(){
        // Nothing is shown until an ad has finished loading, so a call made too early does
        // nothing.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }
    private void loadFBInterstitialAd(){
        // The old instance is destroyed before it is replaced, so repeated resumes do not leave
        // earlier interstitials loaded and unreleased.
        if (interstitialAdFB != null) {
            interstitialAdFB.destroy();
        }
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        // Set listeners for the Interstitial Ad
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                interstitialAdFB.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

        });
        interstitialAdFB.loadAd();

    }
    private void showFBInterstitial(){
        // This only shows the ad after onAdLoaded has fired. Otherwise the call does nothing.
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume creates a new Facebook interstitial and starts loading it, destroying the
        // previous instance.
        loadFBInterstitialAd();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both Facebook ads are destroyed here. The AdMob interstitial is not released in this
        // method.
        if (interstitialAdFB != null) {
            interstitialAdFB.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }
}
