/*
 * Dining processor: in place of a single time, it stores a list of ring times in seconds of the
 * day and repeats every day. createDefault takes the base alarm and then replaces its repeat type
 * and ring timestamp. Title, analytics and the add check otherwise come from the base.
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

public class BestDiningManageProcessor extends AlarmManageProcessor {

    public BestDiningManageProcessor() {
        super(AlarmType.DINING);
    }

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.discovery_best_dining);
    }

    @Override
    public List<ItemType> getItemTypes() {
        List<ItemType> list = new ArrayList<>();
        list.add(ItemType.TITLE);
        list.add(ItemType.TIME_ITEMS_PICKER);
        list.add(ItemType.REPEAT);
        list.add(ItemType.RING);
        return list;
    }

    @Override
    public AlarmDbInfo createDefault(Context context) {
        // The base sets the type and title; its one-minute-ahead timestamp is overwritten below.
        AlarmDbInfo alarm = super.createDefault(context);
        // Ring times in seconds of the day: 08:30, 12:00, 16:30
        List<Integer> ringTimes = new ArrayList<>();
        ringTimes.add(30600);
        ringTimes.add(43200);
        ringTimes.add(59400);
        alarm.setRingTimes(ringTimes);
        // Because the alarm repeats every day, the base isAbleToAddAlarm accepts it without
        // comparing any times.
        alarm.setRepeatType(RepeatType.create().setRepeatEveryday().getRepeatType());
        Calendar calendar = Calendar.getInstance();
        // The timestamp becomes the value DateUtils.getWeeDay returns for the current time. The
        // times of day are kept separately in ringTimes.
        calendar = DateUtils.getWeeDay(calendar);
        alarm.setRingTimeStamp(calendar.getTimeInMillis());
        return alarm;
    }

    @Override
    public EventSender getSaveAnalytics(AlarmDbInfo alarm, String sourse) {
        EventSender sender = super.getSaveAnalytics(alarm, sourse);
        // The advance code comes from getBefore, the same as in the other processors that add it.
        sender.addParam("advance_duration", AlarmManageProcessor.getAlarmAheadTimeAnalytics(alarm));
        return sender;
    }

    @Override
    public String getAlarmEventType() {
        // Sent as the EventType ordinal, so the constant order of that enum matters.
        return EventType.DINING.ordinal() + "";
    }
}
