/*
 * Static calendar helpers for alarms and schedules. They cover month lengths and weekdays,
 * building Calendar objects from date parts or AM/PM hours with seconds and milliseconds cleared,
 * day-level and time-of-day comparisons, and formatting times and dates as display strings. Most
 * builders start from Calendar.getInstance(), so any field the caller does not set keeps the
 * current moment's value in the default time zone. Several formatters read the 12/24-hour setting
 * through CommonConfig and the device language through LanguageUtils. They take their patterns and
 * labels from app resources via ClockApplication.
 */
package alrera.clockmaster.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import alrera.clockmaster.ClockApplication;
import alrera.clockmaster.R;
import alrera.clockmaster.common.TimeMillions;
import alrera.clockmaster.config.CommonConfig;

/**
 * Date工具类, 用于计算每个月有多少天等
 */
public class DateUtils {

    private static final String TAG = "DateUtils";

    /**
     * 返回指定月份的天数
     *
     * @param year  年份
     * @param month 月份, 从0开始
     * @return 天数, 月份无效时返回-1
     */
    public static int getMonthDays(int year, int month) {
        int days = -1;
        // Adding 1 turns the zero-based month into 1..12. For example, month 1 becomes case 2,
        // February. A month outside 0..11 matches no case and returns -1.
        switch (month + 1) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                days = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                days = 30;
                break;
            case 2:
                // && binds tighter than ||, so leap years are those divisible by 4 but not by 100,
                // plus those divisible by 400. So 2000 gives 29 days and 1900 gives 28.
                if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                    days = 29;
                } else {
                    days = 28;
                }
                break;
        }
        return days;
    }

    /**
     * 返回当前月份1号位于周几
     * 注意：返回的数组是从星期日开始，一直到星期六
     *
     * @param year  当前年份
     * @param month 当前月份, Java中的月份从0开始，0,1,2,3,4,5,6,7,8,9,10,11
     * @return 返回数字1代表周日，2代表周一，3代表周二，以此类推
     */
    public static int getFirstDayWeek(int year, int month) {
        return getDayIndexOfWeek(year, month, 1);
    }

    /**
     * 返回指定日期位于周几
     * 注意：返回的数组是从星期日开始，一直到星期六
     *
     * @param year  当前年份
     * @param month 当前月份, Java中的月份从0开始，0,1,2,3,4,5,6,7,8,9,10,11
     * @param day   当前的日期, 比如8号
     * @return 返回数字1代表周日，2代表周一，3代表周二，以此类推
     */
    public static int getDayIndexOfWeek(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Hour, minute and second keep their current values, which does not affect DAY_OF_WEEK.
        // Calendar is lenient by default, so day 0 rolls back to the last day of the previous
        // month.
        calendar.set(year, month, day);

        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    public static String getDayOfWeek(Context context, int year, int month, int day) {
        String[] weeks = context.getResources().getStringArray(R.array.array_week_of_day);

        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Subtracting 1 gives an index of 0..6,
        // so array_week_of_day must hold seven names starting with Sunday.
        int index = getDayIndexOfWeek(year, month, day) - 1;

        return weeks[index];
    }

    /**
     * 根据毫秒返回对应的Calendar实例
     *
     * @param millis 毫秒值时间
     * @return 返回Calendar实例
     */
    public static Calendar getCalendar(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);

        return calendar;
    }

    /**
     * 根据年、月、日、时、分返回对应的Calendar实例，秒和毫秒为0
     *
     * @return 返回Calendar实例
     */
    public static Calendar getCalendar(int year, int monthAddZero, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // This overload sets seconds to 0 but does not touch milliseconds, so the next line clears
        // them separately.
        calendar.set(year, monthAddZero, day, hour, minute, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Changes the caller's calendar in place and leaves the minute and everything above it
     * unchanged.
     */
    public static void parseAlarmCalendar(Calendar calendar) {

        //将秒和毫秒置0
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

    }

    /**
     * Cuts a timestamp down to the whole minute. For example, 12:30:45.678 becomes 12:30:00.000.
     */
    public static long parseAlarmTimeMillion(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);

        return calendar.getTimeInMillis();
    }


    /**
     * 根据年、月、日、上午下午、时、分返回对应的Calendar实例
     * amPm小于0时hour按24小时制处理
     *
     * @return 返回Calendar实例
     */
    public static Calendar getCalendar(int year, int monthAddZero, int day, int amPm, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, monthAddZero, day);

        // A value of 0 or more uses the 12-hour fields, so amPm 1 with hour 3 gives 15:00. A
        // negative value writes hour straight into HOUR_OF_DAY.
        if (amPm >= 0) {
            calendar.set(Calendar.AM_PM, amPm);
            calendar.set(Calendar.HOUR, hour);
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, hour);
        }

        calendar.set(Calendar.MINUTE, minute);

        //将秒和毫秒置0
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * 根据上午下午、时、分返回今天对应的Calendar实例
     * ap为-1时hour按24小时制处理
     *
     * @return 返回Calendar实例
     */
    public static Calendar getCalendar(int ap, int hour, int minute) {
        // Keeps today's date and replaces only the time of day.
        Calendar calendar = Calendar.getInstance();


        calendar.set(Calendar.MINUTE, minute);

        //将秒和毫秒置0
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // Only -1 selects 24-hour handling. Any other value, including other negatives, is written
        // to AM_PM.
        if (ap == -1) {
            calendar.set(Calendar.HOUR_OF_DAY, hour);
        } else {
            calendar.set(Calendar.AM_PM, ap);
            calendar.set(Calendar.HOUR, hour);
        }


        return calendar;
    }

    /**
     * 根据年月日得到Calendar日历
     *
     * @param year        年
     * @param monthAddOne 月(从0开始)
     * @param day         日
     * @return Calendar 日历
     */
    public static Calendar getYMDCalendar(int year, int monthAddOne, int day) {
        // Only the date fields change, so the result keeps the current time of day down to the
        // millisecond.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthAddOne);
        calendar.set(Calendar.DAY_OF_MONTH, day);

        return calendar;
    }


    /**
     * 返回指定日历是否为当天
     *
     * @param calendar 日历
     * @return true：指定日历是当天的日历 false：不是
     */
    public static boolean isToday(@NonNull Calendar calendar) {
        Calendar today = Calendar.getInstance();
        return isSameDay(today, calendar);
    }

    /**
     * 判断指定日历是否在当前时刻之前
     *
     * @param clock 日历
     * @return true：在当前时间之前，false：在当前时间之后
     */
    public static boolean isExpired(@NonNull Calendar clock) {
        Calendar calendar = Calendar.getInstance();

        // compareTo compares instants, so a calendar equal to now is not counted as expired.
        return clock.compareTo(calendar) < 0;
    }

    /**
     * 忽略年月日，只比较指定日历的时刻是否在另一个日历的时刻之前，
     * 如一个日历是今天的8点，另一个日历是昨天的16点，8点在16点之前，返回true
     *
     * @param calendar   今天或者其他天的时刻点日历
     * @param untilClock 用于比较的日历
     * @return true：在某一时刻之前，false：在某一时刻之后
     */
    public static boolean isExpiredIgnoreDate(@NonNull Calendar calendar, @NonNull Calendar untilClock) {
        // Working on a clone leaves the caller's calendar unchanged. Copying untilClock's date
        // onto the clone leaves only the time of day to decide the result.
        Calendar clone = (Calendar) calendar.clone();
        clone.set(untilClock.get(Calendar.YEAR), untilClock.get(Calendar.MONTH), untilClock.get(Calendar.DATE));
        return clone.compareTo(untilClock) < 0;
    }

    /**
     * 忽略时间，只比较fromClock的年月日是否在manyDaysUntilClock的年月日之前，
     * 如果两个时刻均在同一天内，则返回false
     *
     * @param fromClock          具体某个时刻
     * @param manyDaysUntilClock 具体某个时刻
     * @return true：在某一天之前，false：不在某一天之前
     */
    public static boolean isExpiredIgnoreTime(@NonNull Calendar fromClock, @NonNull Calendar manyDaysUntilClock) {

        // The clones keep the callers' calendars unchanged. Trimming both to midnight makes any
        // two moments on the same day equal, which gives false.
        Calendar clone1 = (Calendar) fromClock.clone();
        trimTimeBelowHour(clone1);
        Calendar clone2 = (Calendar) manyDaysUntilClock.clone();
        trimTimeBelowHour(clone2);

        return clone1.compareTo(clone2) < 0;
    }

    /**
     * 将日历的时、分、秒、毫秒置0
     *
     * @param untilClock 日历
     */
    public static void trimTimeBelowHour(Calendar untilClock) {
        untilClock.set(Calendar.HOUR_OF_DAY, 0);
        untilClock.set(Calendar.MINUTE, 0);
        untilClock.set(Calendar.SECOND, 0);
        untilClock.set(Calendar.MILLISECOND, 0);
    }


    /**
     * 比较两个日历的年月日是否一致，不比较时间
     *
     * @param fromCalendar 一个日历
     * @param untilCalendar    另一个日历
     * @return true: 两个日历的年月日一致    false: 不一致
     */
    public static boolean isSameDay(@NonNull Calendar fromCalendar, @NonNull Calendar untilCalendar) {
        // Each calendar reads its fields in its own time zone, so two calendars in different zones
        // can differ here even for the same instant.
        return fromCalendar.get(Calendar.YEAR) == untilCalendar.get(Calendar.YEAR)
                && fromCalendar.get(Calendar.MONTH) == untilCalendar.get(Calendar.MONTH)
                && fromCalendar.get(Calendar.DAY_OF_MONTH) == untilCalendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 获取参数的下一天
     *
     * @param calendar 一个日历
     * @return 日历的下一天（如2014-01-29 14:07:15的下一天为2014-01-30 14:07:15）
     */
    public static Calendar getNextDay(@NonNull Calendar calendar) {
        Calendar clone = (Calendar) calendar.clone();
        // Adds TimeMillions.DAY_MILLIONS to the instant instead of moving the day field forward.
        clone.setTimeInMillis(calendar.getTimeInMillis() + TimeMillions.DAY_MILLIONS);
        return clone;
    }

    public static String formatDateSimple(Calendar calendar) {
        // Produces output such as 2014年1月29日 14时07分, with a 24-hour hour and no seconds.
        final String formatStyle = "yyyy年M月d日 HH时mm分";
        SimpleDateFormat format = new SimpleDateFormat(formatStyle, Locale.getDefault());
        return format.format(calendar.getTime());
    }

    public static String formatDate(Calendar calendar) {
        // Produces output such as 2014-01-29 14:07:15:000, with milliseconds after a colon.
        final String formatStyle = "yyyy-MM-dd HH:mm:ss:SSS";
        SimpleDateFormat format = new SimpleDateFormat(formatStyle, Locale.getDefault());
        return format.format(calendar.getTime());
    }

    /**
     * The caller supplies the pattern, which is formatted in the default locale.
     */
    public static String formatYDMDate(Calendar calendar, String formatStyle) {
        SimpleDateFormat format = new SimpleDateFormat(formatStyle, Locale.getDefault());
        return format.format((calendar.getTime()));
    }

    public static String formatDate(long milis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milis);
        return formatDate(calendar);
    }

    public static String formatDateForEvent(long milis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milis);
        final String formatStyle = "yyyy-MM-dd HH:mm E";
        // Locale.CHINESE makes the E field print a Chinese weekday name whatever the device
        // language.
        SimpleDateFormat format = new SimpleDateFormat(formatStyle, Locale.CHINESE);
        return format.format((calendar.getTime()));
    }

    public static String formatTime(Calendar calendar) {
        final String formatStyle = "HH:mm";
        SimpleDateFormat format = new SimpleDateFormat(formatStyle, Locale.getDefault());
        return format.format(calendar.getTime());
    }

    /**
     * 根据AP、时、分得到日历上格式化的字符串
     *
     * @param AP
     * @param hour
     * @param minute
     */
    public static String getFormatCalendarTimeByAMP(int AP, int hour, int minute, Context context) {
        // Seconds are not cleared, but formatTimeByAMP prints only hours and minutes.
        Calendar calendar = Calendar.getInstance();
        if (AP >= 0) {
            calendar.set(Calendar.AM_PM, AP);
            calendar.set(Calendar.HOUR, hour);
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, hour);
        }
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.MILLISECOND, 0);
        return formatTimeByAMP(calendar, context);
    }

    public static String formatTimeByAMP(Calendar calendar, Context context) {
        String[] apArray = context.getResources().getStringArray(R.array.array_ap_pm);
        // The 12-hour setting is read through the application object, not the context passed in.
        boolean is12 = new CommonConfig(ClockApplication.mApp).isTwelveHours();
        if (is12) {
            int ap = calendar.get(Calendar.AM_PM);
            int hour=calendar.get(Calendar.HOUR);
            // HOUR runs from 0 to 11, so midnight and noon show as 12. For example, 00:05 becomes
            // "12:05" with the first label.
            if(hour==0){
                hour=12;
            }
            // AM_PM is 0 for AM and 1 for PM, so array_ap_pm must list the AM label first.
            String apString = apArray[ap];
            int minute = calendar.get((Calendar.MINUTE));
            // Japanese puts the AM/PM label before the time, as in label + " 03:07". Other
            // languages put it after.
            if (LanguageUtils.isJapanese()) {
                return apString + " " + (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute);
            }
            return (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute) + " " + apString;
        } else {
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get((Calendar.MINUTE));
            // 24-hour output pads both parts to two digits. For example, 7:05 becomes "07:05".
            return (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute);
        }
    }


    /**
     * 返回指定日历当天0点的新日历，时、分、秒、毫秒均为0
     *
     * @param calendar 日历
     */
    public static Calendar getWeeDay(@NonNull Calendar calendar) {
        Calendar day = Calendar.getInstance();
        // Builds a new calendar, so the argument is not changed. DATE is the same field as
        // DAY_OF_MONTH.
        day.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    /**
     * 将指定日历的时、分、秒、毫秒直接置0，即改为当天0点
     *
     * @param calendar 日历
     */
    public static void weeDay(@NonNull Calendar calendar) {
        // Changes the caller's calendar in place, unlike getWeeDay(Calendar), which returns a new
        // one.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * 获取指定年月日的日历，时间是0点，时、分、秒、毫秒均为0
     *
     * @param year        年
     * @param monthAddOne 月(从0开始)
     * @param day         日
     */
    public static Calendar getWeeDay(int year, int monthAddOne, int day) {

        Calendar calendar = Calendar.getInstance();
        calendar.set(year, monthAddOne, day, 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar;
    }

    /**
     * 得到当地闹钟时间
     *
     * @param alram
     * @return
     */
    public static String getAlarmTime(long alram) {
        Date date = new Date(alram);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get((Calendar.MINUTE));
        // Always uses the 24-hour clock whatever the user setting, with two-digit padding. For
        // example, 9:05 becomes "09:05".
        return (hour > 9 ? hour : "0" + hour) + ":" + (minute > 9 ? minute : ("0" + minute));
    }

    /**
     * 得到当地日历时间
     *
     * @param millis
     * @return
     */
    public static String getCalendarTime(long millis) {
        Date date = new Date(millis);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // Adds 1 because MONTH is zero-based. The year, month and day suffixes come from string
        // resources.
        return year + ClockApplication.mApp.getString(R.string.year) + (month + 1) + ClockApplication.mApp.getString(R.string.month) + day + ClockApplication.mApp.getString(R.string.day);
    }

    /**
     * 按date_for_dial格式得到当地日历时间
     *
     * @param millis
     * @return
     */
    public static String getFullCalendarTime(Context context, long millis) {
        Date date = new Date(millis);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // The pattern comes from resources and is used in the default locale. Underscores in the
        // output are turned into spaces afterwards, and Ukrainian gets " p" appended before that
        // step.
        SimpleDateFormat formatYMD = new SimpleDateFormat(ClockApplication.getApplication().getString(R.string.date_for_dial));
        String dateStr = formatYMD.format(cal.getTime());
        if(LanguageUtils.isUkraine()){
            dateStr += " p";
        }
        dateStr = dateStr.replaceAll("_", " ");
        return dateStr;
    }

    /**
     * 俄语格式 星期 + 年月日
     *
     * @param context
     * @param millis
     * @return
     */
    public static String getFullCalendarTimeForRussian(Context context, long millis) {
        Date date = new Date(millis);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        String[] weekOfDay = context.getResources().getStringArray(R.array.array_week_of_day);
        int week = cal.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK minus 1 indexes array_week_of_day, which must start with Sunday.
        String weekStr = weekOfDay[week - 1];
        SimpleDateFormat formatYMD = new SimpleDateFormat(ClockApplication.getApplication().getString(R.string.format_of_YMD));
        String dateStr = formatYMD.format(cal.getTime());
        return weekStr + " " + dateStr.replaceAll("_", " ");
    }

    public static String getScheduleTimeFormat(long millis, Context context) {
        Date date = new Date(millis);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return formatTimeByAMP(cal,context);
    }


    /**
     * 得到当地日历时间(不带小时)
     *
     * @param millis
     * @return
     */
    public static String getFullCalendarTimeWithoutHour(Context context, long millis) {
        Date date = new Date(millis);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // context is not used. Formatting goes through getFormatMDW with the zero-based month.
        return getFormatMDW(year, month, day);

    }

    public static String getWeek(Context context, String time) {
        String week = "";
        String[] weekOfDay = context.getResources().getStringArray(R.array.array_week_of_day);
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        try {
            // If parsing fails, the exception is only logged and cal stays at the current moment,
            // so today's weekday is returned.
            cal.setTime(fmt.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The seven checks map DAY_OF_WEEK 1..7 onto weekOfDay[0..6]. Exactly one of them matches,
        // so week gets a single name.
        if (1 == cal.get(Calendar.DAY_OF_WEEK)) {
            week += weekOfDay[0];
        }
        if (2 == cal.get(Calendar.DAY_OF_WEEK)) {
            week += weekOfDay[1];
        }
        if (3 == cal.get(Calendar.DAY_OF_WEEK)) {
            week += weekOfDay[2];
        }
        if (4 == cal.get(Calendar.DAY_OF_WEEK)) {

            week += weekOfDay[3];
        }
        if (5 == cal.get(Calendar.DAY_OF_WEEK)) {
            week += weekOfDay[4];
        }
        if (6 == cal.get(Calendar.DAY_OF_WEEK)) {
            week += weekOfDay[5];
        }
        if (7 == cal.get(Calendar.DAY_OF_WEEK)) {
            week += weekOfDay[6];
        }
        return week;
    }

    /**
     * 得到去掉秒和毫秒、只精确到分钟的时间
     *
     * @param
     * @return
     */
    public static long getCurrentLongWithoutMillen(long alarm) {
        Date date = new Date(alarm);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.MILLISECOND, 0);
        // Re-setting every field with seconds 0 together with the cleared milliseconds cuts the
        // time down to the whole minute.
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), 0);
        return cal.getTimeInMillis();
    }

    /**
     * 根据上午下午、时、分简单的做下格式化
     *
     * @param Ap   上午或者下午
     * @param hour 小时
     * @param mim  分钟
     * @return
     */
    public static long getAHMCalendarLong(int Ap, int hour, int mim) {
        // The date stays today. Ap is written to AM_PM as given, with no 24-hour branch.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.AM_PM, Ap);
        cal.set(Calendar.HOUR, hour);
        cal.set(Calendar.MINUTE, mim);

        //将秒和毫秒置0
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * 根据年月日得到日历中的毫秒
     *
     * @param year        年
     * @param monthAddOne 月
     * @param day         日
     * @return
     */
    public static long getYMDCalendarLong(int year, int monthAddOne, int day) {
        // The time of day is kept except for milliseconds. getFormatMDW prints only date parts, so
        // it is not affected.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthAddOne);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 根据年月日得到 日历格式化字符串
     *
     * @param year
     * @param monthAddOne
     * @param day
     */
    public static String getFormatMDW(int year, int monthAddOne, int day) {

        String schedule = ClockApplication.getApplication().getResources().getString(R.string.format_for_schedule_title);
        SimpleDateFormat sdf = new SimpleDateFormat(schedule, Locale.getDefault());

        if(LanguageUtils.isUkraine()){
            // DateFormat.format(Object) accepts a Number as epoch milliseconds, so the long result
            // can be passed directly. Ukrainian gets " p" appended.
            return sdf.format(getYMDCalendarLong(year, monthAddOne, day)) + " p";
        }
        return sdf.format(getYMDCalendarLong(year, monthAddOne, day));
    }

    public static int getCalendarYear(long millis) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(millis));
        return cal.get(Calendar.YEAR);
    }

    public static int getCalendarMonth(long millis) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(millis));
        return cal.get(Calendar.MONTH);
    }

    public static int getCalendarDay(long millis) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(millis));
        return cal.get(Calendar.DAY_OF_MONTH);
    }


    /**
     * 将字符串按指定格式转为毫秒值
     *
     * @param strTime
     * @param formatType
     * @return
     * @throws ParseException
     */
    public static long stringToLong(String strTime, String formatType)
            throws ParseException {
        Date date = stringToDate(strTime, formatType); // String类型转成date类型
        // If the date is null the result is 0. Parse failures surface as ParseException from
        // stringToDate instead.
        if (date == null) {
            return 0;
        } else {
            return dateToLong(date); // date类型转成long类型
        }
    }

    /**
     * 将字符串按指定格式转为Date
     *
     * @param strTime
     * @param formatType
     * @return
     * @throws ParseException
     */
    public static Date stringToDate(String strTime, String formatType)
            throws ParseException {
        // The formatter uses the default locale, so month and weekday names in formatType must
        // match the device language.
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        return formatter.parse(strTime);
    }

    /**
     * 得到时间的毫秒
     * @param
     * @return
     */
    public static long dateToLong(Date date) {
        return date.getTime();
    }

    /**
     * 方法描述：判断是否为null
     *
     * @param str
     * @return boolean
     */
    public static boolean isNull(String str) {
        // Only null counts. An empty string returns false.
        if (str == null) {
            return true;
        }

        return false;
    }
}
