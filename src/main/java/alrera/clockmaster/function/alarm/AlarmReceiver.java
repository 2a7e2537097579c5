/*
 * Receives the broadcast fired for a scheduled alarm, records in the shared config that an alarm
 * has started, and opens AlarmActivity with the same alarm id. A broadcast without an id only
 * logs.
 */
package alrera.clockmaster.function.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import alrera.clockmaster.common.utils.CommonLog;
import alrera.clockmaster.config.CommonConfig;

public class AlarmReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.ehawk.hiclock.ring_clock";

    public static final String EXTRA_ALARM_ID = "alarm_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        CommonLog.e("receive alarm receiver");
        // -1 stands for an intent without the extra. ClockAlarmManager puts the id into every
        // pending intent it builds.
        long id=intent.getLongExtra(EXTRA_ALARM_ID,-1L);
        if (id!=-1L){
            CommonConfig.getInstance(context).setAlarmStart(true);
            Intent alarmIntent=new Intent(context,AlarmActivity.class);
            // A receiver context needs FLAG_ACTIVITY_NEW_TASK to start an activity. Together with
            // NEW_TASK, MULTIPLE_TASK makes each ring open its own task instead of reusing an
            // existing one.
            alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            alarmIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            alarmIntent.putExtra(EXTRA_ALARM_ID,id);
            context.startActivity(alarmIntent);
        }else{
            CommonLog.e("the id is missed");
        }
    }
}
