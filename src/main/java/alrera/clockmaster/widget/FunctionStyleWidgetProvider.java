package alrera.clockmaster.widget;

import android.content.ComponentName;
import android.content.Context;

import alrera.clockmaster.R;
import alrera.clockmaster.function.analytics.EventName;

/**
 * Widget with time, date, the next alarm and buttons that add an alarm, a schedule or a drink reminder.
 */
public class FunctionStyleWidgetProvider extends BaseWidgetProvider {

    @Override
    public ComponentName getComponentName(Context context) {
        return new ComponentName(context, FunctionStyleWidgetProvider.class);
    }

    @Override
    public int getWidgetLayout() {
        return R.layout.widget_function_style;
    }

    @Override
    public String getCurStyle() {
        return EventName.WIDGET_FUNCTION_STYLE;
    }
}
