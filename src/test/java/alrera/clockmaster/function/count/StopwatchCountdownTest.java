/*
 * Drives TimerCountActivity's countdown through its UI. Touch drags on the wheels in
 * timer_view_layout pick hours, minutes or seconds, start_timer begins the count, and advancing
 * the looper clock shows timer_count_txt ticking down as "HH : MM : SS". The picker settles on its
 * own timer thread, so pickOneAndStart polls with real sleeps and main-looper idles. A reopened
 * screen carries on a running count, so every test that starts one presses delete_timer to leave
 * nothing counting for the next test.
 */
package alrera.clockmaster.function.count;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import alrera.clockmaster.R;
import alrera.clockmaster.utils.TimerCountManeger;
import alrera.clockmaster.view.TimerView;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StopwatchCountdownTest {
    /**
     * idle runs due tasks and idleFor moves the looper clock ahead by the given time, which is how
     * the tests step the count one second at a time.
     */
    private final ShadowLooper looper = shadowOf(getMainLooper());

    /** Drags picker 0, 1 or 2 (hours, minutes, seconds) up by almost one row to "01", then taps start. */
    private void pickOneAndStart(TimerCountActivity activity, int picker) throws InterruptedException {
        // The child index selects the wheel: 0 hours, 1 minutes, 2 seconds.
        TimerView view = (TimerView) ((LinearLayout) activity.findViewById(R.id.timer_view_layout)).getChildAt(picker);
        // Down at y 300, then move and up at y 203: a 97 px drag upward with no further motion at
        // release.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, 203, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 0, 203, 0));
        // The picker reports its pick from its timer thread once it settles; start waits for it.
        View startLayout = activity.findViewById(R.id.start_layout);
        // Up to 250 rounds of 20 ms, about five seconds of real time. Each round delivers the
        // picker's posted result and retries start, which hides start_layout once a nonzero length
        // is accepted.
        for (int i = 0; i < 250 && startLayout.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            looper.idle();
            activity.findViewById(R.id.start_timer).performClick();
        }
        // Fails if start never took the pick within those rounds.
        assertEquals(View.GONE, startLayout.getVisibility());
    }

    private static String shown(TimerCountActivity activity) {
        // The running count's text, in the "HH : MM : SS" form the assertions compare.
        return ((TextView) activity.findViewById(R.id.timer_count_txt)).getText().toString();
    }

    @Test
    public void countsAPickedDurationDownToItsFinish() throws Exception {
        TimerCountActivity activity = Robolectric.buildActivity(TimerCountActivity.class).setup().get();
        // Nothing picked: a zero length is refused.
        activity.findViewById(R.id.start_timer).performClick();
        // The toast text is compared exactly as the activity shows it.
        assertEquals("Please chenck", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.start_layout).getVisibility());

        pickOneAndStart(activity, 2);
        // The seconds wheel at "01" gives a one-second count.
        assertEquals("00 : 00 : 01", shown(activity));

        // 2000 ms covers the one-second count plus its finish.
        looper.idleFor(Duration.ofMillis(2000));
        assertEquals("Count Finish!!", ShadowToast.getTextOfLatestToast());
        assertEquals("00 : 00 : 00", shown(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.start_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.timer_view_layout).getVisibility());
        // After finishing, the manager reports that nothing is counting.
        assertFalse(TimerCountManeger.getTimerCounting());
        // The wheels still show the picked second: Start takes it again.
        activity.findViewById(R.id.start_timer).performClick();
        assertEquals("00 : 00 : 01", shown(activity));
        // Deleting here stops the restarted count before the next test.
        activity.findViewById(R.id.delete_timer).performClick();
    }

    @Test
    public void aSlowDragOfAFewPixelsSettlesBackOnThePick() throws Exception {
        TimerCountActivity activity = Robolectric.buildActivity(TimerCountActivity.class).setup().get();
        TimerView view = (TimerView) ((LinearLayout) activity.findViewById(R.id.timer_view_layout)).getChildAt(2);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 300, 0));
        // Moves at y 295, 290 and 285: three 5 px steps.
        for (int y = 295; y >= 285; y -= 5) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 0, 285, 0));
        // 15 px up is well short of the next row: the picker settles back on "00".
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            looper.idle();
        }
        activity.findViewById(R.id.start_timer).performClick();
        // The same refusal as with no pick shows the wheel settled back at zero.
        assertEquals("Please chenck", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.start_layout).getVisibility());
    }

    @Test
    public void anHourBorrowsIntoMinutesAndADeletedCountStaysDeleted() throws Exception {
        TimerCountActivity activity = Robolectric.buildActivity(TimerCountActivity.class).setup().get();
        pickOneAndStart(activity, 0);
        // One hour picked; one second later the display reads 00 : 59 : 59, so the hour is
        // borrowed into minutes and seconds.
        assertEquals("01 : 00 : 00", shown(activity));
        looper.idleFor(Duration.ofMillis(1000));
        assertEquals("00 : 59 : 59", shown(activity));
        looper.idleFor(Duration.ofMillis(1000));
        assertEquals("00 : 59 : 58", shown(activity));

        activity.findViewById(R.id.delete_timer).performClick();
        // A fresh screen after delete shows the picker and start again, with no count carried
        // over.
        TimerCountActivity reopened = Robolectric.buildActivity(TimerCountActivity.class).setup().get();
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.timer_view_layout).getVisibility());
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.start_layout).getVisibility());
    }

    @Test
    public void aScreenOpenedAgainWhileCountingGoesOnCounting() throws Exception {
        // Kept as a controller so its lifecycle can be ended while the count runs.
        ActivityController<TimerCountActivity> left = Robolectric.buildActivity(TimerCountActivity.class).setup();
        pickOneAndStart(left.get(), 0);
        looper.idleFor(Duration.ofMillis(2000));
        assertEquals("00 : 59 : 58", shown(left.get()));
        // The screen is destroyed while the count is still running.
        left.pause().stop().destroy();

        TimerCountActivity reopened = Robolectric.buildActivity(TimerCountActivity.class).setup().get();
        // Lets the reopened screen's posted update run; no time has passed, so it still shows 58,
        // then the next second gives 57.
        looper.idle();
        assertEquals("00 : 59 : 58", shown(reopened));
        looper.idleFor(Duration.ofMillis(1000));
        assertEquals("00 : 59 : 57", shown(reopened));
        reopened.findViewById(R.id.delete_timer).performClick();
    }

    @Test
    public void resetStopsTheCountAndStartCountsTheOriginalLengthFromTheTop() throws Exception {
        TimerCountActivity activity = Robolectric.buildActivity(TimerCountActivity.class).setup().get();
        pickOneAndStart(activity, 0);
        looper.idleFor(Duration.ofMillis(2000));
        assertEquals("00 : 59 : 58", shown(activity));
        TextView startOrPause = activity.findViewById(R.id.start_or_pause_timer);

        // Reset while counting stops the count.
        activity.findViewById(R.id.refresh_timer).performClick();
        looper.idleFor(Duration.ofMillis(2000));
        assertEquals("00 : 59 : 58", shown(activity));
        assertEquals("Start", startOrPause.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.timer_view_layout).getVisibility());

        // Start resumes the stopped count for one second before it is paused.
        startOrPause.performClick();
        looper.idleFor(Duration.ofMillis(1000));
        // Pause, Reset, Start: the original length, shown and counted from the top.
        startOrPause.performClick();
        looper.idle();
        activity.findViewById(R.id.refresh_timer).performClick();
        // Reset after a pause hides the count display until Start is pressed again.
        assertEquals(View.GONE, activity.findViewById(R.id.timer_count_layout).getVisibility());
        startOrPause.performClick();
        // Start after a reset shows the original hour, not the paused remainder.
        assertEquals("01 : 00 : 00", shown(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.timer_count_layout).getVisibility());
        assertEquals("Pause", startOrPause.getText().toString());
        looper.idleFor(Duration.ofMillis(2000));
        assertEquals("00 : 59 : 58", shown(activity));
        activity.findViewById(R.id.delete_timer).performClick();
    }

    @Test
    public void deleteOrPauseInTheFirstSecondLeavesNothingCounting() throws Exception {
        TimerCountActivity activity = Robolectric.buildActivity(TimerCountActivity.class).setup().get();
        pickOneAndStart(activity, 1);
        // Deleting inside the first second of a one-minute count leaves nothing ticking: after 2
        // s, start takes the wheels' pick again and counts from 00 : 01 : 00.
        activity.findViewById(R.id.delete_timer).performClick();
        looper.idleFor(Duration.ofMillis(2000));
        activity.findViewById(R.id.start_timer).performClick();
        assertEquals("00 : 01 : 00", shown(activity));
        looper.idleFor(Duration.ofMillis(1000));
        assertEquals("00 : 00 : 59", shown(activity));
        looper.idleFor(Duration.ofMillis(1000));
        assertEquals("00 : 00 : 58", shown(activity));

        // Pause, Reset, then Start and at once Pause: the count stays still.
        TextView startOrPause = activity.findViewById(R.id.start_or_pause_timer);
        startOrPause.performClick();
        activity.findViewById(R.id.refresh_timer).performClick();
        startOrPause.performClick();
        // The second click pauses right after the start.
        startOrPause.performClick();
        looper.idleFor(Duration.ofMillis(2000));
        // Two seconds after that pause the display has not moved, so no tick slipped in between
        // start and pause.
        assertEquals("00 : 01 : 00", shown(activity));
        assertEquals("Start", startOrPause.getText().toString());
        activity.findViewById(R.id.delete_timer).performClick();
    }
}
