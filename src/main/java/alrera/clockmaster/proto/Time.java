package alrera.clockmaster.proto;

/**
 * A time of day picked on the wheels. amPm is Calendar.AM or Calendar.PM on a 12-hour clock, and
 * -1 on a 24-hour clock.
 */
public class Time {
    private int amPm = -1;
    private int hour;
    private int minute;

    public int getAmPm() {
        return amPm;
    }

    public void setAmPm(int amPm) {
        this.amPm = amPm;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    @Override
    public String toString() {
        return "Time{amPm=" + amPm + ", hour=" + hour + ", minute=" + minute + "}";
    }
}
