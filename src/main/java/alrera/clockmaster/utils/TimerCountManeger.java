/*
 * Process-wide holder for timer screen state: lifecycle flags, a counting flag, a long value, and
 * two sets of hour, minute and second fields, current and original. Every member is a static field
 * with a plain setter and getter. Nothing derives one value from another, checks ranges or
 * synchronizes access, so callers keep the fields consistent, and the values last only as long as
 * the process.
 */
package alrera.clockmaster.utils;

public class TimerCountManeger {

	private static boolean isOnResume = false;
	private static boolean isOnPause = false;
	private static boolean isTimerCounting = false;
	private static long timerCountingLong = 0;
	private static int timerCounterHour = 0;
	private static int timerCounterMinute =0;
	private static int timerCounterSecond = 0;

	/**
	 * Separate from the current fields above, so updating the current hour, minute or second
	 * leaves these as they were last set.
	 */
	private static int timerCounterHourOriginal = 0;
	private static int timerCounterMinuteOriginal =0;
	private static int timerCounterSecondOriginal = 0;

	public static void setOnResume(boolean onResume) {
		isOnResume = onResume;
	}

	public static boolean getOnResume() {
		return isOnResume;
	}

	public static void setOnPause(boolean onPause) {
		isOnPause = onPause;
	}

	public static boolean getOnPause() {
		return isOnPause;
	}

	public static void setTimerCounting(boolean isCounting) {
		isTimerCounting  = isCounting;
	}

	public static boolean getTimerCounting() {
		return isTimerCounting;
	}

	public static void setTimerCountingLong(long countLong) {
		timerCountingLong  = countLong;
	}

	public static long getTimerCountingLong() {
		return timerCountingLong;
	}

	public static void setTimerCounterHour(int timerHour) {
		timerCounterHour  = timerHour;
	}

	public static int getTimerCounterHour() {
		return timerCounterHour;
	}

	public static void setTimerCounterMinute(int timerMinute) {
		timerCounterMinute = timerMinute;
	}

	public static int getTimerCounterMinute() {
		return timerCounterMinute;
	}

	public static void setTimerCounterSecond(int timerSecond) {
		timerCounterSecond  = timerSecond;
	}

	public static int getTimerCounterSecond() {
		return timerCounterSecond;
	}




	public static void setOriginalTimerCounterHour(int timerHour) {
		timerCounterHourOriginal  = timerHour;
	}

	public static int getOriginalTimerCounterHour() {
		return timerCounterHourOriginal;
	}

	public static void setOriginalTimerCounterMinute(int timerMinute) {
		timerCounterMinuteOriginal = timerMinute;
	}

	public static int getOriginalTimerCounterMinute() {
		return timerCounterMinuteOriginal;
	}

	public static void setOriginalTimerCounterSecond(int timerSecond) {
		timerCounterSecondOriginal  = timerSecond;
	}

	public static int getOriginalTimerCounterSecond() {
		return timerCounterSecondOriginal;
	}
	

}
