/*
 * Computes the next ring time for a single-time alarm from its start stamp, ring delay and advance
 * offset, and tests whether it rings on a given day. Callers share one lazily created instance.
 * getRecentRingTime moves repeating alarms to their next matching weekday before subtracting the
 * advance time.
 */
package alrera.clockmaster.database.parser;

import java.util.Calendar;

import alrera.clockmaster.common.TimeMillions;
import alrera.clockmaster.database.RepeatType;
import alrera.clockmaster.database.proto.AlarmDbInfo;
import alrera.clockmaster.utils.DateUtils;

/**
 * 提供普通闹钟的测算方法：
 * 根据闹钟启用时间和响铃延时，
 * 返回最近响铃的时间
 */
public class NormalTimeParser implements IRepeatTimeParser {

    private static NormalTimeParser mInstance = null;

    private NormalTimeParser() {
    }

    /**
     * The instance is created on the first call; the second null check inside the lock keeps
     * concurrent first calls from building two instances.
     */
    public static NormalTimeParser getInstance() {
        if (mInstance == null) {
            synchronized (NormalTimeParser.class) {
                if (mInstance == null) {
                    mInstance = new NormalTimeParser();
                }
            }
        }
        return mInstance;
    }

    /**
     * When no shift is needed this returns the argument itself, not a copy, so getRecentRingTime's
     * later subtraction edits that object. Otherwise it works on a clone: it moves the time to
     * today, then to tomorrow if already past, then forward to the first weekday in the repeat
     * mask.
     */
    private Calendar parseRecentRingTime(Calendar _ringTime, Calendar current, int repeatType) {
        //如果是普通闹钟，或者到达响铃时间在当前时间之后，则不进行转化
        if (repeatType == RepeatType.DISPOSAL
            || _ringTime.compareTo(current) > 0) {
            return _ringTime;
        }

        final Calendar calendar = (Calendar) _ringTime.clone();

        //拿出时间部分
        calendar.set(current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DAY_OF_MONTH));
        if (calendar.compareTo(current) < 0) {//早于当前时间，则把闹钟日期加1天
            calendar.setTimeInMillis(calendar.getTimeInMillis() + TimeMillions.DAY_MILLIONS);
        }

        int[] seq = RepeatType.getWeekSequence(calendar.get(Calendar.DAY_OF_WEEK));
        for (int i = 0; i < seq.length; i++) {
            if (RepeatType.isRepeat(repeatType, seq[i])) {
                calendar.setTimeInMillis(calendar.getTimeInMillis() + i * TimeMillions.DAY_MILLIONS);
                break;
            }
        }

        return calendar;
    }

    /**
     * Unlike the multi-slot version there is no one-shot branch here; once the date check passes,
     * the weekday mask alone decides.
     */
    @Override
    public boolean alarmOnDate(Calendar _ringTime, Calendar current, int repeatType) {
        //过期时间
        if (DateUtils.isExpiredIgnoreTime(current, _ringTime)) {
            return false;
        }

        return RepeatType.isRepeat(repeatType, current.get(Calendar.DAY_OF_WEEK));
    }

    @Override
    public Calendar getRecentRingTime(AlarmDbInfo info, Calendar current) {
        //获取距离现在时间最近的一个闹钟时间
        Calendar _recentTime = DateUtils.getCalendar(info.getRingTimeStamp() + info.getRingDelay());

        int repeat = info.getRepeatType();
        if (repeat != RepeatType.DISPOSAL) {
            _recentTime = parseRecentRingTime(_recentTime, current, repeat);
        }
        //如果存在提前响铃，需要对响铃时间处理
        if (info.getBefore() != 0) {
            _recentTime.setTimeInMillis(_recentTime.getTimeInMillis() - info.getBefore());
        }

        return _recentTime;
    }

    @Override
    public boolean isAlarmOnDate(AlarmDbInfo info, Calendar date, boolean checkBegin) {
        //闹钟在指定日期是否会启用
        final Calendar calendar = DateUtils.getCalendar(info.getRingTimeStamp());
        //单次闹钟单独处理
        if (RepeatType.isRepeat(info.getRepeatType(), RepeatType.DISPOSAL)) {
            return DateUtils.isSameDay(calendar, date) && (checkBegin || calendar.compareTo(date) > 0);
        } else {
            return alarmOnDate(calendar, date, info.getRepeatType())
                    && (checkBegin || !DateUtils.isExpiredIgnoreDate(calendar, date));
        }
    }
}
