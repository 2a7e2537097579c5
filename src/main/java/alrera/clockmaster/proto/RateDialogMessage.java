/*
 * Carries one int creation type, meant to be DIALOG_SCHEDULE or DIALOG_ALARM; the constructor
 * stores any int without checking it.
 */
package alrera.clockmaster.proto;

/**
 * rating消息
 */

public class RateDialogMessage {

    public static final int DIALOG_SCHEDULE = 1;//添加日程
    public static final int DIALOG_ALARM = 2;//添加闹钟


    private int type;

    public RateDialogMessage(int type) {
        this.type = type;
    }

    public int getCreateType() {
        return type;
    }
}
