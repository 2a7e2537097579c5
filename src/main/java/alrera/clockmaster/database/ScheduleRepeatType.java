/*
 * Each constant is a time parser for one repeat cycle (one-time, daily, weekly, monthly or
 * yearly). It supplies how to find the next ring time after a given moment and whether a stored
 * alarm falls on a given date. The shared getRecentRingTime adds the alarm's ring delay, lets the
 * constant move the time forward unless the alarm's repeat mask is 0, and then subtracts the
 * reminder lead. isAlarmOnDate handles mask 0 itself and passes every other alarm to the
 * constant's alarmOnDate.
 */
package alrera.clockmaster.database;

import java.util.Calendar;

import alrera.clockmaster.common.TimeMillions;
import alrera.clockmaster.database.parser.IRepeatTimeParser;
import alrera.clockmaster.database.proto.AlarmDbInfo;
import alrera.clockmaster.utils.DateUtils;

/**
 * 闹钟的重复情况和触发时间的计算
 */

public enum ScheduleRepeatType implements IRepeatTimeParser {
    DISPOSAL {
        @Override
        public boolean alarmOnDate(Calendar ringTime, Calendar date, int repeatType) {
            // A one-time alarm is on a date only when its ring time falls on that same day.
            return DateUtils.isSameDay(ringTime, date);
        }

        @Override
        public Calendar parseRecentRingTime(Calendar ringTime, Calendar date, int repeatType) {
            // The ring time is returned unchanged, even when it is already past.
            return ringTime;
        }
    },

    EVERY_DAY {
        @Override
        public Calendar parseRecentRingTime(Calendar ringTime, Calendar date, int repeatType) {
            // While the first ring time is still ahead of date, it is the next one whatever the
            // cycle. Every constant below opens with the same guard.
            if (ringTime.compareTo(date) > 0) {
                return ringTime;
            }

            Calendar recentTime = (Calendar) ringTime.clone();
            // Keeps the original hour and minute but moves to date's day. If that time of day has
            // passed, it steps one day ahead: an 08:00 alarm checked at 09:30 yields 08:00 on the
            // next day.
            recentTime.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH),
                    date.get(Calendar.DAY_OF_MONTH));

            if (recentTime.compareTo(date) < 0) {
                recentTime.setTimeInMillis(recentTime.getTimeInMillis() + TimeMillions.DAY_MILLIONS);
            }

