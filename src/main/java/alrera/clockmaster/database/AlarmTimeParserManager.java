/*
 * Chooses the IRepeatTimeParser for an alarm by asking its AlarmType with the alarm's repeat mask.
 * AlarmInfoManager calls this for each alarm.
 */
package alrera.clockmaster.database;

import alrera.clockmaster.database.parser.IRepeatTimeParser;
import alrera.clockmaster.database.proto.AlarmDbInfo;
import alrera.clockmaster.database.proto.AlarmType;

/**
 * @see IRepeatTimeParser
 */

public class AlarmTimeParserManager {

    public static IRepeatTimeParser getTimeParser(AlarmDbInfo alarmInfo) {
        AlarmType alarmType = alarmInfo.getType();
        return alarmType.getTimeParser(alarmInfo.getRepeatType());
    }

}
