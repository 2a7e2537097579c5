/*
 * Computes ring times for alarms with several slots, each an offset in seconds from the start
 * stamp. getRecentRingTime builds each slot's absolute time plus ring delay, moves repeating slots
 * to their next matching weekday, keeps unexpired one-shot slots, and returns the earliest from a
 * sorted set. isAlarmOnDate tests the slots against one day and stops at the first match.
 */
package alrera.clockmaster.database.parser;

import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import alrera.clockmaster.common.TimeMillions;
import alrera.clockmaster.database.RepeatType;
import alrera.clockmaster.database.proto.AlarmDbInfo;
import alrera.clockmaster.utils.DateUtils;

/**
 * 提供多条目闹钟的测算方法：
 * 根据设置的每个条目的闹钟时间，
 * 和闹钟启用时间，
 * 计算两者相加得到真实闹钟响铃时间，
 * 并返回最近响铃的时间
 */
public class MultiItemTimeParser implements IRepeatTimeParser {
    /**
     * The date-only expiry test runs first. After it, a one-shot alarm matches only its own day,
     * and a repeating one matches when current's weekday is in the mask.
     */
    @Override
    public boolean alarmOnDate(Calendar _ringTime, Calendar current, int repeatType) {
        //过期时间
        if (DateUtils.isExpiredIgnoreTime(current, _ringTime)) {
            return false;
        }

        //闹钟不重复
        if (repeatType == RepeatType.DISPOSAL) {
            return DateUtils.isSameDay(_ringTime, current);
        }

        //重复周期
        return RepeatType.isRepeat(repeatType, current.get(Calendar.DAY_OF_WEEK));
    }

    @Override
    public Calendar getRecentRingTime(AlarmDbInfo info, Calendar current) {
        //获取距离现在时间最近的一个闹钟时间
        final TreeSet<Calendar> recentTimes = getRecentTimes(info, current);

        if (recentTimes.isEmpty()) {
            return null;
        }

        return recentTimes.first();
    }

    private TreeSet<Calendar> getRecentTimes(AlarmDbInfo info, Calendar current) {
        // Orders by absolute instant, so two slots that land on the same millisecond become one
        // entry.
        final TreeSet<Calendar> recentTimes = new TreeSet<>(new Comparator<Calendar>() {
            @Override
            public int compare(Calendar o1, Calendar o2) {
                return o1.compareTo(o2);
            }
        });
        final List<Integer> ringTimes = info.getRingTimes();
        // This Calendar is reused for every slot, so each stored entry must be a separate object.
        // The repeat branch gets a clone from parseRecentRingTime and the one-shot branch clones
        // here.
        final Calendar calendar = Calendar.getInstance();
        for (Integer time : ringTimes) {
            calendar.setTimeInMillis(info.getRingTimeStamp() + time * TimeMillions.SECOND_MILLIONS + info.getRingDelay());

            //如果是重复闹钟，需要转化一下
            if (info.getRepeatType() != RepeatType.DISPOSAL) {
                recentTimes.add(parseRecentRingTime(calendar, current, info.getRepeatType()));
                continue;
            }

            //没有过期才添加
            if (!DateUtils.isExpired(calendar)) {
                recentTimes.add((Calendar) calendar.clone());
            }
        }
        //如果一个都没添加进去，说明都是过期的，至少要添加一个过去的，为了有返回值
        if (recentTimes.isEmpty()) {
            // This is the last slot's expired time, or the current moment when ringTimes is empty.
            recentTimes.add(calendar);
        }

        return recentTimes;
    }

    /**
     * Example: a slot at 07:30 on an earlier day with current Wednesday 08:00. The date becomes
     * Wednesday; 07:30 is already past, so it moves to Thursday. It then advances by the index of
     * the first week-sequence entry the mask includes, and stays Thursday if none match.
     */
    private Calendar parseRecentRingTime(Calendar _ringTime, Calendar current, int repeatType) {
        final Calendar calendar = (Calendar) _ringTime.clone();
        if (repeatType == RepeatType.DISPOSAL
            || calendar.compareTo(current) > 0) {
            return calendar;
        }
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

    @Override
    public boolean isAlarmOnDate(AlarmDbInfo info, Calendar date, boolean checkBegin) {
        // Unlike getRecentTimes, ringDelay is not added here. With checkBegin true, any slot on
        // the day counts regardless of time of day.
        final long timeStamp = info.getRingTimeStamp();
        final List<Integer> ringTimes = info.getRingTimes();
        final Calendar calendar = Calendar.getInstance();

        for (Integer time : ringTimes) {
            calendar.setTimeInMillis(time * TimeMillions.SECOND_MILLIONS + timeStamp);
            if (alarmOnDate(calendar, date, info.getRepeatType())
                    && (checkBegin || !DateUtils.isExpiredIgnoreDate(calendar, date))) {
                return true;
            }
        }
        return false;
    }
}
