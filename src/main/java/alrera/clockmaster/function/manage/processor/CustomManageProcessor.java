/*
 * Processor for user-defined alarms: it offers both date and repeat items, uses the base default
 * alarm and add check, and reports both the repeat pattern and the advance reminder when an alarm
 * is saved.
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

public class CustomManageProcessor extends AlarmManageProcessor {

    public CustomManageProcessor() {
        super(AlarmType.CUSTOM);
    }

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.custom_title);
    }

    @Override
    public List<ItemType> getItemTypes() {
        // A new list per call, with the full set of items: time, date, repeat, ring, advance
        // reminder and REMIND_LATER.
        List<ItemType> list = new ArrayList<>();
        list.add(ItemType.TITLE);
        list.add(ItemType.TIME_PICK);
        list.add(ItemType.DATE_PICK);
        list.add(ItemType.REPEAT);
        list.add(ItemType.RING);
        list.add(ItemType.REMIND_AHEAD);
        list.add(ItemType.REMIND_LATER);
        return list;
    }

    @Override
    public EventSender getSaveAnalytics(AlarmDbInfo alarm, String sourse) {
        EventSender sender = super.getSaveAnalytics(alarm, sourse);
        // The repeat pattern is logged as the binary string RepeatType.getBinaryStringType builds
        // from the stored repeat type.
        sender.addParam("repeat", RepeatType.getBinaryStringType(alarm.getRepeatType()));
        // Added after the repeat parameter, with the code from getAlarmAheadTimeAnalytics.
        sender.addParam("advance_duration", AlarmManageProcessor.getAlarmAheadTimeAnalytics(alarm));
        return sender;
    }

    @Override
    public String getAlarmEventType() {
        // Sent as the ordinal of EventType.CUSTOM.
        return EventType.CUSTOM.ordinal() + "";
    }
}
