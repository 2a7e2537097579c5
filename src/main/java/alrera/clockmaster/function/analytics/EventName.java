/*
 * String constants naming analytics events, together with some parameter keys and values. They are
 * grouped by screen: view stays and clicks, device and alarm counts, quick add, discovery cards,
 * the settings lock-screen dialog, the delete dialog and widgets. Each value is the exact string
 * that gets recorded, so editing a value changes the event name in the collected data and splits
 * it from earlier records.
 */
package alrera.clockmaster.function.analytics;

public interface EventName {
    String VIEW_CLOCK_STAY = "view_clock_stay";
    String VIEW_CLOCK_CLICK = "view_clock_click";

    String VIEW_DISCOVER_CLICK = "view_discover_click";
    String VIEW_SETTING_CLICK = "view_setting_click";
    String VIEW_SETTING_STAY = "view_setting_stay";
    String VIEW_CALENDAR_CLICK = "view_calendar_click";
    String VIEW_CALENDAR_STAY = "view_calendar_stay";
    String VIEW_DISCOVERY_STAY ="view_discovery_stay";

    //硬件设备
    String DEVICE_INFO = "device_info";

    //闹钟数量
    String CLOCK_COUNT = "clock_count";

    //后台活跃设备
    String CLOCK_BACKGROUND_ACTIVE_COUNT = "clock_background_active_count";

    //快速添加闹钟，点击确认，点击取消
    String CLOCK_QUICK_ADD = "clock_quick_add";
    String CLOCK_QUICK_ADD_INFO = "clock_quick_add_info";
    String CLOCK_QUICK_ADD_CONFIRM_CLICK = "clock_quick_add_confirm_click";
    String CLOCK_QUICK_ADD_CANCEL_CLICK = "clock_quick_add_cancel_click";

    //发现页点击 --信用卡还款提醒
    String EVENT_DISCOVERY_CREDITCARD_PAY_CLICK = "discover_credit_card_click";
    String EVENT_DISCOVERY_SEDENTARY_CLICK = "discover_sedentary_click";
    String EVENT_DISCOVERY_DINING_CLICK = "discover_dinning_click";
    String EVENT_DISCOVERY_SLEEP_CLICK = "discover_sleep_click";
    String EVENT_DISCOVERY_DRINK_CLICK = "discover_drink_click";
    String EVENT_DISCOVERY_EXERCISE_CLICK = "discover_exercise_click";
    String EVENT_DISCOVERY_MEDICINE_CLICK = "discover_medicine_click";
    String EVENT_DISCOVERY_GETUP_CLICK = "discover_getup_click";
    String EVENT_DISCOVERY_GREETING_CLICK = "discover_greeting_click";
    String EVENT_DISCOVERY_RELAX_EYES_CLICK = "discover_eyes_click";
    String EVENT_DISCOVERY_CUSTOM_CLICK = "discover_custon_click";

    //设置页 --锁屏方式弹窗
    String EVENT_SCREEN_PROTECT_POP = "settings_lock_screen_type";
    /**
     * Parameter key for the lock-screen choice. Its value is one of the next two constants: "1"
     * for lock, "0" for charge.
     */
    String EVENT_SCREEN_PROTECT_POP_KEY = "state";
    String SCREEN_PROTECT_BY_LOCK = "1";
    String SCREEN_PROTECT_BY_CHARGE = "0";

    //数据来源:删除弹框 弹出
    String ENTER_SOURCE = "enter_source";
    String SOURCE = "source";

    String DELELE_DIALOG_SHOW = "clock_edit_delete_dialog";

    //widget 添加 类型
    String WIDGET_ADD_TYPE = "widget_add_type";

    //widget 取消 类型
    String WIDGET_DELETE_TYPE = "widget_delete_type";
    /**
     * Values for the widget add and delete type events; the zero style is "0".
     */
    String WIDGET_SINGLE_STYLE = "1";
    String WIDGET_FUNCTION_STYLE = "2";
    String WIDGET_ZOOSEMY_SYTLE = "0";
}
