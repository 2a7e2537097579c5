/*
 * Schedules a persisted periodic job that runs AlarmBackService. Scheduling errors are logged and
 * then swallowed.
 */
package alrera.clockmaster.function.alive;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;

import alrera.clockmaster.common.utils.CommonLog;

public class ScheduleStarter {
    /**
     * Scheduling again with the same id replaces the existing job instead of adding another.
     */
    public static final int JOB_ID = 1;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void startSchedule(Context context) {
        try {
            JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, new ComponentName(context.getApplicationContext(), AlarmBackService.class));

            // The period is 3000 ms, but JobScheduler raises periods below its minimum (15 minutes
            // from API 24), so the job runs far less often than this.
            builder.setPeriodic(3000);

            // Persisting across reboot needs the RECEIVE_BOOT_COMPLETED permission. Without it
            // scheduling throws, and the catch below logs the error.
            builder.setPersisted(true);

            JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (scheduler != null)
                scheduler.schedule(builder.build());


        } catch (Exception e) {
            CommonLog.e("start schedule failed : " + e.getMessage());
        }
    }
}
