/*
 * Millisecond durations from one minute to seven days, each a multiple of TIME_FOR_ONE_MINUTE,
 * which is 60 000 ms.
 */
package alrera.clockmaster.utils;

public class BeforeTimeUtils {
    public final static long TIME_FOR_ONE_MINUTE = 60 * 1000;
    public final static long TIME_FOR_FIVE_MINUTES = 5 * TIME_FOR_ONE_MINUTE;
    public final static long TIME_FOR_TEN_MINUTES = 10 * TIME_FOR_ONE_MINUTE;
    public final static long TIME_FOR_FIFTEEN_MINUTES = 15 * TIME_FOR_ONE_MINUTE;
    public final static long TIME_FOR_THIRTY_MINUTES = 30 * TIME_FOR_ONE_MINUTE;
    public final static long TIME_FOR_ONE_HOUR = 60 * TIME_FOR_ONE_MINUTE;
    public final static long TIME_FOR_TWO_HOURS = 120 * TIME_FOR_ONE_MINUTE;
    /**
     * 24 × 60 × 60 000 = 86 400 000 ms. Seven days comes to 604 800 000 ms.
     */
    public final static long TIME_FOR_ONE_DAY = 24 * 60 * TIME_FOR_ONE_MINUTE;
    public final static long TIME_FOR_TWO_DAYS = 2 * 24 * 60 * TIME_FOR_ONE_MINUTE;
    public final static long TIME_FOR_SEVEN_DAYS = 7 * 24 * 60 * TIME_FOR_ONE_MINUTE;


}
