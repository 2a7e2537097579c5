/*
 * Builds and reads a seven-bit weekday mask in which day value d (SUNDAY 1 through SATURDAY 7)
 * sets bit d-1, and 0 means a one-time alarm. Instance methods chain on one int and start from
 * create(). Static helpers test bits, rotate the week to begin at a given day, render a mask as
 * localized text and print it as binary. ScheduleRepeatType tests these masks with isRepeat.
 */
package alrera.clockmaster.database;

import android.content.Context;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import alrera.clockmaster.R;
import alrera.clockmaster.common.utils.CommonLog;

/**
 * 重复类型 从周日到周六
 */

public class RepeatType {
    private static final String TAG = RepeatType.class.getSimpleName();

    /**
     * Zero means no day bit is set. The helpers treat it as a one-time alarm, not as a day.
     */
    public static final int DISPOSAL = 0;       // 从不(一次)
    public static final int SUNDAY = 1;         // 星期日
    public static final int MONDAY = 2;         // 星期一
    public static final int TUESDAY = 3;        // 星期二
    public static final int WEDNESDAY = 4;      // 星期三
    public static final int THURSDAY = 5;       // 星期四
    public static final int FRIDAY = 6;         // 星期五
    public static final int SATURDAY = 7;       // 星期六
    /**
     * A day's bit is MASK shifted left by the day value minus one: SUNDAY gives 1, MONDAY 2,
     * SATURDAY 64, and all seven days give 127.
     */
    private static final int MASK = 0x01;

    /**
     * 重复的枚举类型
     *
     * @see #DISPOSAL
     * @see #SUNDAY
     * @see #MONDAY
     * @see #TUESDAY
     * @see #WEDNESDAY
     * @see #THURSDAY
     * @see #FRIDAY
     * @see #SATURDAY
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {
    }

    /**
     * A new instance starts at 0, the one-time value.
     */
    public static RepeatType create() {
        return new RepeatType();
    }

    /**
     * The packed weekday mask; see MASK for the bit layout.
     */
    private int repeatType;

    /**
     * Replaces the whole mask, discarding any days added before.
     */
    public RepeatType setRepeatType(@TYPE int repeatType) {
        this.repeatType = repeatType;
        return this;
    }

    /**
     * ORs all seven day bits into the current mask, which gives 127 from any start.
     */
    public RepeatType setRepeatEveryday() {
        addRepeatType(MONDAY)
                .addRepeatType(TUESDAY)
                .addRepeatType(WEDNESDAY)
                .addRepeatType(THURSDAY)
                .addRepeatType(FRIDAY)
                .addRepeatType(SATURDAY)
                .addRepeatType(SUNDAY);
        return this;
    }

    /**
     * 工作日(周一~周五)
     *
     * @return RepeatType对象
     */
    public RepeatType setRepeatWorkday() {
        // Adds bits 1 to 5 (value 62) on top of any days already set. Saturday and Sunday are not
        // cleared.
        addRepeatType(MONDAY)
                .addRepeatType(TUESDAY)
                .addRepeatType(WEDNESDAY)
                .addRepeatType(THURSDAY)
                .addRepeatType(FRIDAY);
        return this;
    }

    /**
     * 周末(周六和周日)
     *
     * @return RepeatType对象
     */
    public RepeatType setRepeatWeekend() {
        // Adds bits 0 and 6 (value 65). Weekdays already set stay set.
        addRepeatType(SATURDAY)
                .addRepeatType(SUNDAY);
        return this;
    }

