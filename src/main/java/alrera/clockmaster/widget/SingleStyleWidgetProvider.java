/*
 * Fills in the three hooks BaseWidgetProvider leaves open for the one-row widget: its own
 * ComponentName, the widget_single_style layout, and the EventName constant that names this style
 * to the base class.
 */
package alrera.clockmaster.widget;

import android.content.ComponentName;
import android.content.Context;

import alrera.clockmaster.R;
import alrera.clockmaster.function.analytics.EventName;

/**
 * One-row widget: time and the next alarm.
 */
public class SingleStyleWidgetProvider extends BaseWidgetProvider {

    @Override
    public ComponentName getComponentName(Context context) {
        return new ComponentName(context, SingleStyleWidgetProvider.class);
    }

    @Override
    public int getWidgetLayout() {
        return R.layout.widget_single_style;
    }

    @Override
    public String getCurStyle() {
        return EventName.WIDGET_SINGLE_STYLE;
    }
}
