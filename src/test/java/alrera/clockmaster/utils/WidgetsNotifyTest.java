/*
 * Checks the ongoing notification that NotifyUtils.showNotifyTool posts. Each test posts the tool,
 * takes the notification Robolectric recorded under id 0, turns its RemoteViews into real views,
 * and then reads their texts or clicks them. A click fires the notification's pending intent, and
 * the activity it starts is read back from the application's shadow. setUp switches the tool on
 * before every test, so the one test that expects no notification switches it off itself before
 * posting.
 */
package alrera.clockmaster.utils;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Locale;

import alrera.clockmaster.TestAlarms;
import alrera.clockmaster.R;
import alrera.clockmaster.config.CommonConfig;
import alrera.clockmaster.database.proto.AlarmDbInfo;
import alrera.clockmaster.database.proto.AlarmType;
import alrera.clockmaster.function.manage.ClockManageActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ongoing notification tool (job 14): its texts and its taps.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsNotifyTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Switched on here because showNotifyTool posts nothing while it is off, as the last test
        // checks.
        CommonConfig.getInstance(app).setNotifyOpen(true);
    }

    private View showTool() {
        NotifyUtils.showNotifyTool(app);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The tool is expected under id 0 with no tag, and getNotification returns null when
        // nothing was posted there.
        Notification notification = shadowOf(manager).getNotification(0);
        // apply turns the RemoteViews into a view tree, so findViewById and performClick work on
        // it as they would on an ordinary layout.
        return notification.contentView.apply(app, new FrameLayout(app));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheNextReminder() {
        AlarmDbInfo info = TestAlarms.storeTomorrow("Morning run", 7, 30);

        View tool = showTool();
        assertEquals("Morning run", text(tool, R.id.notify_alarm_title));
        assertEquals("07:30", text(tool, R.id.notify_alarm_time));
        // The expected date is formatted from the stored alarm's own timestamp in the default
        // locale, so the check does not depend on the day the test runs.
        assertEquals(new SimpleDateFormat("MMM d, yyyy", Locale.getDefault()).format(info.getRingTimeStamp()),
                text(tool, R.id.notify_alarm_date));
    }

    @Test
    public void showsNoAlarmWithoutReminders() {
        View tool = showTool();
        assertEquals(app.getString(R.string.app_name), text(tool, R.id.notify_alarm_title));
        assertEquals("No alarm", text(tool, R.id.notify_alarm_time));
    }

    @Test
    public void drinkAndScheduleTapsOpenTheEditor() {
        View tool = showTool();
        tool.findViewById(R.id.notify_drink).performClick();
        // getNextStartedActivity removes the intent it returns, so the second click below is
        // checked on its own.
        Intent drink = shadowOf(app).getNextStartedActivity();
        assertEquals(ClockManageActivity.class.getName(), drink.getComponent().getClassName());
        assertEquals(AlarmType.DRINK.ordinal(), drink.getIntExtra(ClockManageActivity.ALARM_TYPE_FLAG, -1));

        tool.findViewById(R.id.notify_schedule).performClick();
        Intent schedule = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmType.SCHEDULE.ordinal(), schedule.getIntExtra(ClockManageActivity.ALARM_TYPE_FLAG, -1));
    }

    @Test
    public void nothingIsPostedWhileTheToolIsOff() {
        CommonConfig.getInstance(app).setNotifyOpen(false);
        NotifyUtils.showNotifyTool(app);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(manager).getNotification(0));
    }
}
