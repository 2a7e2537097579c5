/*
 * Drink processor: like dining, it keeps several ring times in seconds of the day and repeats
 * every day by default. It reports the repeat pattern but no advance reminder. It replaces the
 * base add check with one that tests each ring time on the date of the stored timestamp.
 */
package alrera.clockmaster.function.manage.processor;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import alrera.clockmaster.R;
import alrera.clockmaster.common.analytics.EventSender;
import alrera.clockmaster.database.RepeatType;
import alrera.clockmaster.database.proto.AlarmDbInfo;
import alrera.clockmaster.database.proto.AlarmType;
import alrera.clockmaster.function.manage.EventType;
import alrera.clockmaster.function.manage.item.ItemType;
import alrera.clockmaster.utils.DateUtils;

public class DrinkManageProcessor extends AlarmManageProcessor {

    public DrinkManageProcessor() {
        super(AlarmType.DRINK);
    }

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.discovery_drink_water);
    }

    @Override
    public List<ItemType> getItemTypes() {
        // A fresh list per call. TIME_ITEMS_PICKER takes the place of the single time and date
        // items.
        List<ItemType> list = new ArrayList<>();
        list.add(ItemType.TITLE);
        list.add(ItemType.TIME_ITEMS_PICKER);
        list.add(ItemType.REPEAT);
        list.add(ItemType.RING);
        return list;
    }

    @Override
    public AlarmDbInfo createDefault(Context context) {
        // The base title and type are kept; the base timestamp is replaced below.
        AlarmDbInfo alarm = super.createDefault(context);
        // Ring times in seconds of the day: 08:00, 10:00, 12:00, 14:00
        List<Integer> ringTimes = new ArrayList<>();
        ringTimes.add(28800);
        ringTimes.add(36000);
        ringTimes.add(43200);
        ringTimes.add(50400);
        alarm.setRingTimes(ringTimes);
        // Every-day repetition makes isAbleToAddAlarm return -1 straight away.
        alarm.setRepeatType(RepeatType.create().setRepeatEveryday().getRepeatType());
        Calendar calendar = Calendar.getInstance();
        // The stored timestamp is whatever DateUtils.getWeeDay gives for the current time; the
        // times of day come from ringTimes.
        calendar = DateUtils.getWeeDay(calendar);
        alarm.setRingTimeStamp(calendar.getTimeInMillis());
        return alarm;
    }

    @Override
    public EventSender getSaveAnalytics(AlarmDbInfo alarm, String sourse) {
        EventSender sender = super.getSaveAnalytics(alarm, sourse);
        // Only the repeat pattern is added here; no advance_duration parameter is sent.
        sender.addParam("repeat", RepeatType.getBinaryStringType(alarm.getRepeatType()));
        return sender;
    }

    @Override
    public String getAlarmEventType() {
        return EventType.DRINK.ordinal() + "";
    }

    // Drink alarms are never rejected by their ring time.
    @Override
    public int isAbleToAddAlarm(AlarmDbInfo alarm) {
        // Repeating alarms are accepted without looking at any times.
        if (alarm.getRepeatType() != RepeatType.DISPOSAL) {
            return -1;
        } else {
            Calendar nowCalendar = Calendar.getInstance();
            long nowMil = nowCalendar.getTimeInMillis();
            Calendar alarmCalendar = Calendar.getInstance();
            // Only the date part of the stored timestamp is used: hours and minutes are set from
            // each ring time below, and seconds and milliseconds are cleared.
            alarmCalendar.setTimeInMillis(alarm.getRingTimeStamp());
            alarmCalendar.set(Calendar.SECOND, 0);
            alarmCalendar.set(Calendar.MILLISECOND, 0);
            for (Integer time : alarm.getRingTimes()) {
                // Splits seconds of the day into hour and minute, dropping any leftover seconds.
                // For example, 30600 gives h = 8 and m = (30600 - 28800) / 60 = 30, which is
                // 08:30.
                int h = time / 3600;
                int m = (time - h * 3600) / 60;
                alarmCalendar.set(Calendar.HOUR_OF_DAY, h);
                alarmCalendar.set(Calendar.MINUTE, m);
                // Returns the error string at the first ring time that is not after now, so all
                // ring times must lie in the future. The advance reminder is not subtracted here.
                if (alarmCalendar.getTimeInMillis() > nowMil) {
                    continue;
                }
                return R.string.schdule_time_less_than_now;
            }
        }
        // Reached when every ring time is in the future, and also when the ring-time list is
        // empty.
        return -1;
    }
}
