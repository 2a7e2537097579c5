package alrera.clockmaster.database;

/**
 * Reminder kinds in ordinal order. Moving a constant changes its ordinal.
 */
public enum Priority {

    SCHEDULE,         // 日程
    DRIVE_ANNUAL,     // 车辆年检
    MEDICINE,         // 吃药
    BIRTHDAY,         // 生日
    ANNIVERSARY,      // 纪念日
    DRINK,            // 喝水
    WAKE,             // 起床
    SLEEP,            // 睡觉
    CUSTOM,           // 自定义
    RELAX_EYES,       // 放松眼睛
    SEDENTARY,        // 久坐
    DINING,           // 吃饭
    EXERCISE,         // 运动
    GREETING,         // 问候
    CREDIT_CARD_PAY   // 信用卡还款

}
