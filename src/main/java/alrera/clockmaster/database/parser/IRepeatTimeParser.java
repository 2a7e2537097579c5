/*
 * Ring-time calculations shared by the single-time and multi-slot alarm parsers: next ring time
 * and whether an alarm rings on a given day.
 */
package alrera.clockmaster.database.parser;

import java.util.Calendar;

import alrera.clockmaster.database.proto.AlarmDbInfo;

public interface IRepeatTimeParser {
    boolean alarmOnDate(Calendar ringTime, Calendar current, int repeat);

    Calendar getRecentRingTime(AlarmDbInfo info, Calendar current);

    boolean isAlarmOnDate(AlarmDbInfo info, Calendar date, boolean checkBegin);
}