            return recentTime;
        }

        @Override
        public boolean alarmOnDate(Calendar ringTime, Calendar date, int repeatType) {
            // Delegates to DateUtils; the repeat mask argument is not consulted.
            return DateUtils.isExpiredIgnoreTime(ringTime, date);
        }
    },

    EVERY_WEEK {
        @Override
        public Calendar parseRecentRingTime(Calendar ringTime, Calendar date, int repeatType) {
            if (ringTime.compareTo(date) > 0) {
                return ringTime;
            }

            Calendar recentTime = (Calendar) ringTime.clone();
            recentTime.setLenient(true);

            recentTime.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH),
                    date.get(Calendar.DAY_OF_MONTH));

            if (recentTime.compareTo(date) < 0) {
                recentTime.setTimeInMillis(recentTime.getTimeInMillis() + TimeMillions.DAY_MILLIONS);
            }

            // After the next daily occurrence is found, it is pushed forward to the original ring
            // weekday. Example: ring weekday Monday (2) and occurrence on Thursday (5) give 2 - 5
            // = -3, plus 7 = 4 days, which lands on Monday.
            int dayOfWeek = recentTime.get(Calendar.DAY_OF_WEEK);
            int plusDay = ringTime.get(Calendar.DAY_OF_WEEK) - dayOfWeek;
            plusDay = plusDay < 0 ? plusDay + 7 : plusDay;

            if (plusDay > 0) {
                recentTime.setTimeInMillis(recentTime.getTimeInMillis() + plusDay * TimeMillions.DAY_MILLIONS);
            }

            return recentTime;
        }

        @Override
        public boolean alarmOnDate(Calendar ringTime, Calendar date, int repeatType) {
            // Matches dates strictly after the first ring time that share its weekday. The repeat
            // mask is not consulted, so the cycle follows the original ring day only.
            return date.compareTo(ringTime) > 0 && date.get(Calendar.DAY_OF_WEEK)
                    == ringTime.get(Calendar.DAY_OF_WEEK);
        }
    },

    EVERY_MONTH {
        @Override
        public Calendar parseRecentRingTime(Calendar ringTime, Calendar date, int repeatType) {
            if (ringTime.compareTo(date) > 0) {
                return ringTime;
            }

            Calendar recentTime = (Calendar) ringTime.clone();
            recentTime.setLenient(true);

            // Moves to date's year and month while keeping the day of month and the time. With
            // lenient fields, a day the month lacks, such as 31 in a 30-day month, rolls into the
            // following month.
            recentTime.set(Calendar.YEAR, date.get(Calendar.YEAR));
            recentTime.set(Calendar.MONTH, date.get(Calendar.MONTH));

            if (recentTime.compareTo(date) < 0) {
                // If this month's occurrence has passed, month + 1 is set. Leniency turns month 12
                // into January of the next year.
                recentTime.set(Calendar.MONTH, recentTime.get(Calendar.MONTH) + 1);
            }

            return recentTime;
        }

        @Override
        public boolean alarmOnDate(Calendar ringTime, Calendar date, int repeatType) {
            // Matches dates after the first ring time that have the same day of month.
            return date.compareTo(ringTime) > 0 && date.get(Calendar.DATE)
                    == ringTime.get(Calendar.DATE);
        }
    },

    EVERY_YEAR {
        @Override
        public Calendar parseRecentRingTime(Calendar ringTime, Calendar date, int repeatType) {
            if (ringTime.compareTo(date) > 0) {
                return ringTime;
            }

            Calendar recentTime = (Calendar) ringTime.clone();
            recentTime.setLenient(true);

            // Only the year changes. With lenient fields, February 29 in a non-leap year rolls to
            // March 1.
            recentTime.set(Calendar.YEAR, date.get(Calendar.YEAR));

            if (recentTime.compareTo(date) < 0) {
                // An occurrence that has already passed this year moves to next year.
                recentTime.set(Calendar.YEAR, recentTime.get(Calendar.YEAR) + 1);
            }

            return recentTime;
        }

        @Override
        public boolean alarmOnDate(Calendar ringTime, Calendar date, int repeatType) {
            // Matches dates after the first ring time that have the same month and day of month.
            return date.compareTo(ringTime) > 0 && date.get(Calendar.MONTH)
                    == ringTime.get(Calendar.MONTH) && date.get(Calendar.DATE)
                    == ringTime.get(Calendar.DATE);
        }
    };


    /**
     * 根据所选择的日程范围，判断合法性
     *
     * @param alarmDbInfo 日程数据库对象
     * @param calendar    日程日期范围
     * @return {@code true}表示日程在有效时间范围
     */
    public static boolean existOnDate(AlarmDbInfo alarmDbInfo, Calendar calendar) {
        // The stored start, the stored end and the caller's calendar all go through the same trim,
        // so they compare at one granularity. The range check is inclusive at both ends.
        Calendar endCalendar = DateUtils.getCalendar(alarmDbInfo.getEndTimeStamp());
        Calendar ringCalendar = DateUtils.getCalendar(alarmDbInfo.getRingTimeStamp());

        DateUtils.trimTimeBelowHour(endCalendar);
        DateUtils.trimTimeBelowHour(ringCalendar);
        DateUtils.trimTimeBelowHour(calendar);

        long timeStamp = calendar.getTimeInMillis();

        return timeStamp >= (ringCalendar.getTimeInMillis())
                && timeStamp <= (endCalendar.getTimeInMillis());
    }

    @Override
    public Calendar getRecentRingTime(AlarmDbInfo alarmDbInfo, Calendar date) {

        // The ring delay is added before any repeat calculation, so the cycle steps from the
        // delayed time.
        Calendar ringTime = DateUtils.getCalendar(alarmDbInfo.getRingTimeStamp()
                + alarmDbInfo.getRingDelay());
        int repeatType = alarmDbInfo.getRepeatType();

        // Mask 0 skips the cycle step, so a one-time alarm keeps its stored time even when that
        // time is past.
        if (repeatType != RepeatType.DISPOSAL) {
            ringTime = parseRecentRingTime(ringTime, date, repeatType);
        }

        // getBefore is a lead in milliseconds, subtracted after the next occurrence is found.
        // Example: 600000 moves an 08:00 ring to 07:50.
        if (alarmDbInfo.getBefore() != 0) {
            // 按提前量提前提醒时间
            long recentTimeStamp = ringTime.getTimeInMillis();
            ringTime.setTimeInMillis(recentTimeStamp - alarmDbInfo.getBefore());
        }

        return ringTime;
    }

    /**
     * 子类去实现自己如何计算重复时间
     *
     * @param ringTime 铃声时间
     * @param now      实际发生日期
     * @param type     重复类型
     * @return 下一次触发时间
     */
    protected abstract Calendar parseRecentRingTime(Calendar ringTime, Calendar now,
                                                    int type);

    @Override
    public boolean isAlarmOnDate(AlarmDbInfo alarmDbInfo, Calendar date, boolean ignoreExpired) {
        // Uses the stored ring time without the delay or the lead, unlike getRecentRingTime.
        Calendar ringTime = DateUtils.getCalendar(alarmDbInfo.getRingTimeStamp());
        // One-time alarms are judged here whichever constant is called. They must ring on the same
        // day and, unless ignoreExpired is set, still ring after date.
        if (RepeatType.isRepeat(alarmDbInfo.getRepeatType(), RepeatType.DISPOSAL)) {
            return DateUtils.isSameDay(ringTime, date)
                    && (ignoreExpired || ringTime.compareTo(date) > 0);
        }

        // Repeating alarms use the constant's date rule. Unless ignoreExpired is set,
        // DateUtils.isExpiredIgnoreDate must also report false.
        return alarmOnDate(ringTime, date, alarmDbInfo.getRepeatType())
                && (ignoreExpired || !DateUtils.isExpiredIgnoreDate(ringTime, date));
    }
}
