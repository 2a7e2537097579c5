/*
 * Sticky service that works to keep itself running. On creation it starts AlarmBackService and
 * schedules the periodic job on API 21 and above, then moves itself to the foreground. Below API
 * 18 it uses an empty notification. From 18 through 24 it posts a notification and starts
 * InnerService, which takes the same notification id and removes it after 100 ms. From API 25 on
 * it does not enter the foreground.
 */
package alrera.clockmaster.function.alive;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import alrera.clockmaster.R;
import alrera.clockmaster.common.utils.CommonLog;

public class BaseAlarmService extends Service {
    private static final String TAG = "AlarmService";
    /**
     * Shared by the outer service and InnerService. The cancel in InnerService clears the outer
     * notification only because both use this id.
     */
    private static final int NOTIFICATION_ID = 1001;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CommonLog.e(TAG, "onCreate");
        startDaemonService();
        setForeground();
    }

    private void setForeground() {
        if (Build.VERSION.SDK_INT < 18) {
            startForeground(NOTIFICATION_ID, new Notification());
        } else if (Build.VERSION.SDK_INT < 25) {
            Notification.Builder builder = new Notification.Builder(this);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            startForeground(NOTIFICATION_ID, builder.build());
            // Started only in this branch, after this service's own foreground notification with
            // the same id has been posted.
            startService(new Intent(this, InnerService.class));
        }
    }

    private void startDaemonService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startService(new Intent(getApplicationContext(), AlarmBackService.class));
            ScheduleStarter.startSchedule(getApplicationContext());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CommonLog.e(TAG, "onStartCommand");

        // START_STICKY asks the system to recreate the service after it is killed and to call
        // onStartCommand again with a null intent.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // Briefly runs in the foreground with the same notification id, then removes it
    public static class InnerService extends Service {
        @Override
        public void onCreate() {
            super.onCreate();
            Notification.Builder builder = new Notification.Builder(this);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            // builder.build() exists only from API 16, so getNotification is used below that
            // level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                startForeground(NOTIFICATION_ID, builder.build());
            else
                startForeground(NOTIFICATION_ID, builder.getNotification());

            // The handler runs on the thread that called onCreate, the main thread. After 100 ms
            // it leaves the foreground, cancels notification 1001 and stops the service.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopForeground(true);
                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    notificationManager.cancel(NOTIFICATION_ID);
                    stopSelf();
                }
            }, 100);
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }
}
