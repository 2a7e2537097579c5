/*
 * Reads and writes app settings and usage counters through an SPConfig store, using one key per
 * setting. Nothing is cached in the object, so every getter and setter goes straight to that store
 * on each call. The counter methods read the stored value, decide, then write back, which yields
 * one-shot triggers such as the fifth alarm or the second schedule. The default passed on each
 * read decides what a fresh install reports.
 */
package alrera.clockmaster.config;

import android.content.Context;

import alrera.clockmaster.common.sp.SPConfig;

public class CommonConfig {
    public static final String SCORE_DIALOG_HAS_TOASTED = "score_dialog_has_toasted";
    public static final String ISLIKEUSCLICKED = "is_likeus_clicked";

    private final SPConfig mSPConfig;

    public CommonConfig(Context context) {
        mSPConfig = new SPConfig(context);
    }

    /**
     * Builds a new object on every call rather than sharing one; this works because all state
     * lives behind mSPConfig.
     */
    public static CommonConfig getInstance(Context context) {
        return new CommonConfig(context);
    }

    //设置保活时是否先启动APP
    public void toggleKeepAliveRunFirst() {
        // Reads the current flag and writes its negation, so two calls restore the original value;
        // it starts as false.
        mSPConfig.putBoolean("keep_alive_run_fist", !getKeepAliveRunFirst());
    }

    public boolean getKeepAliveRunFirst() {
        return mSPConfig.getBoolean("keep_alive_run_fist", false);
    }

    public void setRingtonePos(int position) {
        mSPConfig.putInt("ringtone_pos", position);
    }

    public int getRingtonePos() {
        return mSPConfig.getInt("ringtone_pos", 0);
    }

    public void setVibration(boolean open) {
        mSPConfig.putBoolean("alarm_vibration", open);
    }

    public boolean isVibration() {
        // Defaults to true, so vibration is on until it is explicitly turned off; the lock screen
        // flag below behaves the same way.
        return mSPConfig.getBoolean("alarm_vibration", true);
    }

    public void setAdjustRingtone(boolean adjust) {
        mSPConfig.putBoolean("alarm_adjust_ringtone", adjust);
    }

    public boolean isAdjustRingtone() {
        return mSPConfig.getBoolean("alarm_adjust_ringtone", false);
    }

    //通知栏工具是否开启
    public void setNotifyOpen(boolean open) {
        mSPConfig.putBoolean("alarm_notify_open", open);
    }

    public boolean isNotifyToolOpen() {
        return mSPConfig.getBoolean("alarm_notify_open", false);
    }

    //锁屏界面是否开启
    public void setLockScreenOpen(boolean open) {
        mSPConfig.putBoolean("alarm_lock_screen_open", open);
    }

    public boolean isLockScreenOpen() {
        return mSPConfig.getBoolean("alarm_lock_screen_open", true);
    }

    public void setTwelveHours(boolean isTwelveHours) {
        mSPConfig.putBoolean("alarm_twelve_hours", isTwelveHours);
    }

    public boolean isTwelveHours() {
        return mSPConfig.getBoolean("alarm_twelve_hours", false);
    }

    public void setRingtoneVolume(int ringtoneVolume) {
        mSPConfig.putInt("alarm_ringtone_volume", ringtoneVolume);
    }

    /**
     * The caller supplies the fallback, so the value seen before any setRingtoneVolume depends on
     * the call site.
     */
    public int getRingtoneVolume(int defValue) {
        return mSPConfig.getInt("alarm_ringtone_volume", defValue);
    }

    //响铃时间
    public void setRingTime(int ringTime) {
        mSPConfig.putInt("ring_time", ringTime);
    }

    public int getRingTime() {
        return mSPConfig.getInt("ring_time", 1);
    }

    public boolean firstInstall() {
        return mSPConfig.getBoolean("first_install", true);
    }

    public void setFirstInstall(boolean firstInstall) {
        mSPConfig.putBoolean("first_install", firstInstall);
    }


    //统计toast弹出次数
    private void setEventsToastCount(int count) {
        mSPConfig.putInt("events_toast_count", count);
    }

    private int getEventsToastCount() {
        return mSPConfig.getInt("events_toast_count", 0);
    }

    /**
     * Allows at most ten increments: while the stored count is below 10 it stores count+1 and
     * returns true, so the call moving 9 to 10 still returns true; after that it returns false
     * without writing.
     */
    public boolean increaseEventsToastCount() {
        int count = getEventsToastCount();
        if (count >= 10) {
            return false;
        }
        count += 1;
        setEventsToastCount(count);
        return true;
    }

    //统计创建闹钟的次数，第五次创建时返回true
    private int getAlarmCount() {
        return mSPConfig.getInt("alarm_create_count", 0);
    }

    private void setAlarmCount(int count) {
        mSPConfig.putInt("alarm_create_count", count);
    }

