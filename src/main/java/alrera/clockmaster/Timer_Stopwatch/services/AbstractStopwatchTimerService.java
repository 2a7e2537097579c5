/*
 * Declares the stopwatch operations that a client calls after binding. The client casts the
 * IBinder from onBind to LocalBinder and calls getService to reach the running instance. The
 * subclass supplies the stopwatch itself.
 */
package alrera.clockmaster.Timer_Stopwatch.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.List;

import alrera.clockmaster.Timer_Stopwatch.interfaces.IStopwatch;

/**
 * The bound stopwatch service as the fragments see it; an in-process bind hands out a LocalBinder.
 */
public abstract class AbstractStopwatchTimerService extends Service {
    /**
     * Created once per service instance, so every bind returns the same binder and reaches the
     * same service.
     */
    private final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public AbstractStopwatchTimerService getService() {
            return AbstractStopwatchTimerService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public abstract void startStopwatch();

    public abstract void pauseStopwatch();

    public abstract void resetStopwatch();

    public abstract void lapStopwatch();

    public abstract void destroyLap();

    public abstract List<String> getListLapString();

    public abstract boolean isStopwatchRunning();

    public abstract String getFormattedElapsedTime();

    public abstract void setIStopwatch(IStopwatch iStopwatch);

    public abstract void hideNotification();
}
