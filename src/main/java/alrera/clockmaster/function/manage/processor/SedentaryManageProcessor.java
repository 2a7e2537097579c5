/*
 * Configures the sedentary alarm type: its title, four items with no description or date picker, a
 * default record repeating daily at two times, and save analytics that add the
 * getAlarmAheadTimeAnalytics value as advance_duration.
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

/**
 * Sedentary manage processor.
 * Type: {@link AlarmType#SEDENTARY}
 */
public class SedentaryManageProcessor extends AlarmManageProcessor {

    public SedentaryManageProcessor() {
        super(AlarmType.SEDENTARY);
    }

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.discovery_sit_too_long);
    }

    @Override
    public List<ItemType> getItemTypes() {
        // Each call returns a new list, so a caller's changes never reach other calls.
        List<ItemType> itemTypes = new ArrayList<>();
        itemTypes.add(ItemType.TITLE);
        itemTypes.add(ItemType.TIME_ITEMS_PICKER);
        itemTypes.add(ItemType.REPEAT);
        itemTypes.add(ItemType.RING);
        return itemTypes;
    }

    @Override
    public AlarmDbInfo createDefault(Context context) {
        AlarmDbInfo dbInfo = super.createDefault(context);

        List<Integer> times = new ArrayList<>();
        // Seconds after midnight: 11 * 3600 is 11:00 and 16 * 3600 is 16:00.
        times.add(11 * 60 * 60);
        times.add(16 * 60 * 60);
        dbInfo.setRingTimes(times);

        // Daily repeat comes from a RepeatType builder with every day set, and the ring timestamp
        // is what DateUtils.getWeeDay returns for the current time.
        dbInfo.setRepeatType(RepeatType.create().setRepeatEveryday().getRepeatType());
        dbInfo.setRingTimeStamp(DateUtils.getWeeDay(Calendar.getInstance()).getTimeInMillis());
        return dbInfo;
    }

    @Override
    public EventSender getSaveAnalytics(AlarmDbInfo dbInfo, String source) {
        EventSender eventSender = super.getSaveAnalytics(dbInfo, source);
        eventSender.addParam("advance_duration", getAlarmAheadTimeAnalytics(dbInfo));
        return eventSender;
    }

    @Override
    public String getAlarmEventType() {
        // The EventType ordinal is sent as text, so the value follows the enum's declaration
        // order.
        return String.valueOf(EventType.SEDENTARY.ordinal());
    }

}
