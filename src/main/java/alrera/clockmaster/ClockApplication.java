/*
 * Process-wide startup: stores the application in a static field for getApplication, sets up the
 * alarm store, starts AlarmService, initializes analytics and registers a screen receiver.
 */
package alrera.clockmaster;

import android.app.Application;

import com.zalvilor.charge_protect.receiver.ScreenReceiver;

import alrera.clockmaster.common.analytics.Analytics;
import alrera.clockmaster.database.AlarmInfoManager;
import alrera.clockmaster.function.alarm.AlarmService;

public class ClockApplication extends Application{

    public static ClockApplication mApp;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so anything the later init calls trigger already gets a non-null
        // getApplication.
        mApp = this;
        AlarmInfoManager.getInstance().init(this);
        startAlive();
        Analytics.init(this);
        new ScreenReceiver().registerScreenReceiver(this);
    }

    public static Application getApplication() {
        return mApp;
    }

    private void startAlive() {
        AlarmService.start(getApplicationContext());
    }
}
