/*
 * Event names for the clock screen's quick-add menu: tapping the plus button, tapping add alarm
 * and tapping add schedule.
 */
package alrera.clockmaster.function.analytics.event.quick_add;

public class ClockQuickAddClick {
	/** 点击时钟界面 + */
	public final static String CLOCK_ADD_CLICK = "clock_add_click";
	/** 点击时钟界面加闹钟 */
	public final static String CLOCK_ADD_ALARM_CLICK = "clock_add_alarm_click";
	/** 点击时钟界面加日程 */
	public final static String CLOCK_ADD_SEHEDULE_CLICK = "clock_add_sehedule_click";
}
