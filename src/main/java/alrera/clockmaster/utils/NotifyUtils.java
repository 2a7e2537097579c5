/*
 * Builds and posts the app's persistent status-bar tool. It is an ongoing, non-clearable
 * notification whose custom view shows the first entry of AlarmInfoManager's ringing-alarm list,
 * or else the app name, a no-alarm message and today's date. The view also has tap targets that
 * open MainActivity or start creating a drink or schedule alarm. showNotifyTool does nothing
 * unless CommonConfig reports the tool switched on, and it fills the view once through
 * createOngoingView. Callers call it again to refresh the shown alarm; cancelNotify removes the
 * notification by the same fixed id.
 */
package alrera.clockmaster.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.List;

import alrera.clockmaster.MainActivity;
import alrera.clockmaster.R;
import alrera.clockmaster.common.utils.CommonLog;
import alrera.clockmaster.config.CommonConfig;
import alrera.clockmaster.database.AlarmInfoManager;
import alrera.clockmaster.database.proto.AlarmDbInfo;
import alrera.clockmaster.database.proto.AlarmType;
import alrera.clockmaster.function.analytics.event.NotifyEvent;
import alrera.clockmaster.function.manage.ClockManageActivity;

public class NotifyUtils {

	private static final String TAG = NotifyUtils.class.getSimpleName();
	private static final String BRAND_OPPO="OPPO";
	/**
	 * Shared by showNotifyTool and cancelNotify; posting again under id 0 replaces the shown
	 * notification instead of adding a second one.
	 */
	private static final int PERMANENT_NOTIFY_ID = 0;
	public static final String NOTIFY_SOURCE="notify_source";
	/**
	 * Cached across calls; cancelNotify fetches it itself if showNotifyTool has not run or
	 * returned early because the tool was off.
	 */
	public static NotificationManager manager;

