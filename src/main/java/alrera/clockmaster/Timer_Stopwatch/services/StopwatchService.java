/*
 * Elapsed time is never counted up. It is worked out on demand from SystemClock.elapsedRealtime:
 * it equals the banked time while paused, and the banked time plus the time since startTime while
 * running. Start and pause switch between these states and add or remove a self-reposting
 * main-thread Runnable. The ticks therefore only drive redraws, and lapStopwatch formats the time
 * at the moment it is called.
 */
package alrera.clockmaster.Timer_Stopwatch.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

import alrera.clockmaster.R;
import alrera.clockmaster.Timer_Stopwatch.interfaces.IStopwatch;
import alrera.clockmaster.Timer_Stopwatch.utils.TimeUtils;

/**
 * Keeps the stopwatch time: the time of earlier runs plus the current run since its start, and the
 * laps as formatted elapsed times. While running it goes foreground and tells the listener every
 * UPDATE_INTERVAL ms on the main thread.
 */
public class StopwatchService extends AbstractStopwatchTimerService {
    private static final int NOTIFICATION_ID = 2001;
    /**
     * 10 ms is one hundredth of a second, the smallest unit TimeUtils shows.
     */
    private static final long UPDATE_INTERVAL = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself after each call, so the ticks end only when pauseStopwatch or onDestroy
     * removes the callbacks.
     */
    private final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            if (iStopwatch != null) {
                iStopwatch.onElapsedTimeChanged();
            }
            handler.postDelayed(this, UPDATE_INTERVAL);
        }
    };
    private final List<String> listLap = new ArrayList<>();
    private IStopwatch iStopwatch;
    private boolean running;
    private long startTime;
    private long elapsedBeforeStart;

    @Override
    public void startStopwatch() {
        // A second start would overwrite startTime and lose the current run's time, and it would
        // post the runnable twice.
        if (running) {
            return;
        }
        running = true;
        // elapsedRealtime keeps counting through deep sleep and is not moved by wall-clock
        // changes.
        startTime = SystemClock.elapsedRealtime();
        handler.post(updateRunnable);
        Notification.Builder builder = new Notification.Builder(this);
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.stopwatch_title))
                .setContentText(getString(R.string.stopwatch_running))
                .setOngoing(true);
        startForeground(NOTIFICATION_ID, builder.build());
    }

    @Override
    public void pauseStopwatch() {
        if (!running) {
            return;
        }
        // Banks the time before clearing running, because getElapsedTime reads running. For
        // example, 5000 ms banked plus a 3000 ms run gives 8000 ms.
        elapsedBeforeStart = getElapsedTime();
        running = false;
        handler.removeCallbacks(updateRunnable);
    }

    @Override
    public void resetStopwatch() {
        // Works in either state: when paused the time reads 0, and when running it counts again
        // from 0 because startTime becomes now.
        elapsedBeforeStart = 0;
        startTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void lapStopwatch() {
        listLap.add(getFormattedElapsedTime());
    }

    @Override
    public void destroyLap() {
        listLap.clear();
    }

    @Override
    public List<String> getListLapString() {
        // Returns the live list, so later laps and destroyLap show through any reference a holder
        // keeps.
        return listLap;
    }

    @Override
    public boolean isStopwatchRunning() {
        return running;
    }

    @Override
    public String getFormattedElapsedTime() {
        return TimeUtils.formatElapsedTime(getElapsedTime());
    }

    @Override
    public void setIStopwatch(IStopwatch iStopwatch) {
        this.iStopwatch = iStopwatch;
    }

    @Override
    public void hideNotification() {
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }

    @Override
    public void onDestroy() {
        // Stops the ticks so nothing is posted after the service is gone.
        handler.removeCallbacks(updateRunnable);
        super.onDestroy();
    }

    private long getElapsedTime() {
        // For example, with 2000 ms banked, a start at 10000 and now at 10500, the result is 2000
        // + 10500 - 10000 = 2500 ms.
        return running ? elapsedBeforeStart + SystemClock.elapsedRealtime() - startTime : elapsedBeforeStart;
    }
}
