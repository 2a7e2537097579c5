/*
 * Event subclass whose constants are parameter keys for how many getup, sleep, custom and schedule
 * alarms are switched on.
 */
package alrera.clockmaster.function.analytics.event;

import alrera.clockmaster.common.analytics.Event;

public class ClockCount extends Event {

    /** 起床闹钟开启数量 */
    public final static String GETUP_COUNT = "getup_count";
    /** 睡眠闹钟开启数量 */
    public final static String SLEEP_COUNT = "sleep_count";
    /** 自定义闹钟开启数量 */
    public final static String CUSTOM_COUNT = "custom_count";
    /** 日程闹钟开启数量 */
    public final static String SCHEDULE_COUNT = "schedule_count";

    /**
     * Reads no instance state, so every ClockCount reports the same name, clock_count.
     */
    @Override
    public String getEventName() {
        return "clock_count";
    }

}
