/*
 * Checks both widget providers, using Robolectric's widget manager or calling onReceive directly.
 * One test places a function-style widget, stores an alarm, sends the update broadcast, and reads
 * the refreshed views and the editor intent that the add button starts. The other replays enable,
 * delete and disable events for both styles and checks when the widget service is stopped.
 */
package alrera.clockmaster.widget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import alrera.clockmaster.TestAlarms;
import alrera.clockmaster.R;
import alrera.clockmaster.database.proto.AlarmType;
import alrera.clockmaster.function.manage.ClockManageActivity;
import alrera.clockmaster.utils.WidgetUtils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home-screen widgets (job 15): the update broadcast fills the next alarm, the buttons open the
 * editor.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void updateFillsTheNextAlarmAndAddAlarmOpensTheEditor() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget has the provider build the views for a new widget. With no alarm stored
        // yet, the description reads "No alarm".
        int id = widgets.createWidget(FunctionStyleWidgetProvider.class, R.layout.widget_function_style);
        assertEquals("No alarm", text(widgets.getViewFor(id), R.id.widget_alarm_desc));

        TestAlarms.storeTomorrow("Gym", 6, 45);
        WidgetUtils.sendUpdateWidgetBroadcast(app);
        // Idling delivers the update broadcast to the provider before the views are read again.
        shadowOf(getMainLooper()).idle();

        View view = widgets.getViewFor(id);
        assertEquals("Gym", text(view, R.id.widget_alarm_desc));
        assertEquals("06:45", text(view, R.id.widget_alarm_ring_time));

        view.findViewById(R.id.widget_add_alarm).performClick();
        Intent editor = shadowOf(app).getNextStartedActivity();
        assertEquals(ClockManageActivity.class.getName(), editor.getComponent().getClassName());
        // -1 is only the fallback value, so a missing extra fails the check instead of matching
        // CUSTOM's ordinal.
        assertEquals(AlarmType.CUSTOM.ordinal(), editor.getIntExtra(ClockManageActivity.ALARM_TYPE_FLAG, -1));
    }

    /** What the home screen sends a provider when a widget of its style is placed or removed. */
    private static void send(AppWidgetProvider provider, String action, int id) {
        // The intent carries the widget id in EXTRA_APPWIDGET_ID, as the platform's own widget
        // broadcasts do.
        provider.onReceive(RuntimeEnvironment.getApplication(),
                new Intent(action).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
    }

    @Test
    public void updateServiceRunsUntilTheLastWidgetOfEveryStyleIsRemoved() {
        Application app = RuntimeEnvironment.getApplication();
        // Two single-style widgets (1, 2) and one function-style widget (3).
        send(new SingleStyleWidgetProvider(), AppWidgetManager.ACTION_APPWIDGET_ENABLED, 1);
        send(new FunctionStyleWidgetProvider(), AppWidgetManager.ACTION_APPWIDGET_ENABLED, 3);
        send(new SingleStyleWidgetProvider(), AppWidgetManager.ACTION_APPWIDGET_DELETED, 1);
        send(new SingleStyleWidgetProvider(), AppWidgetManager.ACTION_APPWIDGET_DELETED, 2);
        // Widget 2 is never enabled: ENABLED comes once for the first widget of a style, and
        // DISABLED after the last one of that style is deleted.
        send(new SingleStyleWidgetProvider(), AppWidgetManager.ACTION_APPWIDGET_DISABLED, 2);
        // A function-style widget still remains, so no service may have been stopped yet.
        assertNull(shadowOf(app).getNextStoppedService());

        send(new FunctionStyleWidgetProvider(), AppWidgetManager.ACTION_APPWIDGET_DELETED, 3);
        send(new FunctionStyleWidgetProvider(), AppWidgetManager.ACTION_APPWIDGET_DISABLED, 3);
        // Only after both styles are disabled must the service with this action be stopped.
        assertEquals("android.appwidget.action.APP_WIDGET_SERVICE", shadowOf(app).getNextStoppedService().getAction());
    }
}
