/*
 * Maps where an alarm was created to the code recorded under the alarm_create_source analytics
 * key. Keys are either the numeric source codes themselves or AlarmType enum names. getSource
 * returns null for any key not in the map, such as an AlarmType that is not listed.
 */
package alrera.clockmaster.function.analytics;

import java.util.HashMap;

import alrera.clockmaster.database.proto.AlarmType;

public class SourceEvent {
    public static final String ALARM_CREATE_SOURCE = "alarm_create_source";
    public static final String ALARM_ALARM_ITEM_CLICK = "0";//从闹钟的列表点击添加
    public static final String ALARM_CALENDAR_ITEM_CLICK = "1";//从日历类型点击添加
    public static final String ALARM_DISCOVER_CUSTOM = "2";//从发现页的自定义添加
    public static final String ALARM_DISCOVER_HEALTHY = "3";//从发现页的健康提醒添加,
    public static final String ALARM_DISCOVER_GETUP = "4";//从发现页的早起添加,
    public static final String ALARM_SCHEDULE_QUICK_ADD = "5";//从日程上右划添加的
    public static final String ALARM_SCHEDULE_DOUBLE_CLICK_ADD = "6";//从日程上双击添加的
    /**
     * Filled once in the static block. After that only getSource reads it, so it never changes.
     */
    private static HashMap<String, String> mSourceMap = new HashMap<>();
    static {
        mSourceMap.put(ALARM_ALARM_ITEM_CLICK,ALARM_ALARM_ITEM_CLICK);
        mSourceMap.put(ALARM_CALENDAR_ITEM_CLICK, ALARM_CALENDAR_ITEM_CLICK);
        // Discover-page types map to codes: CUSTOM gives "2", SLEEP "3" and WAKE "4". Numeric keys
        // such as "0" map to themselves.
        mSourceMap.put(AlarmType.CUSTOM.name(), ALARM_DISCOVER_CUSTOM);
        mSourceMap.put(AlarmType.SLEEP.name(), ALARM_DISCOVER_HEALTHY);
        mSourceMap.put(AlarmType.WAKE.name(), ALARM_DISCOVER_GETUP);
        mSourceMap.put(ALARM_SCHEDULE_QUICK_ADD, ALARM_SCHEDULE_QUICK_ADD);
        mSourceMap.put(ALARM_SCHEDULE_DOUBLE_CLICK_ADD, ALARM_SCHEDULE_DOUBLE_CLICK_ADD);
        // Types without a named constant get literal codes "7" through "12", which must not clash
        // with the codes above.
        mSourceMap.put(AlarmType.BIRTHDAY.name(),"7");
        mSourceMap.put(AlarmType.ANNIVERSARY.name(),"8");
        mSourceMap.put(AlarmType.DRIVE_ANNUAL_INSPECTION.name(),"9");
        mSourceMap.put(AlarmType.DRINK.name(),"10");
        mSourceMap.put(AlarmType.MEDICINE.name(),"11");
        mSourceMap.put(AlarmType.SCHEDULE.name(),"12");
    }


    public static String getSource(String key){
        return mSourceMap.get(key);
    }
}
