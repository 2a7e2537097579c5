/*
 * Event subclass named clock_quick_add_info, with two parameter keys, repeat and calendar.
 */
package alrera.clockmaster.function.analytics.event.quick_add;

import alrera.clockmaster.common.analytics.Event;

public class ClockQuickAddInfo extends Event {
	/***
	 * 重复
	 */
	public final static String REPEAT = "repeat";
	/*** 日历 */
	public final static String CALENDAR = "calendar";

	/**
	 * Returns a fixed literal, so every instance shares one name.
	 */
	@Override
	public String getEventName() {
		return "clock_quick_add_info";
	}

}