    /**
     * Returns true exactly once, on the call that moves the stored count from 4 to 5. Earlier
     * calls only increment and return false, and from 5 onward the count stays frozen and false is
     * returned.
     */
    public boolean increaseAlarmCount() {
        int count = getAlarmCount();
        if (count == 4) {
            count += 1;
            setAlarmCount(count);
            return true;
        } else if (count >= 5) {
            return false;
        } else {
            count += 1;
            setAlarmCount(count);
            return false;
        }
    }

    //统计创建日程的次数，第2次创建时返回true
    private int getScheduleCount() {
        return mSPConfig.getInt("schedule_create_count", 0);
    }

    private void setScheduleCount(int count) {
        mSPConfig.putInt("schedule_create_count", count);
    }

    /**
     * Same pattern with a threshold of one: the first call stores 1 and returns false, and the
     * second stores 2 and returns true. Later calls change nothing and return false.
     */
    public boolean increaseScheduleCount() {
        int count = getScheduleCount();
        if (count == 1) {
            count += 1;
            setScheduleCount(count);
            return true;
        } else if (count >= 2) {
            return false;
        } else {
            count += 1;
            setScheduleCount(count);
            return false;
        }
    }

    //总共提示评分两次
    private int getDialogCount() {
        return mSPConfig.getInt("rate_dialog_count", 0);
    }

    private void setDialogCount(int count) {
        mSPConfig.putInt("rate_dialog_count", count);
    }

    /**
     * Returns true while the stored count is 0 or 1, incrementing each time, which grants two
     * prompts in total. Once the count reaches 2 it returns false and stops writing.
     */
    public boolean increaseDialogCount() {
        int count = getDialogCount();
        if (count > 1) {
            return false;
        } else {
            count += 1;
            setDialogCount(count);
            return true;
        }
    }

    //计数加一，奇数次时返回true
    public boolean increaseAttentionAlarmCount() {
        // The counter always increments, so the first, third and fifth calls return true and the
        // even-numbered calls return false.
        int count = getAttentionAlarmCount();
        ++count;
        setAttentionAlarmCount(count);
        return (count % 2 == 1);
    }

    private int getAttentionAlarmCount() {
        return mSPConfig.getInt("attention_alarm_create_count", 0);
    }

    private void setAttentionAlarmCount(int count) {
        mSPConfig.putInt("attention_alarm_create_count", count);
    }

    public int getAttentionDialogCount() {
        return mSPConfig.getInt("attention_dialog_count", 0);
    }

    public void setAttentionDialogCount(int count) {
        mSPConfig.putInt("attention_dialog_count", count);
    }

    //最多提示5次
    public boolean isAttentionDialogCountUnderLimit() {
        // Only reads the count and never increments it; callers must store each new value through
        // setAttentionDialogCount for the limit of 5 to take effect.
        int count = getAttentionDialogCount();
        return (count < 5);
    }

    public void setAttentionDialogNotShowAgainClicked() {
        mSPConfig.putBoolean("attention_dialog_not_show_again", true);
    }

    public boolean getAttentionDialogNotShowAgainClicked() {
        return mSPConfig.getBoolean("attention_dialog_not_show_again", false);
    }

    public long getLastDailyEventTime(){
        return mSPConfig.getLong("last_daily_event_send_time", 0);
    }

    public void setLastDailyEventTime(long time){
        mSPConfig.putLong("last_daily_event_send_time", time);
    }

    public void setScoreDialogToasted(boolean hasToasted){
        mSPConfig.putBoolean(SCORE_DIALOG_HAS_TOASTED, hasToasted);
    }

    public boolean getScoreDialogToasted(){
        return mSPConfig.getBoolean(SCORE_DIALOG_HAS_TOASTED, false);
    }

    public void setIsLikeUsClicked() {
        mSPConfig.putBoolean(ISLIKEUSCLICKED, true);
    }

    public boolean getIsLikeUsClicked() {
        return mSPConfig.getBoolean(ISLIKEUSCLICKED, false);
    }

    public void setAlarmCreateCount() {
        // Uses a different key from the alarm_create_count read by increaseAlarmCount, so the two
        // counts move independently; this one has no cap.
        mSPConfig.putInt("alarm_create_number", getAlarmCreateCount() + 1);
    }

    public int getAlarmCreateCount() {
        return mSPConfig.getInt("alarm_create_number", 0);
    }

    public void setWidgetNumber(boolean isWidgetSet) {
        // Adding a widget increments the count, while removing one decrements it only when it is
        // at least 1, so a removal at zero is ignored.
        if (isWidgetSet) {
            mSPConfig.putInt("widget_number", getWidgetNumber() + 1);
        } else {
            if (getWidgetNumber() >= 1) {
                mSPConfig.putInt("widget_number", getWidgetNumber() - 1);
            }
        }
    }

    public int getWidgetNumber() {
        return mSPConfig.getInt("widget_number", 0);
    }

    public void setAlarmStart(boolean isAlarmStart){
        mSPConfig.putBoolean("key_start_alarm", isAlarmStart);
    }

    public boolean isAlarmStart(){
        return mSPConfig.getBoolean("key_start_alarm", false);
    }
}
