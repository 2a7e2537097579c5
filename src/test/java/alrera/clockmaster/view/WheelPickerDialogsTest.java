/*
 * Drives the time, date and schedule pickers the way a user would: show the picker, set its wheels
 * by index, click the positive button, and collect what the listener receives as strings in
 * result. Most tests first confirm without touching the wheels, which checks that the origin time
 * comes back unchanged, and then show the dialog again and scroll. After each step the main looper
 * is idled for a second, so whatever the dialogs and wheels post has run before the next check.
 */
package alrera.clockmaster.view;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import alrera.clockmaster.R;
import alrera.clockmaster.config.CommonConfig;
import alrera.clockmaster.view.wheelview.widget.WheelView;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The editor's pickers hand the time and date picked on their wheels back to their callers.
 */
@RunWith(RobolectricTestRunner.class)
public class WheelPickerDialogsTest {
    private Activity activity;
    private final List<String> result = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * clear() zeroes the seconds and milliseconds, so the millis compare exactly. Months are
     * zero-based here, so Calendar.MARCH is 2.
     */
    private static long time(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    private TimePickerDialog timePicker() {
        TimePickerDialog picker = new TimePickerDialog(activity);
        picker.setPickOnListener(new TimePickerDialog.OnTimePickOnListener() {
            @Override
            public void onPickOn(int amp, int hour, int minute) {
                // A twelve-hour pick is recorded as "amp hour:minute" and a 24-hour pick as
                // "hour:minute", so each string shows which callback fired.
                result.add(amp + " " + hour + ":" + minute);
            }

            @Override
            public void onTwentyFourPickOn(int hour, int minute) {
                result.add(hour + ":" + minute);
            }
        });
        return picker;
    }

    private static void confirm() {
        // The first idle lets the dialog appear so positive_view can be found; the second lets the
        // pick reach the listener.
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.positive_view).performClick();
        idle();
    }

    private static WheelView wheel(int id) {
        return (WheelView) ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void timePickerReturnsTheTimeShownAndTheTimeScrolledTo() {
        TimePickerDialog picker = timePicker();
        picker.setOriginTime(time(2027, Calendar.MARCH, 15, 14, 35));
        picker.showDialog();
        confirm();
        picker.showDialog();
        idle();
        // With the clock format left as it starts, the hour index equals the hour, so index 8
        // reads back as 8 and minute index 5 as 5.
        wheel(R.id.wheel_view_hour).setSelection(8);
        wheel(R.id.wheel_view_minute).setSelection(5);
        confirm();
        assertEquals(Arrays.asList("14:35", "8:5"), result);
    }

    @Test
    public void twelveHourPickerGivesNoonAndMidnightAsTwelve() {
        new CommonConfig(activity).setTwelveHours(true);
        TimePickerDialog picker = timePicker();
        picker.setOriginTime(time(2027, Calendar.MARCH, 15, 0, 5));
        picker.showDialog();
        confirm();
        picker.showDialog();
        idle();
        wheel(R.id.wheel_view_ap_pm).setNoLoopSelection(1);
        wheel(R.id.wheel_view_hour).setSelection(9);
        confirm();
        // Hour 0 comes back as 12 with amp 0. Amp index 1 with hour index 9 gives 10, so the
        // twelve-hour list runs from 1 to 12.
        assertEquals(Arrays.asList("0 12:5", "1 10:5"), result);
    }

    @Test
    public void datePickerReturnsTheDateAndCutsTheDayToTheMonth() {
        DatePickerDialog picker = new DatePickerDialog(activity);
        picker.setPickOnListener(new DatePickerDialog.OnPickOnListener() {
            @Override
            public void onPickOn(int year, int month, int day) {
                result.add(year + "-" + month + "-" + day);
            }
        });
        picker.setOriginTime(time(2028, Calendar.JANUARY, 31, 9, 0));
        picker.showDialog();
        confirm();
        picker.showDialog();
        idle();
        // February 2027 has 28 days.
        wheel(R.id.wheel_view_year).setSelection(37);
        // Year index 37 must give 2027, so index 0 of the year list would be 1990. Month index 1
        // is February, so the origin day 31 has to come back cut to 28, and months are reported
        // zero-based.
        wheel(R.id.wheel_view_month).setSelection(1);
        confirm();
        assertEquals(Arrays.asList("2028-0-31", "2027-1-28"), result);
    }

    @Test
    public void scheduleDatePickerStartsOnTheGivenTimeInBothClockFormats() {
        long start = time(2027, Calendar.MARCH, 15, 14, 35);
        ScheduleDatePickerDialog picker = new ScheduleDatePickerDialog(activity, true, start);
        idle();
        // getSelectedDate must equal the given start to the millisecond in both clock formats, and
        // in the twelve-hour one 12:10 must stay noon.
        assertEquals(start, picker.getSelectedDate());

        new CommonConfig(activity).setTwelveHours(true);
        long noon = time(2027, Calendar.MARCH, 15, 12, 10);
        picker = new ScheduleDatePickerDialog(activity, false, noon);
        idle();
        assertEquals(noon, picker.getSelectedDate());
    }

    @Test
    public void scheduleDatePickerKeepsEachDayAcrossADaylightSavingChange() {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is JVM-wide and would carry into later tests, so it is restored in
        // finally.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            // time() runs after the zone change, so both the start and the expected value are New
            // York wall times.
            ScheduleDatePickerDialog picker = new ScheduleDatePickerDialog(activity, true,
                    time(2027, Calendar.JANUARY, 15, 23, 30));
            picker.show();
            idle();
            // The list starts on 2024-01-15; 138 days on, past the spring change, is June 1.
            wheel(R.id.wheel_date).setSelection(138);
            idle();
            // Stepping 138 fixed 24-hour days from 23:30 EST would land at 00:30 EDT on June 2.
            // The expected 23:30 on June 1 therefore requires steps of one calendar day.
            assertEquals(time(2024, Calendar.JUNE, 1, 23, 30), picker.getSelectedDate());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void commonDialogShowsAgainAfterItIsClosed() {
        CommonDialog dialog = new CommonDialog(activity, R.string.delete_dialog_title, R.string.delete_dialog_message);
        dialog.dialogShow();
        dialog.disMiss();
        dialog.dialogShow();
        idle();
        // The same CommonDialog is shown, dismissed and shown again, and the latest dialog must be
        // showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
