/*
 * Greeting processor: its default alarm repeats on weekends and keeps the base ring time of one
 * minute ahead. Its item list has a repeat item but no date or advance-reminder item. Save
 * analytics add the advance_duration code.
 */
package alrera.clockmaster.function.manage.processor;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import alrera.clockmaster.R;
import alrera.clockmaster.common.analytics.EventSender;
import alrera.clockmaster.database.RepeatType;
import alrera.clockmaster.database.proto.AlarmDbInfo;
import alrera.clockmaster.database.proto.AlarmType;
import alrera.clockmaster.function.manage.EventType;
import alrera.clockmaster.function.manage.item.ItemType;

public class GreetingManageProcessor extends AlarmManageProcessor {

    public GreetingManageProcessor() {
        super(AlarmType.GREETING);
    }

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.discovery_greenting);
    }

    @Override
    public List<ItemType> getItemTypes() {
        // Each call returns a new list without DATE_PICK or REMIND_AHEAD.
        List<ItemType> list = new ArrayList<>();
        list.add(ItemType.TITLE);
        list.add(ItemType.TIME_PICK);
        list.add(ItemType.REPEAT);
        list.add(ItemType.RING);
        list.add(ItemType.REMIND_LATER);
        return list;
    }

    @Override
    public AlarmDbInfo createDefault(Context context) {
        AlarmDbInfo alarm = super.createDefault(context);
        // Weekend repetition is not DISPOSAL, so the base isAbleToAddAlarm accepts the alarm
        // whatever its ring time.
        alarm.setRepeatType(RepeatType.create().setRepeatWeekend().getRepeatType());
        return alarm;
    }

    @Override
    public EventSender getSaveAnalytics(AlarmDbInfo alarm, String sourse) {
        EventSender sender = super.getSaveAnalytics(alarm, sourse);
        // The advance code is still taken from getBefore, even though the item list has no
        // REMIND_AHEAD entry.
        sender.addParam("advance_duration", AlarmManageProcessor.getAlarmAheadTimeAnalytics(alarm));
        return sender;
    }

    @Override
    public String getAlarmEventType() {
        // Sent as the ordinal of EventType.GREETING.
        return EventType.GREETING.ordinal() + "";
    }
}
