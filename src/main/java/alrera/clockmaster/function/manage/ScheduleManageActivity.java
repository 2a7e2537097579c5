/*
 * Sets up the shared clock-manage screen for schedule alarms. It supplies the SCHEDULE processor
 * and gives a new alarm ring and end times based on a date passed in the intent, or on the current
 * time.
 */
package alrera.clockmaster.function.manage;

import java.util.Calendar;

import alrera.clockmaster.database.proto.AlarmDbInfo;
import alrera.clockmaster.database.proto.AlarmType;
import alrera.clockmaster.function.manage.processor.IAlarmManageProcessor;

public class ScheduleManageActivity extends ClockManageActivity {
    public static final String SCHEDULE_ENTER_DATE = "schedule_enter_date";

    @Override
    protected IAlarmManageProcessor getAlarmManageProcessor() {
        return AlarmType.SCHEDULE.getProcessor();
    }

    @Override
    protected AlarmDbInfo getInitialAlarmInfo() {
        AlarmDbInfo alarmDbInfo = super.getInitialAlarmInfo();
        // A null id marks an alarm that has not been saved; saved alarms keep their stored times.
        if (alarmDbInfo.getId() == null) {
            Calendar calendar = Calendar.getInstance();
            long enterDate = getIntent().getLongExtra(SCHEDULE_ENTER_DATE, calendar.getTimeInMillis());
            // Rings one minute after the entered date and ends one day later; for example,
            // enterDate 0 gives a ring time of 60,000 and an end time of 86,460,000.
            long ringTimeStamp = enterDate + 60 * 1000;
            alarmDbInfo.setRingTimeStamp(ringTimeStamp);
            alarmDbInfo.setEndTimeStamp(ringTimeStamp + 1000 * 60 * 60 * 24);
        }

        return alarmDbInfo;
    }
}
