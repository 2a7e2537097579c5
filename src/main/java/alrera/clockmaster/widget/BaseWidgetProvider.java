/*
 * Draws the home-screen widgets of one style and keeps the minute-update service running while any
 * style has widgets placed. Subclasses supply the component, layout and style name; onUpdate and
 * the custom update broadcast both lead to updateAllAppWidgets, which fills each widget with the
 * date, the current time and the first entry from getFirstAlarmInfo or a no-alarm placeholder,
 * then wires its tap targets. onEnabled and onDisabled keep a count of placed styles in
 * CommonConfig, starting the service with the first and stopping it once the count is at or below
 * zero.
 */
package alrera.clockmaster.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import java.util.List;

import alrera.clockmaster.MainActivity;
import alrera.clockmaster.R;
import alrera.clockmaster.common.analytics.Analytics;
import alrera.clockmaster.config.CommonConfig;
import alrera.clockmaster.database.AlarmInfoManager;
import alrera.clockmaster.database.proto.AlarmDbInfo;
import alrera.clockmaster.database.proto.AlarmType;
import alrera.clockmaster.function.analytics.event.NotifyEvent;
import alrera.clockmaster.function.manage.ClockManageActivity;
import alrera.clockmaster.utils.DateUtils;
import alrera.clockmaster.utils.LanguageUtils;

public abstract class BaseWidgetProvider extends AppWidgetProvider {
    private static final String TAG = "BaseWidgetProvider";


    public ComponentName mComponentName;
    // 定义服务的Action name，用于启动AppWidgetService
    private static final String APPWIDGET_SERVICE_ACTION = "android.appwidget.action.APP_WIDGET_SERVICE";
    /**
     * Custom broadcast that makes onReceive redraw every widget of this style.
     */
    private static final String ACTION_UPDATE_ALARM_STYLE_WIDGET = "alrera.clockmaster.UPDATE_ALARM_WIDGET";
    private Intent intent;


    /**
     * Ignores appWidgetIds and redraws every widget of this provider's component, which covers the
     * given ids too.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        updateAllAppWidgets(context);
    }


    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager,
                                          int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }


    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        Log.e(TAG,"onDeleted");
        // Runs for each removed widget, unlike onDisabled, and reports the style of the provider
        // it came from.
        Analytics.getEventSender("widget_delete_type").addParam("style",getCurStyle()).sendEvent();
        super.onDeleted(context, appWidgetIds);
    }


    @Override
    public void onEnabled(Context context) {
        Log.e(TAG,"onEnabled");
        CommonConfig.getInstance(context).setWidgetNumber(true);
        Analytics.getEventSender("widget_add_type").addParam("style",getCurStyle()).sendEvent();
        // 启动服务
        intent = new Intent();
        // Starting an already running service only calls onStartCommand again, so the minute timer
        // set up in onCreate is not duplicated.
        intent.setAction(APPWIDGET_SERVICE_ACTION);
        intent.setPackage(context.getPackageName());
        context.startService(intent);
        super.onEnabled(context);
    }


    @Override
    public void onDisabled(Context context) {
        // Paired with setWidgetNumber(true) in onEnabled: the number counts the styles that have
        // widgets placed, since each style is enabled with its first widget and disabled with its last.
        CommonConfig.getInstance(context).setWidgetNumber(false);
        Log.e(TAG,"onDisabled: " + CommonConfig.getInstance(context).getWidgetNumber());
        // The service stops only when no style still has widgets, so removing one style's last
        // widget leaves the others updating; super.onDisabled is reached only in that case as
        // well.
        if (CommonConfig.getInstance(context).getWidgetNumber() <= 0) {
            intent = new Intent();
            // 设置服务的action
            intent.setAction(APPWIDGET_SERVICE_ACTION);
            intent.setPackage(context.getPackageName());
            context.stopService(intent);
            super.onDisabled(context);
        }
    }


    /**
     * Component whose widget ids updateAllAppWidgets redraws; each subclass names its own
     * provider.
     */
    public abstract ComponentName getComponentName(Context context);

    /**
     * Layout built for each widget; it must contain every view id that setPendingIntent and the
     * two set methods below write to.
     */
    public abstract int getWidgetLayout();

