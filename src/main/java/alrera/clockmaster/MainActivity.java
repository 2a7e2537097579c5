/*
 * Main screen: hosts four tab fragments (alarm, calendar, discovery, settings) in one container,
 * switched by EntranceController, which hides the current fragment and shows or adds the target in
 * one transaction. onCreate sets up config, dimensions, EventBus, ads and welcome alarms, then
 * recovers fragments after recreation or opens the alarm tab, and reports analytics. Launch
 * intents, first and later, may route to the alarm or settings tab. An AdMob interstitial is tried
 * on each tab switch and back press and reloaded after closing. A Facebook interstitial is
 * recreated on every resume and shown three seconds later until first dismissed.
 */
package alrera.clockmaster;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import alrera.clockmaster.activity.BaseActivity;
import alrera.clockmaster.common.analytics.Analytics;
import alrera.clockmaster.common.utils.DimensionUtils;
import alrera.clockmaster.config.CommonConfig;
import alrera.clockmaster.database.AlarmInfoManager;
import alrera.clockmaster.database.proto.AlarmType;
import alrera.clockmaster.function.alarm.AlarmActivity;
import alrera.clockmaster.function.main.CalenderFragment;
import alrera.clockmaster.function.main.DiscoveryFragment;
import alrera.clockmaster.function.main.SettingFragment;
import alrera.clockmaster.function.main.alarm.AlarmFragment;
import alrera.clockmaster.function.main.alarm.WelcomeInitial;
import alrera.clockmaster.proto.AlarmStartMessage;
import alrera.clockmaster.proto.AttentionDialogMessage;
import alrera.clockmaster.utils.LanguageUtils;
import alrera.clockmaster.utils.NotifyUtils;
import alrera.clockmaster.utils.WidgetUtils;
import alrera.clockmaster.view.AttentionDialog;
import alrera.clockmaster.widget.AppWidgetService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity {
    /**
     * Intent extra naming where the activity was opened from; the codes below are sent as the
     * "source" param of "enter_source", and a missing or empty value counts as "0".
     */
    public static final String ENTER_MAIN_SOURCE = "enter_main_source";
    public static final String ENTER_MAIN_FROM_ICON = "0";
    public static final String ENTER_MAIN_FROM_NOTIFICATION = "1";
    public static final String ENTER_MAIN_FROM_WIDGET = "2";
    public static final String ENTER_MAIN_FROM_LOCKSCREEN = "3";
    public static final String ENTER_MAIN_FROM_CHARGING = "4";


    /**
     * Drives the bottom entrance bar and the fragment switching; built in onCreate before any
     * restore or routing uses it.
     */
    private EntranceController mEntranceController;

    /**
     * Fragment now shown; toFragment hides it before showing the next one, and it stays null until
     * the first switch or a restore.
     */
    private Fragment mSelectFragment;

    /**
     * Tab fragments are created lazily on first visit, or found again by class-name tag in
     * restoreFragment, and then reused through show/hide.
     */
    private Fragment mAlarmFragment;

    private Fragment mCalenderFragment;

    private Fragment mDiscoveryFragment;

    private Fragment mSettingFragment;
    private CommonConfig mConfig;
    /**
     * Static, so once the first Facebook interstitial is dismissed it stays false for the rest of
     * the process and later posts of fbShowRunnable show nothing.
     */
    public static boolean fbshow = true;
    /**
     * Shared by all instances: onResume posts fbShowRunnable, while onPause and the dismiss
     * callback remove it.
     */
    public static Handler fbShowHandler = new Handler();
    public static Runnable fbShowRunnable = new Runnable() {
        public void run() {
            if (fbshow) {
                showFBInterstitial();
            }
        }
    };
    /**
     * Static so showFBInterstitial and showAdmobInterstitial can be called without an instance.
     */
    private static InterstitialAd interstitialAdFB;
    private static com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for sendLockScreenEvent.
        mConfig = new CommonConfig(this);
        // Fills the DimensionUtils values that sendDeviceInfo reads later in this method.
        DimensionUtils.initDimension(this);
        setContentView(R.layout.activity_main);
        // Unregistered in onDestroy; receives AttentionDialogMessage and AlarmStartMessage.
        EventBus.getDefault().register(this);
        // Must be set before loadAdmobAd, which loads into this static field.
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();
        /**
         * Initialize banner ad
         */
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        LanguageUtils.initLanguage(this);
        // Runs before sendClockCountEvent, so the counts on a first launch include the welcome
        // alarms.
        initWelcomeData();
        // Must exist before the restore, routing and analytics calls below, all of which use it.
        mEntranceController = new EntranceController(findViewById(R.id.entrance_container));
        // After recreation the fragment manager already holds the old fragments, so they are
        // looked up by tag instead of adding new copies.
        if (savedInstanceState != null) {
            restoreFragment();
        } else {
            mEntranceController.toAlarmPage();
        }
        sendClockCountEvent();
        sendDeviceInfo();
        NotifyUtils.showNotifyTool(this);
        startWidgetService();
        // Order matters: analyticsSource may open the alarm tab, and stepToSettingPage, run after
        // it, may then switch to settings.
        analyticsSource(getIntent());
        sendLockScreenEvent();
        stepToSettingPage(getIntent());
    }

    private void startWidgetService() {
        // Widget refresh and timer only run when at least one widget exists.
        if (CommonConfig.getInstance(this).getWidgetNumber() >= 1) {
            WidgetUtils.sendUpdateWidgetBroadcast(this);
            AppWidgetService.restartTimer(this);
        }
    }

    /**
     * A non-empty "notify_source" extra jumps to the alarm tab and sends an event named by that
     * value; every non-null intent also reports an "enter_source", e.g. no ENTER_MAIN_SOURCE extra
     * sends source "0".
     */
    private void analyticsSource(Intent intent) {
        if (intent != null) {
            String value = intent.getStringExtra("notify_source");
            if (!TextUtils.isEmpty(value)) {
                // Marks the alarm button as selected so the bar matches the page shown next.
                mEntranceController.selectEntrance(mEntranceController.alarmEntrance);
                mEntranceController.toAlarmPage();
                Analytics.getEventSender(value).sendEvent();
            }

            String enterSource = intent.getStringExtra(ENTER_MAIN_SOURCE);
            if (TextUtils.isEmpty(enterSource)) {
                enterSource = ENTER_MAIN_FROM_ICON;
            }
            Analytics.getEventSender("enter_source").addParam("source", enterSource).sendEvent();

        }
    }

    /**
     * The "step_to_setting_page" extra, default false, selects the settings button and shows that
     * tab.
     */
    private void stepToSettingPage(Intent intent) {
        if (intent != null) {
            boolean isStepToSettingPage = intent.getBooleanExtra("step_to_setting_page", false);
            if (isStepToSettingPage) {
                if (mEntranceController != null) {
                    mEntranceController.selectSettingEntrance();
                    mEntranceController.toSettingFragment();
                }
            }
        }
    }

    /**
     * Intents delivered to the running activity get the same analytics and routing as the launch
     * intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        analyticsSource(intent);
        stepToSettingPage(intent);
    }

    private void sendClockCountEvent() {
        // One query per alarm type; each list size is that type's alarm count.
        int customCounts = AlarmInfoManager.getInstance().getAllAlarmDbInfo(AlarmType.CUSTOM).size();
        int sleepCounts = AlarmInfoManager.getInstance().getAllAlarmDbInfo(AlarmType.SLEEP).size();
        int wakeCounts = AlarmInfoManager.getInstance().getAllAlarmDbInfo(AlarmType.WAKE).size();
        int scheduleCounts = AlarmInfoManager.getInstance().getAllAlarmDbInfo(AlarmType.SCHEDULE).size();
        int drinkCounts = AlarmInfoManager.getInstance().getAllAlarmDbInfo(AlarmType.DRINK).size();
        int makeMedicineCounts = AlarmInfoManager.getInstance().getAllAlarmDbInfo(AlarmType.MEDICINE).size();
        int birthdayCounts = AlarmInfoManager.getInstance().getAllAlarmDbInfo(AlarmType.BIRTHDAY).size();
        int anniversaryCounts = AlarmInfoManager.getInstance().getAllAlarmDbInfo(AlarmType.ANNIVERSARY).size();
        int drivingCounts = AlarmInfoManager.getInstance().getAllAlarmDbInfo(AlarmType.DRIVE_ANNUAL_INSPECTION).size();

        // Param names differ from type names: WAKE goes as getup_count, MEDICINE as
        // make_medicine_count and DRIVE_ANNUAL_INSPECTION as driving_count.
        Analytics.getEventSender("clock_count")
                .addParam("getup_count", wakeCounts)
                .addParam("sleep_count", sleepCounts)
                .addParam("custom_count", customCounts)
                .addParam("schedule_count", scheduleCounts)
                .addParam("drink_count", drinkCounts)
                .addParam("make_medicine_count", makeMedicineCounts)
                .addParam("birthday_count", birthdayCounts)
                .addParam("anniversary_count", anniversaryCounts)
                .addParam("driving_count", drivingCounts)
                .sendEvent();
    }

    private void sendDeviceInfo() {
        Analytics.getEventSender("device_info")
                .addParam("resolution", DimensionUtils.HEIGHT_PIXELS + "x" + DimensionUtils.WIDTH_PIXELS)
                .sendEvent();
    }

    private void sendLockScreenEvent() {
        Analytics.getEventSender("settings_lock_screen_stay")
                .addParam("state", mConfig.isLockScreenOpen() ? "1" : "0").sendEvent();
    }

    private void initWelcomeData() {
        CommonConfig config = new CommonConfig(this);
        // The flag is cleared before the alarms are added, so the welcome alarms are seeded only
        // on the first run.
        if (config.firstInstall()) {
            config.setFirstInstall(false);
            AlarmInfoManager.getInstance().addAlarmInfo(WelcomeInitial.getWelcomeInfos(this));
        }
    }

    /**
     * Recovers the tab fragments by the class-name tags toFragment gave them and picks the first
     * visible one in the order alarm, calendar, discovery, settings; if none is visible,
     * mSelectFragment stays null and the bar keeps the alarm button from init.
     */
    private void restoreFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        mAlarmFragment = fragmentManager.findFragmentByTag(AlarmFragment.class.getName());
        mCalenderFragment = fragmentManager.findFragmentByTag(CalenderFragment.class.getName());
        mDiscoveryFragment = fragmentManager.findFragmentByTag(DiscoveryFragment.class.getName());
        mSettingFragment = fragmentManager.findFragmentByTag(SettingFragment.class.getName());

        // A fragment counts as the current tab only when it exists and is not hidden.
        if (mAlarmFragment != null && !mAlarmFragment.isHidden()) {
            mSelectFragment = mAlarmFragment;
            mEntranceController.selectAlarmEntrance();
        } else if (mCalenderFragment != null && !mCalenderFragment.isHidden()) {
            mSelectFragment = mCalenderFragment;
            mEntranceController.selectCalendarEntrance();
        } else if (mDiscoveryFragment != null && !mDiscoveryFragment.isHidden()) {
            mSelectFragment = mDiscoveryFragment;
            mEntranceController.selectDiscoveryEntrance();
            mEntranceController.toFragment(mSelectFragment, true);
        } else if (mSettingFragment != null && !mSettingFragment.isHidden()) {
            mSelectFragment = mSettingFragment;
            mEntranceController.selectSettingEntrance();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Releases the banner set up in onCreate.
        mAdView.destroy();
        // The static field would otherwise keep this activity after it is gone.
        if (interstitialAdFB != null) {
            interstitialAdFB.destroy();
            interstitialAdFB = null;
        }
    }

    @Subscribe
    public void showAttentionDialog(AttentionDialogMessage message) {
        // The count is stored in CommonConfig and raised by one before each dialog is shown.
        int count = CommonConfig.getInstance(this).getAttentionDialogCount();
        CommonConfig.getInstance(this).setAttentionDialogCount(count + 1);
        AttentionDialog dialog = new AttentionDialog(this);
        dialog.showDialog();
    }

    @Subscribe
    public void onStartAct(AlarmStartMessage message) {
        // Opens AlarmActivity for the alarm whose id the message carries, passed as "alarm_id".
        Intent intent = new Intent(this, AlarmActivity.class);
        intent.putExtra("alarm_id", message.getId());
        startActivity(intent);
    }

    /**
     * Handles the four bottom buttons; the selected one is disabled, so it takes no clicks until
     * another tab is chosen.
     */
    class EntranceController implements View.OnClickListener {

        private View mEntranceContainer;

        private View alarmEntrance;
        private View calendarEntrance;
        private View discoverEntrance;
        private View settingEntrance;

        private View lastSelectEntrance;

        public EntranceController(View entranceContainer) {
            mEntranceContainer = entranceContainer;
            init();
        }

        private void init() {
            alarmEntrance = mEntranceContainer.findViewById(R.id.alarm_entrance);
            // Alarm starts as the selected button, matching the alarm tab opened on a fresh start.
            lastSelectEntrance = alarmEntrance;
            alarmEntrance.setEnabled(false);
            calendarEntrance = mEntranceContainer.findViewById(R.id.calendar_entrance);
            discoverEntrance = mEntranceContainer.findViewById(R.id.discovery_entrance);
            settingEntrance = mEntranceContainer.findViewById(R.id.setting_entrance);

            alarmEntrance.setOnClickListener(this);
            calendarEntrance.setOnClickListener(this);
            discoverEntrance.setOnClickListener(this);
            settingEntrance.setOnClickListener(this);
            mEntranceContainer.setBackgroundColor(getResources().getColor(R.color.black));
        }

        @Override
        public void onClick(View view) {
            // Selection is updated before the page switches and before the event is sent.
            selectEntrance(view);
            switch (view.getId()) {
                case R.id.alarm_entrance:
                    Analytics.getEventSender("view_clock_click").sendEvent();
                    toAlarmPage();
                    break;
                case R.id.calendar_entrance:
                    Analytics.getEventSender("view_calendar_click").sendEvent();
                    toCalenderPage();
                    break;
                case R.id.discovery_entrance:
                    Analytics.getEventSender("view_discover_click").sendEvent();
                    toDiscoveryFragment();
                    break;
                case R.id.setting_entrance:
                    Analytics.getEventSender("view_setting_click").sendEvent();
                    toSettingFragment();
                    break;
            }
        }

        /**
         * Re-enables the previous button and disables the new one; passing the current button
         * again leaves it disabled.
         */
        private void selectEntrance(View newSelectEntrance) {
            lastSelectEntrance.setEnabled(true);
            newSelectEntrance.setEnabled(false);
            lastSelectEntrance = newSelectEntrance;
        }

        public void selectAlarmEntrance() {
            selectEntrance(alarmEntrance);
        }

        public void selectCalendarEntrance() {
            selectEntrance(calendarEntrance);
        }

        public void selectDiscoveryEntrance() {
            selectEntrance(discoverEntrance);
        }

        public void selectSettingEntrance() {
            selectEntrance(settingEntrance);
        }

        /**
         * Tries the AdMob interstitial, shown only if loaded, then adds a new fragment on first
         * visit or shows the cached one later; the three other tab methods follow the same
         * pattern.
         */
        private void toAlarmPage() {
            showAdmobInterstitial();
            if (mAlarmFragment == null) {
                mAlarmFragment = new AlarmFragment();
                toFragment(mAlarmFragment, false);
            } else {
                toFragment(mAlarmFragment, true);
            }
        }

        private void toCalenderPage() {
            showAdmobInterstitial();
            if (mCalenderFragment == null) {
                mCalenderFragment = new CalenderFragment();
                toFragment(mCalenderFragment, false);
            } else {
                toFragment(mCalenderFragment, true);
            }
        }

        private void toDiscoveryFragment() {
            showAdmobInterstitial();
            if (mDiscoveryFragment == null) {
                mDiscoveryFragment = new DiscoveryFragment();
                toFragment(mDiscoveryFragment, false);
            } else {
                toFragment(mDiscoveryFragment, true);
            }
        }

        private void toSettingFragment() {
            showAdmobInterstitial();
            if (mSettingFragment == null) {
                mSettingFragment = new SettingFragment();
                toFragment(mSettingFragment, false);
            } else {
                toFragment(mSettingFragment, true);
            }
        }

        /**
         * One transaction hides the current fragment and either shows the target or adds it with
         * its class name as tag, which restoreFragment relies on; commitAllowingStateLoss does not
         * throw after state is saved but may lose the change on restore.
         */
        private void toFragment(@NonNull Fragment targetFragment, boolean isShow) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (mSelectFragment != null) {
                fragmentTransaction.hide(mSelectFragment);
            }
            if (isShow) {
                fragmentTransaction.show(targetFragment);
            } else {
                fragmentTransaction.add(R.id.fragment_container, targetFragment, targetFragment.getClass().getName());
            }
            fragmentTransaction.commitAllowingStateLoss();
            // Updated right away, though the commit runs later on the main thread.
            mSelectFragment = targetFragment;
        }

    }

    /**
     * Creates and loads the Facebook interstitial; it is loaded again after the user dismisses it.
     */
    private void loadFBInterstitialAd() {

        // A new ad object is created on each onResume; the previous one is destroyed.
        if (interstitialAdFB != null) {
            interstitialAdFB.destroy();
        }
        // Placement id comes from a string resource.
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));


        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {


                // Being static, this stops every later post of fbShowRunnable in this process from
                // showing anything.
                fbshow = false;
                if (interstitialAdFB != null) {
                    // Reloads the same object after dismissal.
                    interstitialAdFB.loadAd();
                }
                // Drops any show still queued on the handler.
                fbShowHandler.removeCallbacks(fbShowRunnable);

            }

            @Override
            public void onError(Ad ad, AdError adError) {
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
        });

        // Loading runs asynchronously; a show happens only if it has finished by the time
        // fbShowRunnable runs.
        interstitialAdFB.loadAd();

    }

    /**
     * Shows the Facebook interstitial only if it exists and has been loaded.
     */
    public static void showFBInterstitial() {
        // If the ad is missing or not yet loaded, nothing is shown and nothing is retried.
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh ad is loaded on each resume and a show is queued 3000 ms later; a load slower
        // than that gives no show on this resume.
        loadFBInterstitialAd();
        fbShowHandler.postDelayed(fbShowRunnable, 3000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen withdraws the pending show; the next resume posts it again.
        fbShowHandler.removeCallbacks(fbShowRunnable);
    }


    /**
     * Creates the Admob full screen ad, which is loaded again after it is closed
     */
    private com.google.android.gms.ads.InterstitialAd createAdmobFullAd() {

        com.google.android.gms.ads.InterstitialAd newFullAdmob = new com.google.android.gms.ads.InterstitialAd(this);
        // Ad unit id comes from a string resource.
        newFullAdmob.setAdUnitId(getString(R.string.interstitial_full_screen));

        newFullAdmob.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
                // Requests a new ad after closing, so the next showAdmobInterstitial has one
                // ready.
                loadAdmobAd();
            }

            @Override
            public void onAdOpened() {

            }
        });
        return newFullAdmob;
    }


    private void loadAdmobAd() {
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        // Needs mInterstitialAdMob already set, as onCreate does before calling this.
        mInterstitialAdMob.loadAd(interstitialRequest);
    }

    /**
     * Public for ad display in other classes
     */
    public static void showAdmobInterstitial() {
        // Null until onCreate creates it; an ad still loading is skipped, not waited for.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    @Override
    public void onBackPressed() {
        // The ad is tried after the default back handling, which may already be finishing the
        // activity.
        super.onBackPressed();
        showAdmobInterstitial();
    }
}
