/*
 * Event payload that pairs an alarm entity with the kind of change made to it. AlarmInfoManager
 * posts one on the EventBus after each write, with a null alarm for batch inserts.
 */
package alrera.clockmaster.database;

import alrera.clockmaster.database.proto.AlarmDbInfo;

public class AlarmChangeMessage {
    private AlarmDbInfo alarmDbInfo;
    private DataChangeType type;

    public AlarmChangeMessage(AlarmDbInfo alarmDbInfo, DataChangeType type) {
        this.alarmDbInfo = alarmDbInfo;
        this.type = type;
    }

    public AlarmDbInfo getAlarmDbInfo() {
        return alarmDbInfo;
    }

    public void setAlarmDbInfo(AlarmDbInfo alarmDbInfo) {
        this.alarmDbInfo = alarmDbInfo;
    }

    public DataChangeType getType() {
        return type;
    }

    public void setType(DataChangeType type) {
        this.type = type;
    }
}