    public abstract String getCurStyle();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.e(TAG, "Action: " + action);
        // Checked before delegating, because the base onReceive dispatches only the standard
        // widget actions to onUpdate, onEnabled and the rest.
        if(ACTION_UPDATE_ALARM_STYLE_WIDGET.equals(action)){
            updateAllAppWidgets(context);
        }
        super.onReceive(context, intent);
    }

    private void updateAllAppWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        if (null != appWidgetManager) {
            int[] ids = appWidgetManager.getAppWidgetIds(getComponentName(context));
            // An empty id array means no widget of this style is placed, so nothing is drawn.
            if (ids.length > 0) {
                Log.e(TAG, "ids:" + ids.length);
                for (int id : ids) {
                    // A fresh RemoteViews per id carries every text and click handler, since
                    // updateAppWidget replaces the whole view rather than merging into it.
                    RemoteViews view = new RemoteViews(context.getPackageName(), getWidgetLayout());
                    //update widget content
                    AlarmDbInfo alarmDbInfo = BaseWidgetProvider.getFirstAlarmInfo();
                    if (alarmDbInfo == null) {
                        setNoAlarmInfo(view, context);
                    } else {
                        setAlarmInfo(view, alarmDbInfo, context);
                    }
                    setPendingIntent(context, view);
                    appWidgetManager.updateAppWidget(id, view);
                }
            }
        }
    }

    private void setPendingIntent(Context context, RemoteViews view) {
        Intent openMainIntent = new Intent(context, MainActivity.class);
        openMainIntent.putExtra(MainActivity.ENTER_MAIN_SOURCE, MainActivity.ENTER_MAIN_FROM_WIDGET);
        // The distinct request codes 1001, 1005, 1006 and 1007 keep the four PendingIntents apart;
        // matching intents with one code would share a single PendingIntent, and
        // FLAG_UPDATE_CURRENT would overwrite its extras with the last ones.
        PendingIntent openMainPendingIntent = PendingIntent.getActivity(context, 1001, openMainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // One intent serves all three containers, so a tap on any of them opens the main screen
        // marked as coming from the widget.
        view.setOnClickPendingIntent(R.id.widget_alarm_info_container, openMainPendingIntent);
        view.setOnClickPendingIntent(R.id.widget_time_info_container, openMainPendingIntent);
        view.setOnClickPendingIntent(R.id.widget_clock_container, openMainPendingIntent);

        // Each add button opens the manage screen for one alarm type, passing its ordinal and the
        // event that records which icon was tapped.
        Intent addAlarmIntent = ClockManageActivity.getCreateWidgetIntent(context, AlarmType.CUSTOM.ordinal(), NotifyEvent.WIDGET_ALARM_ICON);
        PendingIntent addAlarmPendingIntent = PendingIntent.getActivity(context, 1005, addAlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.widget_add_alarm, addAlarmPendingIntent);
        Intent addScheduleIntent = ClockManageActivity.getCreateWidgetIntent(context, AlarmType.SCHEDULE.ordinal(), NotifyEvent.WIDGET_SCHEDULE_ICON);
        PendingIntent addSchedulePendingIntent = PendingIntent.getActivity(context, 1006, addScheduleIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.widget_add_schedule, addSchedulePendingIntent);
        Intent addDrinkIntent = ClockManageActivity.getCreateWidgetIntent(context, AlarmType.DRINK.ordinal(), NotifyEvent.WIDGET_DRINK_ICON);
        PendingIntent addDrinkPendingIntent = PendingIntent.getActivity(context, 1007, addDrinkIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.widget_add_drink, addDrinkPendingIntent);
    }

    private void setNoAlarmInfo(RemoteViews view, Context context) {
        // Russian has its own date formatter; every other language shares getFullCalendarTime.
        if (LanguageUtils.isRussian()) {
            view.setTextViewText(R.id.widget_alarm_date, DateUtils.getFullCalendarTimeForRussian(context, System.currentTimeMillis()));
        } else {
            Log.e(TAG, DateUtils.getFullCalendarTime(context, System.currentTimeMillis()));
            view.setTextViewText(R.id.widget_alarm_date, DateUtils.getFullCalendarTime(context, System.currentTimeMillis()));
        }
        Log.e(TAG, DateUtils.formatTimeByAMP(DateUtils.getCalendar(System.currentTimeMillis()), context));
        view.setTextViewText(R.id.widget_alarm_time, DateUtils.formatTimeByAMP(DateUtils.getCalendar(System.currentTimeMillis()), context));
        view.setTextViewText(R.id.widget_alarm_desc, context.getResources().getString(R.string.notify_no_alarm));
        // With no alarm, the ring-time slot shows the app name instead of a time.
        view.setTextViewText(R.id.widget_alarm_ring_time, context.getResources().getString(R.string.app_name));
    }

    private void setAlarmInfo(RemoteViews view, AlarmDbInfo alarmDbInfo, Context context) {
        if (LanguageUtils.isRussian()) {
            view.setTextViewText(R.id.widget_alarm_date, DateUtils.getFullCalendarTimeForRussian(context, System.currentTimeMillis()));
        } else {
            view.setTextViewText(R.id.widget_alarm_date, DateUtils.getFullCalendarTime(context, System.currentTimeMillis()));
        }
        view.setTextViewText(R.id.widget_alarm_time, DateUtils.formatTimeByAMP(DateUtils.getCalendar(System.currentTimeMillis()), context));
        view.setTextViewText(R.id.widget_alarm_desc, alarmDbInfo.getTitle());
        // Unlike the clock line above, this formats the alarm's recent ring timestamp, so the slot
        // shows when it rings rather than the current time.
        view.setTextViewText(R.id.widget_alarm_ring_time, DateUtils.formatTimeByAMP(DateUtils.getCalendar(alarmDbInfo.getRecentRingTimestamp()), context));
    }

    /**
     * Returns the first entry of getAllRingAlarmInfo(false), or null when that list is empty;
     * which alarm comes first depends on that list's order.
     */
    public static AlarmDbInfo getFirstAlarmInfo() {
        List<AlarmDbInfo> alarmList = AlarmInfoManager.getInstance().getAllRingAlarmInfo(false);
        if (alarmList.isEmpty()) {
            return null;
        } else {
            return alarmList.get(0);
        }
    }

}