	//if open the notify tool,show it
	public static void showNotifyTool(Context context){
		if(CommonConfig.getInstance(context).isNotifyToolOpen()){
			manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			Intent intentActivity = new Intent(context, MainActivity.class);
			// Request code 0 and no extras, unlike the 1001 to 1004 targets that createOngoingView
			// sets inside the custom view.
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intentActivity, PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setContentIntent(contentIntent);
			// Above KitKat the launcher bitmap is also set as the large icon; otherwise only the
			// small icon is set, with level 0.
			if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
				builder.setSmallIcon(R.mipmap.ic_launcher);
				builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
			} else {
				builder.setSmallIcon(R.mipmap.ic_launcher, 0);
			}
			builder.setPriority(Notification.PRIORITY_MAX);
			builder.setAutoCancel(false);
			builder.setWhen(System.currentTimeMillis());
			builder.setOngoing(true);
			builder.setCustomContentView(createOngoingView(context));
			Notification notification = builder.build();
			// Together with setOngoing(true), FLAG_NO_CLEAR keeps a clear-all action from removing
			// the notification, so only cancelNotify takes it away.
			notification.flags |= Notification.FLAG_NO_CLEAR;
			manager.notify(PERMANENT_NOTIFY_ID, notification);
		}
	}

	public static void cancelNotify(Context context){
		if(manager==null) {
			manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		manager.cancel(PERMANENT_NOTIFY_ID);
	}

	//setting the view detail
	private static RemoteViews createOngoingView(Context context){
		RemoteViews view = getRemoteViewByBroad(context);
		Intent intentActivity = new Intent(context, MainActivity.class);
		intentActivity.putExtra(MainActivity.ENTER_MAIN_SOURCE, MainActivity.ENTER_MAIN_FROM_NOTIFICATION);
		intentActivity.putExtra(NOTIFY_SOURCE,NotifyEvent.NOTIBARTOOL_ENABLE_ICON);
		// Each target gets its own request code (1001 to 1004). PendingIntents are matched on
		// request code and intent but not extras, so with one shared code FLAG_UPDATE_CURRENT
		// would overwrite the extras of the earlier ones.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 1001, intentActivity,PendingIntent.FLAG_UPDATE_CURRENT);
		view.setOnClickPendingIntent(R.id.notify_alarm_icon, contentIntent);

		AlarmDbInfo alarmDbInfo = getFirstAlarmInfo();
		// The same Intent is reused; the 1001 PendingIntent was already created with
		// NOTIBARTOOL_ENABLE_ICON, while 1002 below picks up NOTIBARTOOL_ALARM_ICON.
		intentActivity.putExtra(NOTIFY_SOURCE,NotifyEvent.NOTIBARTOOL_ALARM_ICON);
		if(alarmDbInfo !=null){
			// open activity
			setAlarmInfo(view,alarmDbInfo,context);
			PendingIntent contentIntentDetail = PendingIntent.getActivity(context, 1002, intentActivity,PendingIntent.FLAG_UPDATE_CURRENT);
			view.setOnClickPendingIntent(R.id.notify_alarm_container, contentIntentDetail);
		}  else {
			setNoAlarmInfo(view,context);
			PendingIntent contentIntentDetail = PendingIntent.getActivity(context, 1002, intentActivity,PendingIntent.FLAG_UPDATE_CURRENT);
			view.setOnClickPendingIntent(R.id.notify_alarm_container, contentIntentDetail);
		}

		//start 显示喝水和日程
		Intent intentDrink = ClockManageActivity.getCreateNotifyIntent(context,AlarmType.DRINK.ordinal(),NotifyEvent.NOTIBARTOOL_DRINK_ICON, 12);
		// Drink and schedule buttons open ClockManageActivity with the alarm type's ordinal and
		// their own analytics event.
		PendingIntent contentIntentDrink = PendingIntent.getActivity(context, 1003, intentDrink,PendingIntent.FLAG_UPDATE_CURRENT);
		view.setOnClickPendingIntent(R.id.notify_drink, contentIntentDrink);

		Intent intentSchedule = ClockManageActivity.getCreateNotifyIntent(context,AlarmType.SCHEDULE.ordinal(),NotifyEvent.NOTIBARTOOL_SCHEDULE_ICON, 13);
		PendingIntent contentIntentSchedule = PendingIntent.getActivity(context, 1004, intentSchedule,PendingIntent.FLAG_UPDATE_CURRENT);
		view.setOnClickPendingIntent(R.id.notify_schedule, contentIntentSchedule);
		//end 显示喝水和日程
		return view;
	}

	/**
	 * MIUI is checked first; otherwise the brand must equal "OPPO" exactly, case-sensitively, and
	 * any other brand gets the default layout.
	 */
	private static RemoteViews getRemoteViewByBroad(Context context) {
		CommonLog.e(TAG, "brand ===== " + android.os.Build.BRAND);
		if (MIUIUtils.isMIUI()) {
			return new RemoteViews(context.getPackageName(), R.layout.notification_miui_ongoing);
		} else if (android.os.Build.BRAND.equals(BRAND_OPPO)) {
			return new RemoteViews(context.getPackageName(), R.layout.notification_oppo_ongoing);
		} else {
			return new RemoteViews(context.getPackageName(), R.layout.notification_ongoing);
		}
	}

	private static void setNoAlarmInfo(RemoteViews view, Context context){
		view.setTextViewText(R.id.notify_alarm_title,context.getResources().getString(R.string.app_name));
		view.setTextViewText(R.id.notify_alarm_time,context.getResources().getString(R.string.notify_no_alarm));
		// With no alarm to show, the date line shows today in the format_of_YMD pattern.
		view.setTextViewText(R.id.notify_alarm_date, DateUtils.formatYDMDate(Calendar.getInstance(),context.getString(R.string.format_of_YMD)));
	}

	private static void setAlarmInfo(RemoteViews view, AlarmDbInfo alarmDbInfo,Context context){
		view.setTextViewText(R.id.notify_alarm_title,alarmDbInfo.getTitle());
		// The time line (AM/PM style) and the date line both come from the alarm's recent ring
		// timestamp.
		Calendar calendar= DateUtils.getCalendar(alarmDbInfo.getRecentRingTimestamp());
		if (alarmDbInfo.getType() == AlarmType.DRINK || alarmDbInfo.getType() == AlarmType.MEDICINE) {
			Calendar cal = DateUtils.getCalendar(alarmDbInfo.getRecentRingTimestamp());
			view.setTextViewText(R.id.notify_alarm_time, DateUtils.formatTimeByAMP(cal, context));
		} else {
			view.setTextViewText(R.id.notify_alarm_time,DateUtils.formatTimeByAMP(calendar,context));
		}
		view.setTextViewText(R.id.notify_alarm_date,DateUtils.formatYDMDate(calendar,context.getString(R.string.format_of_YMD)));
	}

	/**
	 * Returns whichever entry getAllRingAlarmInfo(false) lists first, so the order of that list
	 * decides the alarm shown; it returns null on an empty list.
	 */
	public static AlarmDbInfo getFirstAlarmInfo(){
		List<AlarmDbInfo> alarmDbInfos = AlarmInfoManager.getInstance().getAllRingAlarmInfo(false);
		if(alarmDbInfos.isEmpty()){
			return null;
		} else {
			return alarmDbInfos.get(0);
		}
	}

}
