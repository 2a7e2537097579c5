/*
 * String constants for calendar analytics. The top-level fields name calendar interactions.
 * SwitchEvent groups a switch-click event with the keys Type and Status and the status values, the
 * strings 0 for closed and 1 for open.
 */
package alrera.clockmaster.function.analytics.event;

public class CalendarEvent {
    /** 日历点击今天 */
    public final static String CALENDAR_TODAY_CLICK = "calendar_today_click";
    /** 日历 底部dialog 点击 */
    public final static String CALENDAR_DOWN_DIALOG_CLICK = "calendar_down_dialog_click";
    /** 日历点击底部添加日程 */
    public final static String CALENDAR_ADD_SCHEDULE_BTN_CLICK = "calendar_add_schedule_btn_click";
    /** 日历添加日程界面 双击 */
    public final static String CALENDAR_ADD_SCHEDULE_DOUBLE_CLICK = "calendar_add_schedule_double_click";
    /** 日历点击年月 */
    public final static String CALENDAR_YEAR_MON_CLICK = "calendar_year_mon_click";

    /** 开关点击 */
    public static class SwitchEvent {
        /** 关闭 */
        public final static String CLOSE = "0";
        /** 打开 */
        public final static String OPEN = "1";
        /**
         * This is a method rather than a field, but it returns the same fixed name, switch_click,
         * on every call and reads no state.
         */
        public static String getValue() {
            return "switch_click";
        }
        /** 类型 */
        public final static String TYPE = "Type";
        /** 状态 */
        public final static String STATUS = "Status";

    }

}
