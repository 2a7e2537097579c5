/*
 * Builds template AlarmDbInfo entries for the welcome page, each switched off, with a localized
 * title, an AlarmType and a ring timestamp derived from the current Calendar. getWelcomeInfos
 * returns the wake, sleep and schedule templates in that order, and the custom template is offered
 * on its own. The wake and sleep times are placed on today's date even when that time has already
 * passed. The schedule template is set one week ahead with an end three days later, and the custom
 * template four hours ahead on the hour.
 */
package alrera.clockmaster.function.main.alarm;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import alrera.clockmaster.R;
import alrera.clockmaster.database.RepeatType;
import alrera.clockmaster.database.proto.AlarmDbInfo;
import alrera.clockmaster.database.proto.AlarmType;

/**
 * 欢迎页数据提供类
 */
public class WelcomeInitial {

    /**
     * Order is wake, sleep, schedule; the custom template from getCustomAlarm is not part of this
     * list.
     */
    public static List<AlarmDbInfo> getWelcomeInfos(Context context) {
        List<AlarmDbInfo> infos = new ArrayList<>();

        infos.add(getWakeAlarm(context));
        infos.add(getSleepAlarm(context));
        infos.add(getScheduleAlarm(context));

        return infos;
    }

    public static AlarmDbInfo getWakeAlarm(Context context) {

        Calendar nextCalendar = Calendar.getInstance();
        // Today's date is kept, so at 09:00 the 07:30 stamp is already 90 minutes in the past.
        nextCalendar.set(Calendar.HOUR_OF_DAY, 7);
        nextCalendar.set(Calendar.MINUTE, 30);
        nextCalendar.set(Calendar.SECOND, 0);
        nextCalendar.set(Calendar.MILLISECOND, 0);

        AlarmDbInfo newAlarm = new AlarmDbInfo();
        newAlarm.setSwitchOn(false);
        newAlarm.setTitle(context.getResources().getString(R.string.discovery_getup));
        newAlarm.setRingTimeStamp(nextCalendar.getTimeInMillis());

        newAlarm.setType(AlarmType.WAKE);
        // The repeat value comes from a RepeatType builder set to workdays, while the sleep
        // template uses every day.
        newAlarm.setRepeatType(RepeatType.create().setRepeatWorkday().getRepeatType());

        return newAlarm;
    }


    public static AlarmDbInfo getSleepAlarm(Context context) {

        Calendar nextCalendar = Calendar.getInstance();
        // 22:30:00.000 on today's date, again not moved to the next day when already past.
        nextCalendar.set(Calendar.HOUR_OF_DAY, 22);
        nextCalendar.set(Calendar.MINUTE, 30);
        nextCalendar.set(Calendar.SECOND, 0);
        nextCalendar.set(Calendar.MILLISECOND, 0);

        AlarmDbInfo newAlarm = new AlarmDbInfo();
        newAlarm.setSwitchOn(false);
        newAlarm.setTitle(context.getResources().getString(R.string.discovery_health_sleep));
        newAlarm.setRingTimeStamp(nextCalendar.getTimeInMillis());

        newAlarm.setType(AlarmType.SLEEP);
        newAlarm.setRepeatType(RepeatType.create().setRepeatEveryday().getRepeatType());

        return newAlarm;
    }

    public static AlarmDbInfo getCustomAlarm(Context context) {

        Calendar nextCalendar = Calendar.getInstance();
        // Leniency lets an hour beyond 23 roll into the next day: at 21:15 the hour becomes 25,
        // which normalizes to 01:00 the next day.
        nextCalendar.setLenient(true);
        nextCalendar.set(Calendar.HOUR_OF_DAY, nextCalendar.get(Calendar.HOUR_OF_DAY) + 4);
        // Zeroing the minute puts the alarm on the hour, so 14:37 becomes 18:00 rather than 18:37.
        nextCalendar.set(Calendar.MINUTE, 0);
        nextCalendar.set(Calendar.SECOND, 0);
        nextCalendar.set(Calendar.MILLISECOND, 0);

        // Unlike the wake and sleep templates, no repeat type is set here, and a description is
        // added.
        AlarmDbInfo newAlarm = new AlarmDbInfo();
        newAlarm.setSwitchOn(false);
        newAlarm.setTitle(context.getResources().getString(R.string.custom_title));
        newAlarm.setDesc(context.getResources().getString(R.string.welcome_custom_desc));
        newAlarm.setRingTimeStamp(nextCalendar.getTimeInMillis());

        newAlarm.setType(AlarmType.CUSTOM);

        return newAlarm;
    }

    public static AlarmDbInfo getScheduleAlarm(Context context) {
        Calendar nextCalendar = Calendar.getInstance();
        // The current hour and minute are kept; only seconds and milliseconds are cleared, so at
        // 14:37:52 the result is 14:37:00 a week later.
        nextCalendar.set(Calendar.SECOND, 0);
        nextCalendar.set(Calendar.MILLISECOND, 0);

        // The 1000L literal makes the product a long: 7 days = 604,800,000 ms. A fixed millisecond
        // offset can move the wall-clock time by an hour across a daylight-saving change.
        long time = nextCalendar.getTimeInMillis() + 7 * 24 * 60 * 60 * 1000L;
        nextCalendar.setTimeInMillis(time);

        AlarmDbInfo newAlarm = new AlarmDbInfo();
        newAlarm.setSwitchOn(false);
        newAlarm.setTitle(context.getResources().getString(R.string.discovery_schedule));
        newAlarm.setDesc(context.getResources().getString(R.string.welcome_schedule_desc));
        newAlarm.setRingTimeStamp(nextCalendar.getTimeInMillis());
        // The end is 3 days after the ring time, that is 259,200,000 ms later.
        newAlarm.setEndTimeStamp(nextCalendar.getTimeInMillis() + 3 * 24 * 60 * 60 * 1000L);

        newAlarm.setType(AlarmType.SCHEDULE);

        return newAlarm;
    }
}
