package alrera.clockmaster;

import java.util.Calendar;

import alrera.clockmaster.database.AlarmInfoManager;
import alrera.clockmaster.database.proto.AlarmDbInfo;
import alrera.clockmaster.database.proto.AlarmType;

/** Reminders that tests store as a user's editor would. */
public class TestAlarms {

    /** Stores a switched-on CUSTOM alarm ringing tomorrow at hour:minute. */
    public static AlarmDbInfo storeTomorrow(String title, int hour, int minute) {
        Calendar ring = Calendar.getInstance();
        ring.add(Calendar.DAY_OF_MONTH, 1);
        ring.set(Calendar.HOUR_OF_DAY, hour);
        ring.set(Calendar.MINUTE, minute);
        AlarmDbInfo info = new AlarmDbInfo();
        info.setTitle(title);
        info.setType(AlarmType.CUSTOM);
        info.setRingTimeStamp(ring.getTimeInMillis());
        info.setSwitchOn(true);
        AlarmInfoManager.getInstance().addAlarmInfo(info);
        return info;
    }
}
