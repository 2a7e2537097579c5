/*
 * Checks SettingFragment's twelve-hour and vibration switches in MainActivity. It covers their
 * images, the values CommonConfig reads back, the AlarmFragment dial following the time format,
 * and the stored values surviving a recreate. A second test leaves WidgetGuideActivity at once and
 * checks that the main looper has nothing left queued.
 */
package alrera.clockmaster.function.main;

import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import alrera.clockmaster.MainActivity;
import alrera.clockmaster.R;
import alrera.clockmaster.activity.WidgetGuideActivity;
import alrera.clockmaster.config.CommonConfig;
import alrera.clockmaster.function.main.alarm.AlarmFragment;
import alrera.clockmaster.view.AlarmDialView;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainSettingTest {
    private ActivityController<MainActivity> mController;

    @After
    public void destroyActivity() {
        if (mController != null) {
            mController.destroy();
        }
    }

    private View page(Class<?> fragment) {
        // Finds a tab's view by its fragment class name used as tag; it throws
        // NullPointerException if that tab has not been added.
        return mController.get().getSupportFragmentManager().findFragmentByTag(fragment.getName()).getView();
    }

    private int switchImage(int id) {
        // Robolectric's shadow drawable reports the resource id the switch background was made
        // from, which tells on from off.
        return shadowOf(page(SettingFragment.class).findViewById(id).getBackground()).getCreatedFromResId();
    }

    private String dialTime() {
        AlarmDialView dial = (AlarmDialView) page(AlarmFragment.class).findViewById(R.id.alarm_dial_view);
        // Child 1 of the dial is read as its time text.
        return ((TextView) dial.getChildAt(1)).getText().toString();
    }

    @Test
    public void twelveHourAndVibrationSwitchesAreStoredAndReadBack() {
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = mController.get();
        CommonConfig config = new CommonConfig(activity);
        // The default is the 24-hour format: no AM or PM suffix, with the twelve-hour switch off
        // and vibration on.
        assertFalse(dialTime().endsWith("M"));

        activity.findViewById(R.id.setting_entrance).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(R.drawable.ic_switch_off, switchImage(R.id.setting_twelve_hours_switch));
        assertEquals(R.drawable.ic_switch_on, switchImage(R.id.setting_vibration_switch));
        page(SettingFragment.class).findViewById(R.id.setting_twelve_hours_switch).performClick();
        page(SettingFragment.class).findViewById(R.id.setting_vibration_switch).performClick();
        shadowOf(getMainLooper()).idle();

        // A separate CommonConfig reads the flipped values back from storage.
        assertTrue(config.isTwelveHours());
        assertFalse(config.isVibration());
        // The alarm tab's dial hears the format change and writes AM or PM.
        assertTrue(dialTime(), dialTime().endsWith("AM") || dialTime().endsWith("PM"));

        // Recreating checks that the switch images come from stored values, not from the old
        // views.
        mController.recreate();
        shadowOf(getMainLooper()).idle();
        assertEquals(R.drawable.ic_switch_on, switchImage(R.id.setting_twelve_hours_switch));
        assertEquals(R.drawable.ic_switch_off, switchImage(R.id.setting_vibration_switch));
    }

    @Test
    public void widgetGuideLeftWithinThreeSecondsLeavesNothingQueued() {
        ActivityController<WidgetGuideActivity> page = Robolectric.buildActivity(WidgetGuideActivity.class).setup();
        page.pause().stop();
        shadowOf(getMainLooper()).idle();
        // The ad show that resume put three seconds ahead went with the page.
        assertEquals(Duration.ZERO, shadowOf(getMainLooper()).getNextScheduledTaskTime());
        page.destroy();
    }
}
