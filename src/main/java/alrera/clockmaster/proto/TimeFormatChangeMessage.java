/*
 * Carries one boolean, true meaning 12-hour and false meaning 24-hour; it is set in the
 * constructor and can be changed later through setHour12.
 */
package alrera.clockmaster.proto;

/**
 * 新建闹钟时间选择器设置消息
 */
public class TimeFormatChangeMessage {


    private boolean hour12;//12小时or24小时

    public TimeFormatChangeMessage(boolean hour12) {
        this.hour12 = hour12;
    }

    public boolean isHour12() {
        return hour12;
    }

    public void setHour12(boolean hour12) {
        this.hour12 = hour12;
    }
}
