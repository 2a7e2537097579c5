package alrera.clockmaster.function.manage;

/**
 * Reminder event kinds. Adding constants at the end keeps the ordinals of existing ones unchanged.
 */
public enum EventType {
    /**自定义事件*/
    CUSTOM,
    /**起床*/
    WAKE,
    /**睡觉*/
    SLEEP,
    /**日程*/
    SCHEDULE,
    /**生日*/
    BIRTHDAY,
    /**纪念日*/
    ANNIVERSARY,
    /**驾车年检*/
    DRIVE_ANNUAL,
    /**喝水*/
    DRINK,
    /**用药*/
    MEDICINE,
    /**休息眼睛*/
    RELAX_EYES,
    /**久坐*/
    SEDENTARY,
    /**用餐*/
    DINING,
    /**运动*/
    EXERCISE,
    /**问候*/
    GREETING,
    /**信用卡还款*/
    CREDIT_CARD_PAY;
}
