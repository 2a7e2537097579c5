/*
 * Configures the medicine alarm type: title, shown items, a default record with three daily ring
 * times, and save analytics that add the repeat pattern. Its add check acts only when the repeat
 * type is DISPOSAL, rejecting the record if any ring time on the stored day has already passed.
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
 * Medicine manage processor.
 * Type: {@link AlarmType#MEDICINE}
 */
public class MedicineManageProcessor extends AlarmManageProcessor {

    public MedicineManageProcessor() {
        super(AlarmType.MEDICINE);
    }

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.discovery_take_medicine);
    }

    @Override
    public List<ItemType> getItemTypes() {
        List<ItemType> itemTypes = new ArrayList<>();
        itemTypes.add(ItemType.TITLE);
        itemTypes.add(ItemType.DESC);
        itemTypes.add(ItemType.TIME_ITEMS_PICKER);
        itemTypes.add(ItemType.DATE_PICK);
        itemTypes.add(ItemType.REPEAT);
        itemTypes.add(ItemType.RING);
        return itemTypes;
    }

    @Override
    public AlarmDbInfo createDefault(Context context) {
        AlarmDbInfo dbInfo = super.createDefault(context);

        List<Integer> times = new ArrayList<>();
        // Ring times are seconds after midnight: 28800 is 08:00, 45000 is 12:30 and 66600 is
        // 18:30.
        times.add(8 * 60 * 60);
        times.add(12 * 60 * 60 + 30 * 60);
        times.add(18 * 60 * 60 + 30 * 60);
        dbInfo.setRingTimes(times);

        dbInfo.setRepeatType(RepeatType.create().setRepeatEveryday().getRepeatType());
        dbInfo.setRingTimeStamp(DateUtils.getWeeDay(Calendar.getInstance()).getTimeInMillis());
        return dbInfo;
    }

    @Override
    public EventSender getSaveAnalytics(AlarmDbInfo dbInfo, String source) {
        EventSender eventSender = super.getSaveAnalytics(dbInfo, source);
        eventSender.addParam("repeat", RepeatType.getBinaryStringType(dbInfo.getRepeatType()));
        return eventSender;
    }

    @Override
    public String getAlarmEventType() {
        // The enum ordinal is used as the event type, so reordering EventType changes the reported
        // value.
        return String.valueOf(EventType.MEDICINE.ordinal());
    }

    @Override
    public int isAbleToAddAlarm(AlarmDbInfo dbInfo) {
        // Returns a string resource id naming the problem, or -1 when the record may be added;
        // other repeat types pass unchecked.
        if (dbInfo.getRepeatType() == RepeatType.DISPOSAL) {
            Calendar calendar = Calendar.getInstance();
            long current = calendar.getTimeInMillis();
            calendar.setTimeInMillis(dbInfo.getRingTimeStamp());
            // Zeroing seconds and milliseconds compares each ring time at whole-minute precision
            // on the ring timestamp's day.
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            for (int seconds : dbInfo.getRingTimes()) {
                int hour = seconds / 3600;
                // For example, 45000 seconds gives hour 12 and minute 30; leftover seconds are
                // dropped.
                int min = (seconds - hour * 3600) / 60;
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, min);
                // A time equal to now counts as past, and the first such time returns at once.
                if (calendar.getTimeInMillis() <= current) {
                    return R.string.schdule_time_less_than_now;
                }
            }
        }

        return -1;
    }
}