    public RepeatType removeRepeatType(@TYPE int repeatType) {
        // Zero and negative values are ignored, which also keeps the shift below from using a
        // negative distance.
        if (repeatType <= DISPOSAL) {
            return this;
        }
        // Clears the day's bit; a day that is not set stays absent.
        this.repeatType &= ~(MASK << (repeatType - 1));
        return this;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public RepeatType addRepeatType(@TYPE int repeatType) {
        // Adding DISPOSAL changes nothing and does not clear existing days; setRepeatType(0) does
        // that.
        if (repeatType == DISPOSAL) {
            return this;
        }
        // Example: adding WEDNESDAY (4) to a mask of 2 ORs in 1 << 3 = 8, giving 10.
        this.repeatType |= MASK << (repeatType - 1);
        return this;
    }

    /**
     * 是否是所有天都重复
     */
    public static boolean isRepeatEveryday(int repeatType) {
        // True when bits 0 to 6 are all set. Bits above 6 are not examined.
        return isRepeat(repeatType, MONDAY)
                && isRepeat(repeatType, TUESDAY)
                && isRepeat(repeatType, WEDNESDAY)
                && isRepeat(repeatType, THURSDAY)
                && isRepeat(repeatType, FRIDAY)
                && isRepeat(repeatType, SATURDAY)
                && isRepeat(repeatType, SUNDAY);
    }

    /**
     * 获取按星期目标{@param weekDay}排列的重复列表
     *
     * @param weekDay 1～7的整数，从星期天到星期六
     * @return 重复与排列
     */
    public static int[] getWeekSequence(@TYPE int weekDay) {
        // Only the seven day values are accepted; DISPOSAL and out-of-range values throw.
        if (weekDay <= DISPOSAL || weekDay > SATURDAY) {
            throw new IllegalArgumentException("week day must be 1~7");
        }

        int[] weekSequenceArray = new int[7];
        for (int i = 0; i < weekSequenceArray.length; i++) {
            // Rotates the week so it starts at weekDay. With weekDay 3 (TUESDAY) the array becomes
            // 3, 4, 5, 6, 7, 1, 2.
            int dayOfWeek = (weekDay + 7 + i) % 7;
            // The modulo maps SATURDAY to 0, so it is turned back into 7. weekDay 7 gives 7, 1, 2,
            // 3, 4, 5, 6.
            if (dayOfWeek == 0) {
                dayOfWeek = 7;
            }

            weekSequenceArray[i] = dayOfWeek;
        }

        return weekSequenceArray;
    }

    /**
     * 是否是工作日重复(周一~周五)
     *
     * @param repeatType 需要判定的重复类型
     * @return {@code true}是
     */
    private static boolean isRepeatWeekDay(int repeatType) {
        // True only for exactly Monday through Friday, that is 62 in the low seven bits.
        return isRepeat(repeatType, MONDAY)
                && isRepeat(repeatType, TUESDAY)
                && isRepeat(repeatType, WEDNESDAY)
                && isRepeat(repeatType, THURSDAY)
                && isRepeat(repeatType, FRIDAY)
                && !isRepeat(repeatType, SATURDAY)
                && !isRepeat(repeatType, SUNDAY);
    }

    /**
     * 是否是周末重复
     *
     * @param repeatType 需要判定的重复类型
     * @return {@code true}是
     */
    private static boolean isRepeatWeekend(int repeatType) {
        // True only for exactly Saturday and Sunday, that is 65 in the low seven bits.
        return !isRepeat(repeatType, MONDAY)
                && !isRepeat(repeatType, TUESDAY)
                && !isRepeat(repeatType, WEDNESDAY)
                && !isRepeat(repeatType, THURSDAY)
                && !isRepeat(repeatType, FRIDAY)
                && isRepeat(repeatType, SATURDAY)
                && isRepeat(repeatType, SUNDAY);
    }

    public static String weekStringOfRepeatType(Context context, int repeatType) {
        // This array is read with Sunday at index 0 and Monday to Saturday at indexes 1 to 6.
        String[] weekStrings = context.getResources().getStringArray(R.array.array_week_of_day);

        // Everyday, workday and weekend masks each get one fixed label before any per-day text is
        // built. A full week is checked first, so it never reaches the other branches.
        if (isRepeatEveryday(repeatType)) {
            return context.getResources().getString(R.string.repeat_type_every);
        } else if (isRepeatWeekDay(repeatType)) {
            return context.getResources().getString(R.string.repeat_type_weekday);
        } else if (isRepeatWeekend(repeatType)) {
            return context.getResources().getString(R.string.repeat_type_weekend);
        }

        // Labels are appended Monday first and Sunday last, each followed by a space. For mask 10
        // (Monday and Wednesday) the text is the Monday label, a space, the Wednesday label and a
        // trailing space.
        String weekInfoString = "";
        if (isRepeat(repeatType, MONDAY)) {
            weekInfoString += (weekStrings[1] + " ");
        }

        if (isRepeat(repeatType, TUESDAY)) {
            weekInfoString += (weekStrings[2] + " ");
        }

        if (isRepeat(repeatType, WEDNESDAY)) {
            weekInfoString += (weekStrings[3] + " ");
        }

        if (isRepeat(repeatType, THURSDAY)) {
            weekInfoString += (weekStrings[4] + " ");
        }

        if (isRepeat(repeatType, FRIDAY)) {
            weekInfoString += (weekStrings[5] + " ");
        }

        if (isRepeat(repeatType, SATURDAY)) {
            weekInfoString += (weekStrings[6] + " ");
        }

        if (isRepeat(repeatType, SUNDAY)) {
            weekInfoString += (weekStrings[0] + " ");
        }

        CommonLog.e(TAG, weekInfoString);
        // Drops the trailing space. A result of two characters or fewer, such as the empty text
        // for mask 0, comes back as an empty string.
        return weekInfoString.length() <= 2 ? "" : weekInfoString.substring(0, weekInfoString.length() - 1);
    }

    /**
     * 判断重复类型是包含重复日期
     *
     * @param repeatType 需要判定的重复类型
     * @param weekDay    1～7的整数，从周日到周六
     * @return {@code true}包含，{@code false}不包含
     */
    public static boolean isRepeat(int repeatType, @TYPE int weekDay) {
        // Asking about DISPOSAL tests whether no bit is set at all, since it has no bit of its
        // own.
        if (weekDay == DISPOSAL) {
            return repeatType == DISPOSAL;
        }

        // Example: mask 65 with MONDAY tests bit 1 (value 2). 65 & 2 is 0, so Monday does not
        // repeat.
        return (repeatType & (MASK << (weekDay - 1))) == (MASK << (weekDay - 1));
    }

    public static String getBinaryStringType(int repeatType) {
        // Binary text has no leading zeros, so the mask is left-padded to seven digits: 62 becomes
        // 0111110, with Saturday leftmost and Sunday rightmost.
        String repeatTypeString = Integer.toBinaryString(repeatType);
        int padCount = 7 - repeatTypeString.length();
        for (int i = 0; i < padCount; i++) {
            repeatTypeString = "0" + repeatTypeString;
        }
        return repeatTypeString;
    }


}
