/*
 * Tests CalenderFragment's month calendar inside MainActivity. It covers the header title, the
 * selected day, tapping a day to list that day's reminders from DbHelper, and moving the month by
 * the year/month dialog, a swipe or the today button. It also covers taking an alarm change while
 * the activity is recreated from saved state. openCalendarTab builds a fresh MainActivity each
 * call, so alarms stored in DbHelper beforehand are the ones it shows. tapDay finds a day's cell
 * from CalendarView's size and the weekday of the month's first day.
 */
package alrera.clockmaster.function.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import alrera.clockmaster.MainActivity;
import alrera.clockmaster.R;
import alrera.clockmaster.TestAlarms;
import alrera.clockmaster.database.DbHelper;
import alrera.clockmaster.database.RepeatType;
import alrera.clockmaster.database.proto.AlarmDbInfo;
import alrera.clockmaster.database.proto.AlarmType;
import alrera.clockmaster.utils.DateUtils;
import alrera.clockmaster.view.CalendarView;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    private View mRoot;
    private CalendarView mCalendarView;

    private void openCalendarTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.calendar_entrance).performClick();
        shadowOf(getMainLooper()).idle();
        mRoot = activity.getSupportFragmentManager()
                .findFragmentByTag(CalenderFragment.class.getName()).getView();
        // Kept so the tap and swipe helpers can size and touch the grid and the tests can read the
        // selected day.
        mCalendarView = mRoot.findViewById(R.id.view_calendar);
    }

    private String header() {
        return ((TextView) mRoot.findViewById(R.id.tv_cur_date)).getText().toString();
    }

    /**
     * month is a zero-based Calendar.MONTH value: month 2 gives "March", a space, then the year.
     */
    private static String monthTitle(int year, int month) {
        return new String[]{"January", "February", "March", "April", "May", "June", "July",
                "August", "September", "October", "November", "December"}[month] + " " + year;
    }

    /** Taps the cell of a day of the shown month, after a draw has laid out the grid. */
    private void tapDay(int day) {
        int width = mCalendarView.getWidth();
        int height = mCalendarView.getHeight();
        mCalendarView.draw(new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)));
        // Cell index in a seven-column grid, counting the leading blanks: if getFirstDayWeek
        // returns 3, day 10 gives 3 − 1 + 10 − 1 = 11, which is row 1, column 4.
        int index = DateUtils.getFirstDayWeek(mCalendarView.getSelYear(),
                mCalendarView.getSelMonth()) - 1 + day - 1;
        // Centre of that cell: column × width/7 (integer division) plus half a column; rows are a
        // sixth of the height each.
        float x = (index % 7) * (width / 7) + width / 14f;
        float y = (index / 7) * (height / 6) + height / 12f;
        // Down and up at the same point, 10 ms apart, so the view gets a tap with no movement.
        mCalendarView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        mCalendarView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    private void swipe(float fromX, float toX) {
        float y = mCalendarView.getHeight() / 2f;
        // Down at fromX and up at toX with no move events in between.
        mCalendarView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, y, 0));
        mCalendarView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, toX, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    private List<String> listedTitles() {
        RecyclerView recycler = mRoot.findViewById(R.id.event_recycler_view);
        // Measures and lays out at 1080 × 6000 so the RecyclerView binds rows at all; the height
        // leaves room for every reminder these tests store.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 6000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            TextView name = recycler.getChildAt(i).findViewById(R.id.tv_event_name);
            // Rows without an event name view are skipped.
            if (name != null) {
                titles.add(name.getText().toString());
            }
        }
        return titles;
    }

    /**
     * An end of 0 is passed for reminders stored without an end time.
     */
    private static AlarmDbInfo alarm(String title, AlarmType type, int repeatType, long ring,
            long end) {
        AlarmDbInfo info = new AlarmDbInfo();
        info.setTitle(title);
        info.setType(type);
        info.setRepeatType(repeatType);
        info.setRingTimeStamp(ring);
        info.setEndTimeStamp(end);
        return info;
    }

    @Test
    public void showsTheCurrentMonthWithTodaySelected() {
        openCalendarTab();
        Calendar today = Calendar.getInstance();

        assertEquals(monthTitle(today.get(Calendar.YEAR), today.get(Calendar.MONTH)), header());
        assertEquals(today.get(Calendar.DAY_OF_MONTH), mCalendarView.getSelDay());
    }

    @Test
    public void tapOnADayListsThatDaysReminders() {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH);
        // Walks day numbers from 1 until it reaches the month's first Monday, so monday is at most
        // 7 and monday + 1 is still in the month.
        int monday = 1;
        while (DateUtils.getDayIndexOfWeek(year, month, monday) != Calendar.MONDAY) {
            monday++;
        }
        // Gym repeats on Mondays, with its first ring at 08:00 on the 1st and no end; Dentist is a
        // one-off on the 15th from 10:00 to 11:00.
        DbHelper.getInstance().addAlarmInfo(alarm("Gym", AlarmType.CUSTOM,
                RepeatType.create().addRepeatType(RepeatType.MONDAY).getRepeatType(),
                DateUtils.getCalendar(year, month, 1, 8, 0).getTimeInMillis(), 0));
        DbHelper.getInstance().addAlarmInfo(alarm("Dentist", AlarmType.SCHEDULE, 0,
                DateUtils.getCalendar(year, month, 15, 10, 0).getTimeInMillis(),
                DateUtils.getCalendar(year, month, 15, 11, 0).getTimeInMillis()));
        // Opened after storing, so the tab loads both reminders.
        openCalendarTab();

        tapDay(monday);
        assertTrue(listedTitles().contains("Gym"));
        assertFalse(listedTitles().contains("Dentist"));
        tapDay(monday + 1);
        assertFalse(listedTitles().contains("Gym"));
        tapDay(15);
        assertTrue(listedTitles().contains("Dentist"));
        assertEquals(15, mCalendarView.getSelDay());
    }

    @Test
    public void anAlarmChangeBeforeTheRecreatedPagesHaveViewsIsTakenWithoutFault() {
        // Opens the calendar tab, saves state and destroys it, then recreates only through create
        // from that state, without start or resume.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        first.get().findViewById(R.id.calendar_entrance).performClick();
        shadowOf(getMainLooper()).idle();
        Bundle saved = new Bundle();
        first.saveInstanceState(saved).pause().stop().destroy();

        // Created again from its saved state: the pages are back, their views not yet.
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).create(saved);
        // The alarm change arrives while the recreated activity is only created.
        TestAlarms.storeTomorrow("Gym", 8, 0);
        // Each EventBus log entry is checked; a message containing "Could not dispatch" fails the
        // test with that message.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventBus")) {
            assertFalse(item.msg, item.msg.contains("Could not dispatch"));
        }
        again.destroy();
    }

    @Test
    public void dateJumpSwipeAndTodayMoveTheMonth() {
        openCalendarTab();
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH);

        // The header opens the date dialog; the year list position is year − 1990, so year + 1 is
        // at year + 1 − 1990, and month position 2 is March.
        mRoot.findViewById(R.id.tv_cur_date).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.ListView) dialog.findViewById(R.id.wheel_view_year))
                .setSelection(year + 1 - 1990);
        ((android.widget.ListView) dialog.findViewById(R.id.wheel_view_month)).setSelection(2);
        shadowOf(getMainLooper()).idle();
        dialog.findViewById(R.id.positive_view).performClick();
        shadowOf(getMainLooper()).idle();
        // Confirming jumps the calendar to March of next year.
        assertEquals(monthTitle(year + 1, 2), header());

        int width = mCalendarView.getWidth();
        // Dragging from 90% to 10% of the width, right to left, moves one month forward, to April.
        swipe(width * 0.9f, width * 0.1f);
        assertEquals(monthTitle(year + 1, 3), header());

        mRoot.findViewById(R.id.tv_today).performClick();
        shadowOf(getMainLooper()).idle();
        // Today returns to the current month and reselects today's day.
        assertEquals(monthTitle(year, month), header());
        assertEquals(today.get(Calendar.DAY_OF_MONTH), mCalendarView.getSelDay());
    }
}
