/*
 * Asks app widgets to refresh by broadcasting the UPDATE_ALARM_WIDGET action, then restarts
 * AppWidgetService's timer.
 */
package alrera.clockmaster.utils;

import android.content.Context;
import android.content.Intent;

import alrera.clockmaster.widget.AppWidgetService;

public class WidgetUtils {
	private static final String ACTION_UPDATE_ALL_WIDGET = "alrera.clockmaster.UPDATE_ALARM_WIDGET";
	public static void sendUpdateWidgetBroadcast(Context context){
		context.sendBroadcast(new Intent(ACTION_UPDATE_ALL_WIDGET));
		AppWidgetService.restartTimer(context);
	}
}
