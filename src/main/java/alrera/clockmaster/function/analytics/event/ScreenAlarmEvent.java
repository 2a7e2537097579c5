/*
 * Event names for the lock-screen alarm view: tapping snooze, tapping close, and pressing the
 * device back key.
 */
package alrera.clockmaster.function.analytics.event;

public class ScreenAlarmEvent {
	/** 锁屏闹钟界面稍后提醒点击 */
	public final static String SCREEN_SNOOZE_CLICK = "screen_snooze_click";
	/** 锁屏闹钟界面关闭闹钟的点击 */
	public final static String SCREEN_CLOSE_CLICK = "screen_close_click";
	/** 锁屏闹钟机器返回键点击事件 */
	public final static String SCREEN_PHONE_BACK_CLICK = "screen_phone_back_click";
}
