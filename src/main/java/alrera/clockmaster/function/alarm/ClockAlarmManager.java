/*
 * Schedules and cancels the wake-up broadcasts that AlarmReceiver handles. Each alarm's
 * PendingIntent is keyed by its id, so setAlarm and cancelAlarm for the same id address the same
 * system entry. The most exact scheduling the platform offers is used, including during idle on
 * Marshmallow and later.
 */
package alrera.clockmaster.function.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;

import alrera.clockmaster.common.utils.CommonLog;
import alrera.clockmaster.database.proto.AlarmDbInfo;

/**
 *A manager who manages how to send and cancel an alarm
 */
class ClockAlarmManager {

    private final AlarmManager mAlarmManger;

    private Context mContext;

    public ClockAlarmManager(Context context){
        mAlarmManger=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // The application context keeps the manager from holding on to the calling service.
        mContext=context.getApplicationContext();
    }

    public void setAlarm(AlarmDbInfo info){
        Calendar calendar = Calendar.getInstance();
        // The Calendar round trip yields the same epoch milliseconds that getRecentRingTimestamp()
        // returned.
        calendar.setTimeInMillis(info.getRecentRingTimestamp());
        setAlarm(calendar.getTimeInMillis(),getAlarmPendingIntent(info.getId()));
    }

    public void cancelAlarm(long id){
        mAlarmManger.cancel(getAlarmPendingIntent(id));
    }

    /**
     * Pending intents match on action and request code but not on extras, so the id cast to int as
     * request code keeps alarms apart. FLAG_UPDATE_CURRENT refreshes the extras when the same id
     * is set again.
     */
    private PendingIntent getAlarmPendingIntent(long id){
        Intent intent = new Intent();
        intent.setAction(AlarmReceiver.ACTION);
        intent.putExtra(AlarmReceiver.EXTRA_ALARM_ID,id);
        return PendingIntent.getBroadcast(mContext,(int)id,intent,PendingIntent.FLAG_UPDATE_CURRENT);
    }


    private void setAlarm(long timeMillis, PendingIntent pendingIntent) {

        // Marshmallow and later need setExactAndAllowWhileIdle so Doze does not defer the ring.
        // From KitKat on, plain set is inexact, so setExact is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mAlarmManger.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeMillis, pendingIntent);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mAlarmManger.setExact(AlarmManager.RTC_WAKEUP, timeMillis, pendingIntent);
            } else {
                mAlarmManger.set(AlarmManager.RTC_WAKEUP, timeMillis, pendingIntent);
            }
        }

        CommonLog.d("set alarm "+timeMillis/1000);
    }
}
