/*
 * Exercise processor: it offers date and repeat items, uses the base default alarm and add check,
 * and adds the advance_duration analytics parameter on save.
 */
package alrera.clockmaster.function.manage.processor;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import alrera.clockmaster.R;
import alrera.clockmaster.common.analytics.EventSender;
import alrera.clockmaster.database.proto.AlarmDbInfo;
import alrera.clockmaster.database.proto.AlarmType;
import alrera.clockmaster.function.manage.EventType;
import alrera.clockmaster.function.manage.item.ItemType;

public class ExerciseManageProcessor extends AlarmManageProcessor {

    public ExerciseManageProcessor() {
        super(AlarmType.EXERCISE);
    }

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.discovery_exercise);
    }

    @Override
    public List<ItemType> getItemTypes() {
        // A new list per call, with the same items and order as the custom processor.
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
        // Only the advance code is added; unlike the custom processor, the repeat pattern is not
        // reported.
        sender.addParam("advance_duration", AlarmManageProcessor.getAlarmAheadTimeAnalytics(alarm));
        return sender;
    }

    @Override
    public String getAlarmEventType() {
        // Sent as the ordinal of EventType.EXERCISE.
        return EventType.EXERCISE.ordinal() + "";
    }
}
