/*
 * Contract for each alarm type's processor: a title and default alarm to start from, the item
 * types to show, the analytics event for a save, a check before adding, and the toasts after
 * adding or editing.
 */
package alrera.clockmaster.function.manage.processor;

import android.content.Context;
import android.support.annotation.StringRes;

import java.util.List;

import alrera.clockmaster.common.analytics.EventSender;
import alrera.clockmaster.database.proto.AlarmDbInfo;
import alrera.clockmaster.function.manage.item.ItemType;

public interface IAlarmManageProcessor {
    String getTitle(Context context);
    List<ItemType> getItemTypes();
    AlarmDbInfo createDefault(Context context);
    EventSender getSaveAnalytics(AlarmDbInfo alarm, String sourse);
    String getAlarmEventType();
    /**
     * The implementations here return -1 when the alarm may be added, and otherwise a string
     * resource id that explains why it may not.
     */
    @StringRes
    int isAbleToAddAlarm(AlarmDbInfo alarm);
    void tipAddSuccess(Context context, long ringTimeStamp);
    void tipModified(Context context, String toast);
}
