/*
 * Shared base for the per-type alarm processors. It holds the AlarmType passed in by a subclass,
 * and it relies on the subclass's getTitle and getAlarmEventType to build a default alarm and a
 * save analytics event. It also checks whether a one-time alarm still lies in the future and shows
 * the confirmation toasts. Subclasses usually call super.createDefault or super.getSaveAnalytics
 * first and then overwrite fields or add parameters, so the values set here act as defaults.
 */
package alrera.clockmaster.function.manage.processor;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Calendar;

import alrera.clockmaster.R;
import alrera.clockmaster.common.analytics.Analytics;
import alrera.clockmaster.common.analytics.EventSender;
import alrera.clockmaster.database.RepeatType;
import alrera.clockmaster.database.proto.AlarmDbInfo;
import alrera.clockmaster.database.proto.AlarmType;
import alrera.clockmaster.utils.DateUtils;
import alrera.clockmaster.utils.TimeUtils;

public abstract class AlarmManageProcessor implements IAlarmManageProcessor {
    /**
     * Set once in the constructor; createDefault copies it into every new alarm.
     */
    private AlarmType alarmType;

    public AlarmManageProcessor(AlarmType alarmType) {
        this.alarmType = alarmType;
    }

    public AlarmType getAlarmType() {
        return this.alarmType;
    }

    public AlarmDbInfo createDefault(Context context) {
        AlarmDbInfo alarm = new AlarmDbInfo();
        alarm.setType(getAlarmType());
        alarm.setTitle(getTitle(context));
        Calendar calendar = Calendar.getInstance();
        DateUtils.parseAlarmCalendar(calendar);
        // The ring time is one minute after whatever DateUtils.parseAlarmCalendar leaves in the
        // current-time calendar.
        alarm.setRingTimeStamp(calendar.getTimeInMillis() + 60000L);
        return alarm;
    }

    public EventSender getSaveAnalytics(AlarmDbInfo alarm, String sourse) {
        // switch_state is 1 when the alarm is on, and Type comes from the subclass. ring_type is 1
        // when the custom ringtone is null or empty and 0 otherwise. The sender is returned
        // without further calls so that subclasses can add parameters.
        return Analytics.getEventSender("clock_info")
                .addParam("name", alarm.getTitle())
                .addParam("start_calendar", alarm.getRingTimeStamp() + "")
                .addParam("switch_state", alarm.getSwitchOn() ? "1" : "0")
                .addParam("put_off_duration", getDelayString(alarm))
                .addParam("Type", getAlarmEventType())
                .addParam("alarm_create_source", sourse)
                .addParam("ring_type", TextUtils.isEmpty(alarm.getCustomRingtone()) ? "1" : "0");
    }

    @Override
    @StringRes
    public int isAbleToAddAlarm(AlarmDbInfo info) {
        Calendar nowCalendar = Calendar.getInstance();
        long nowMil = nowCalendar.getTimeInMillis();
        // -1 means accepted. A repeating alarm always passes. A one-time (DISPOSAL) alarm passes
        // only if its ring time minus its advance reminder is still after now. For example, a
        // 10:00 ring with before 900000 (15 min) gives 09:45, so at 09:50 the error string id is
        // returned.
        if (info.getRepeatType() != RepeatType.DISPOSAL || info.getRingTimeStamp() - info.getBefore() > nowMil) {
            return -1;
        }
        return R.string.schdule_time_less_than_now;
    }

    private String getDelayString(AlarmDbInfo info) {
        // 5, 10 and 15 minute delays map to 0, 1 and 2, and any other delay keeps the initial 0.
        int delayCode = 0;
        if (info.getDelay() == 300000) {
            delayCode = 0;
        } else if (info.getDelay() == 600000) {
            delayCode = 1;
        } else if (info.getDelay() == 900000) {
            delayCode = 2;
        }
        return delayCode + "";
    }

    @Override
    public void tipAddSuccess(Context context, long ringTimeStamp) {
        // The remaining time is measured from the wall clock at the moment of the call and
        // inserted into R.string.alarm_tip.
        Toast.makeText(context, String.format(context.getString(R.string.alarm_tip), TimeUtils.parseAlarmRemainingTime(context, ringTimeStamp - System.currentTimeMillis())), Toast.LENGTH_LONG).show();
    }

    @Override
    public void tipModified(Context context, String toast) {
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the default
        // update message.
        Toast.makeText(context,
                TextUtils.isEmpty(toast) ? context.getResources().getString(R.string.alarm_update_success) : toast,
                Toast.LENGTH_LONG).show();
    }

    public static String getAlarmAheadTimeAnalytics(AlarmDbInfo info) {
        // Maps 15 min, 30 min, 1 h, 2 h, 1 day, 2 days and 7 days to codes 1 to 7. Any other
        // value, including 0, gives 0.
        long before = info.getBefore();
        if (before == 900000L) {
            return "1";
        } else if (before == 1800000L) {
            return "2";
        } else if (before == 3600000L) {
            return "3";
        } else if (before == 7200000L) {
            return "4";
        } else if (before == 86400000L) {
            return "5";
        } else if (before == 172800000L) {
            return "6";
        } else if (before == 604800000L) {
            return "7";
        } else {
            return "0";
        }
    }
}
