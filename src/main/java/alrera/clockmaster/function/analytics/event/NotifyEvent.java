/*
 * String constants for notification analytics. They cover taps on the drink, schedule, alarm and
 * enable icons of the notification toolbar, and the show, confirm and cancel events of a
 * notification dialog. Three widget icon identifiers complete the set.
 */
package alrera.clockmaster.function.analytics.event;

/**
 * Unlike the snake_case names above them, the widget constants hold the bare numeric strings 15,
 * 16 and 17.
 */
public class NotifyEvent {
    /** 通知栏功能、喝水 点击 */
    public final static String NOTIBARTOOL_DRINK_ICON = "notibartool_drink_icon";
    /** 通知栏功能、日程表 点击 */
    public final static String NOTIBARTOOL_SCHEDULE_ICON = "notibartool_schedule_icon";
    /** 通知栏功能、闹钟 点击 */
    public final static String NOTIBARTOOL_ALARM_ICON = "notibartool_alarm_icon";
    /** 通知栏功能、开启 点击 */
    public final static String NOTIBARTOOL_ENABLE_ICON = "notibartool_enable_icon";
    /**dialog显示 */
    public final static String NOTIFI_DIALOG_SHOW = "notifi_dialog_show";
    /** notifi_dialog_confirm_click */
    public final static String NOTIFI_DIALOG_CONFIRM_CLICK = "notifi_dialog_confirm_click";
    /** notifi_dialog_concel_click */
    public final static String NOTIFI_DIALOG_CONCEL_CLICK = "notifi_dialog_concel_click";

    /**15 */
    public final static String WIDGET_DRINK_ICON = "15";

    /**16 */
    public final static String WIDGET_SCHEDULE_ICON = "16";

    /**17 */
    public final static String WIDGET_ALARM_ICON = "17";


}
