/*
 * Fills in the three hooks BaseWidgetProvider leaves open for the large clock widget: its own
 * ComponentName, the widget_zoosemy_style layout, and the EventName constant WIDGET_ZOOSEMY_SYTLE
 * that names this style.
 */
package alrera.clockmaster.widget;

import android.content.ComponentName;
import android.content.Context;

import alrera.clockmaster.R;
import alrera.clockmaster.function.analytics.EventName;

/**
 * Large clock widget: time, date and the next alarm.
 */
public class ZoosemyStyleWidgetProvider extends BaseWidgetProvider {

    @Override
    public ComponentName getComponentName(Context context) {
        return new ComponentName(context, ZoosemyStyleWidgetProvider.class);
    }

    @Override
    public int getWidgetLayout() {
        return R.layout.widget_zoosemy_style;
    }

    @Override
    public String getCurStyle() {
        return EventName.WIDGET_ZOOSEMY_SYTLE;
    }
}
