/*
 * Configures the schedule alarm type, which uses a start and an end timestamp instead of a list of
 * daily times. The default record starts one minute after the calendar that
 * DateUtils.parseAlarmCalendar yields from now, and it ends a day later. The add check rejects an
 * end that is not after the start before deferring to the base check. The toasts report either the
 * update or the time left until ringing.
 */
package alrera.clockmaster.function.manage.processor;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import alrera.clockmaster.R;
import alrera.clockmaster.common.analytics.EventSender;
import alrera.clockmaster.database.proto.AlarmDbInfo;
import alrera.clockmaster.database.proto.AlarmType;
import alrera.clockmaster.function.manage.EventType;
import alrera.clockmaster.function.manage.item.ItemType;
import alrera.clockmaster.utils.DateUtils;
import alrera.clockmaster.utils.TimeUtils;

/**
 * Schedule manage processor.
 * Type: {@link AlarmType#SCHEDULE}
 */
public class ScheduleManageProcessor extends AlarmManageProcessor {

    public ScheduleManageProcessor() {
        super(AlarmType.SCHEDULE);
    }

    @Override
    public AlarmDbInfo createDefault(Context context) {
        AlarmDbInfo dbInfo = super.createDefault(context);
        Calendar today = Calendar.getInstance();
        DateUtils.parseAlarmCalendar(today);
        // For example, if the parsed calendar is 10:00:00, the ring time is 10:01:00 and the end
        // is 10:01:00 on the next day.
        long time = today.getTimeInMillis() + 60 * 1000L;
        dbInfo.setRingTimeStamp(time);
        dbInfo.setEndTimeStamp(time + 24 * 60 * 60 * 1000L);
        return dbInfo;
    }

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.discovery_schedule);
    }

    @Override
    public List<ItemType> getItemTypes() {
        List<ItemType> itemTypes = new ArrayList<>();
        itemTypes.add(ItemType.TITLE);
        itemTypes.add(ItemType.DESC);
        itemTypes.add(ItemType.SCHEDULE_PICK);
        itemTypes.add(ItemType.RING);
        itemTypes.add(ItemType.REMIND_AHEAD);
        itemTypes.add(ItemType.REMIND_LATER);
        return itemTypes;
    }

    @Override
    public int isAbleToAddAlarm(AlarmDbInfo dbInfo) {
        // Equal timestamps are rejected too; only a strictly later end reaches the base class
        // check.
        if (dbInfo.getEndTimeStamp() <= dbInfo.getRingTimeStamp()) {
            return R.string.schdule_end_time_wrong;
        }

        return super.isAbleToAddAlarm(dbInfo);
    }

    @Override
    public String getAlarmEventType() {
        return String.valueOf(EventType.SCHEDULE.ordinal());
    }

    @Override
    public EventSender getSaveAnalytics(AlarmDbInfo dbInfo, String source) {
        EventSender eventSender = super.getSaveAnalytics(dbInfo, source);
        // The end is sent as raw epoch milliseconds in text form.
        eventSender.addParam("end_calendar", dbInfo.getEndTimeStamp() + "");
        return eventSender;
    }

    @Override
    public void tipModified(Context context, String toast) {
        // TextUtils.isEmpty treats null and empty alike, so either one falls back to the
        // update-success string.
        Toast.makeText(context, TextUtils.isEmpty(toast) ? context.getResources().getString(R.string.schdule_update_success) : toast, Toast.LENGTH_LONG).show();
    }

    @Override
    public void tipAddSuccess(Context context, long timeStamp) {
        // The remaining time is the ring timestamp minus the current clock, so a timestamp that
        // has already passed gives a negative duration to format.
        Toast.makeText(context, String.format(context.getString(R.string.alarm_tip), TimeUtils.parseAlarmRemainingTime(context, timeStamp - System.currentTimeMillis())), Toast.LENGTH_LONG).show();
    }
}
