/*
 * Configures the wake-up alarm type with the same items and save analytics as the sleep type,
 * differing only in its title string and event type. It leaves the default record and the add
 * check to the base class.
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

/**
 * Wake manage processor.
 * Type: {@link AlarmType#WAKE}
 */
public class WakeManageProcessor extends AlarmManageProcessor {

    public WakeManageProcessor() {
        super(AlarmType.WAKE);
    }

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.discovery_getup);
    }

    @Override
    public List<ItemType> getItemTypes() {
        // A fresh list is built per call, so callers may edit it without affecting other calls.
        List<ItemType> itemTypes = new ArrayList<>();
        itemTypes.add(ItemType.TITLE);
        itemTypes.add(ItemType.TIME_PICK);
        itemTypes.add(ItemType.DATE_PICK);
        itemTypes.add(ItemType.REPEAT);
        itemTypes.add(ItemType.RING);
        itemTypes.add(ItemType.REMIND_LATER);
        return itemTypes;
    }

    @Override
    public EventSender getSaveAnalytics(AlarmDbInfo dbInfo, String source) {
        EventSender eventSender = super.getSaveAnalytics(dbInfo, source);
        // The repeat field is added as the string form of the repeat value from
        // RepeatType.getBinaryStringType.
        eventSender.addParam("repeat", RepeatType.getBinaryStringType(dbInfo.getRepeatType()));
        return eventSender;
    }

    @Override
    public String getAlarmEventType() {
        // The EventType ordinal is sent as text, so reordering that enum changes what is reported.
        return String.valueOf(EventType.WAKE.ordinal());
    }
}
