/*
 * Constants for settings-screen analytics. The top-level fields name FAQ, rating, feedback and
 * widget taps. Four nested classes cover toggle settings, each pairing an event name from getValue
 * with a state key and the strings 0 for off and 1 for on.
 */
package alrera.clockmaster.function.analytics.event;

public class SettingEvent {
	/** 设置界面常见问题点击 */
	public final static String SETTINGS_ATTENTION_CLICK = "settings_attention_click";
	/** 设置界面评价分享 */
	public final static String SETTINGS_RATEUS_CLICK = "settings_rateus_click";
	/** 设置界面意见反馈 */
	public final static String SETTINGS_FEEDBACK_CLICK = "settings_feedback_click";
	/** 设置界面 桌面快捷入口试用点击 */
	public final static String SETTINGS_WIDGET_TRY_CLICK = "settings_widget_try_click";
	/** 设置界面桌面快捷入口点击 */
	public final static String SETTINGS_WIDGET_CLICK = "settings_widget_click";

	public static class SettingsNotifyEvent {
		/** 关闭 */
		public final static String NOTIFY_OFF = "0";
		/** 打开 */
		public final static String NOTIFY_OPEN = "1";
		/**
		 * State key of the notify toggle, kept beside the NOTIFY_OFF and NOTIFY_OPEN values.
		 */
		public final static String NOTIFY_STATE = "notify_state";

		public static String getValue() {
			return "settings_notify";
		}
	}

	public static class SettingsVibrationEvent {
		/** 震动关闭 */
		public final static String VIBRATION_OFF = "0";
		/** 震动打开 */
		public final static String VIBRATION_OPEN = "1";
		public final static String VIBRATION_STATE = "vibration_state";

		/**
		 * Returns settings_vibration on every call. The matching state key is vibration_state.
		 */
		public static String getValue() {
			return "settings_vibration";
		}
	}

	public static class SettingsRingFadeEvent {
		/** 关闭 */
		public final static String RING_OFF = "0";
		/** 打开 */
		public final static String RING_OPEN = "1";
		/**
		 * The key reads ring_fade_in_state while the event name below is settings_ring_fade_in, so
		 * the two strings differ by more than a prefix.
		 */
		public final static String RING_FADE_IN_STATE = "ring_fade_in_state";

		public static String getValue() {
			return "settings_ring_fade_in";
		}
	}

	public static class SettingsHoursEvent {
		/** 关闭 */
		public final static String HOURS_OFF = "0";
		/** 打开 */
		public final static String HOURS_OPEN = "1";
		public final static String HOURS_STATE = "hours_state";

		/**
		 * Like the other getValue methods here, it returns a fixed literal and reads no state.
		 */
		public static String getValue() {
			return "settings_hours";
		}
	}
}
