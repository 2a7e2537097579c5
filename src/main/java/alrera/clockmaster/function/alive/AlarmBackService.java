/*
 * Job service run by the periodic job that ScheduleStarter schedules. Each run restarts
 * AlarmService and finishes at once, while the other callbacks only log.
 */
package alrera.clockmaster.function.alive;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;

import alrera.clockmaster.common.utils.CommonLog;
import alrera.clockmaster.function.alarm.AlarmService;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class AlarmBackService extends JobService {
    private static final String TAG = "AlarmBackService";
    public static final int ID = 1;

    @Override
    public void onCreate() {
        CommonLog.e(TAG, "onCreate");
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        CommonLog.e(TAG, "onStartJob");
        AlarmService.start(getApplicationContext());
        // Returning false tells the scheduler the work finished synchronously, so no jobFinished
        // call is needed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        CommonLog.e(TAG, "onStopJob");
        // Returning false asks the scheduler not to reschedule this run when it is stopped early.
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CommonLog.e(TAG, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        CommonLog.e(TAG, "onTaskRemoved");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CommonLog.e(TAG, "onDestroy");
    }
}
