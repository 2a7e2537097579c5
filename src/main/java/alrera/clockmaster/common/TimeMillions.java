/*
 * Millisecond counts for common time units.
 */
package alrera.clockmaster.common;

public class TimeMillions {

    public static final long SECOND_MILLIONS = 1000;
    public static final long MINUTE_MILLIONS = 1000 * 60;
    public static final long HOUR_MILLIONS = 1000 * 60 * 60;
    public static final long DAY_MILLIONS = 1000 * 60 * 60 * 24;
    /**
     * 1000L forces long arithmetic, because a year, 31,536,000,000 ms, is beyond the int range.
     */
    public static final long YEAR_MILLIONS = 1000L * 60 * 60 * 24 * 365;
}
