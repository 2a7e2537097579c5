/*
 * Tests the stopwatch screen of Timer_Stopwatch's MainActivity under Robolectric's paused main
 * looper, where time moves only when the test idles it. open builds the activity and idles past
 * its splash; openWithService first creates a real StopwatchService and registers its binder, so
 * the fragment's bind connects to that instance and the test can read laps from it. After each
 * tap, button visibility, the elapsed-time text and the lap list are checked.
 */
package alrera.clockmaster.Timer_Stopwatch;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import alrera.clockmaster.R;
import alrera.clockmaster.Timer_Stopwatch.activities.MainActivity;
import alrera.clockmaster.Timer_Stopwatch.fragments.MainFragment;
import alrera.clockmaster.Timer_Stopwatch.services.StopwatchService;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StopwatchTest {
    /**
     * One shadow of the main looper for every step; its idleFor advances the time that the elapsed
     * text is seen to follow.
     */
    private final ShadowLooper looper = shadowOf(getMainLooper());
    private MainActivity activity;

    private void tap(int id) {
        activity.findViewById(id).performClick();
    }

    private String shown(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static long millis(String time) {
        // Parses H:M:S.cc, and splitting on colon or dot gives four parts with hundredths last,
        // hence times 10: 00:00:01.52 gives ((0*60+0)*60+1)*1000 + 52*10 = 1520 ms.
        String[] parts = time.split("[:.]");
        return ((Long.parseLong(parts[0]) * 60 + Long.parseLong(parts[1])) * 60
                + Long.parseLong(parts[2])) * 1000 + Long.parseLong(parts[3]) * 10;
    }

    /** Each tap lets Robolectric's clock run on a frame, so times are checked to within 0.1 s. */
    private static void assertAbout(long expectedMs, String time) {
        // Accepts the half-open window [expected, expected+100): for 1500, the texts 00:00:01.50
        // to 00:00:01.59 pass and 00:00:01.60 fails; the shown text is the failure message.
        assertTrue(time, millis(time) >= expectedMs && millis(time) < expectedMs + 100);
    }

    /**
     * Each argument is a View visibility constant, for start, pause, stop and lap in that order.
     */
    private void assertButtons(int start, int pause, int stop, int lap) {
        assertEquals(start, activity.findViewById(R.id.btn_img_stopwatch_start).getVisibility());
        assertEquals(pause, activity.findViewById(R.id.btn_img_stopwatch_pause).getVisibility());
        assertEquals(stop, activity.findViewById(R.id.btn_img_stopwatch_stop).getVisibility());
        assertEquals(lap, activity.findViewById(R.id.btn_img_stopwatch_lap).getVisibility());
    }

    /** Opens the stopwatch past its splash. */
    private void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 1.5 s of looper time carries the activity past its splash; the extra idle runs what that
        // step posted.
        looper.idleFor(Duration.ofMillis(1500));
        looper.idle();
    }

    /** Robolectric hands the fragment's bind the binder of a service it created. */
    private StopwatchService openWithService() {
        Application app = RuntimeEnvironment.getApplication();
        // The binder this service returns from onBind is handed to any bindService for
        // StopwatchService, so the fragment and the test share this one instance.
        StopwatchService service = Robolectric.buildService(StopwatchService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, StopwatchService.class), service.onBind(new Intent()));
        open();
        return service;
    }

    @Test
    public void startLapPauseAndResetFollowTheClock() {
        StopwatchService service = openWithService();
        // Before any start, share is hidden, the time reads zero and only the start button shows.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_share).getVisibility());
        assertEquals("00:00:00.00", shown(R.id.text_elapsed_time));
        assertButtons(View.VISIBLE, View.GONE, View.GONE, View.GONE);

        tap(R.id.btn_img_stopwatch_start);
        assertButtons(View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
        // 1.5 s after start, the text should read between 1.50 and 1.59 s.
        looper.idleFor(Duration.ofMillis(1500));
        assertAbout(1500, shown(R.id.text_elapsed_time));

        // The first lap comes at about 1.5 s and the second one second later; lap 2 is expected
        // near 2.5 s, so a lap shows the total time at the tap, not the time since the last lap.
        tap(R.id.btn_img_stopwatch_lap);
        looper.idleFor(Duration.ofMillis(1000));
        tap(R.id.btn_img_stopwatch_lap);
        looper.idleFor(Duration.ofMillis(100));
        RecyclerView laps = (RecyclerView) activity.findViewById(R.id.list_lap);
        assertEquals(View.VISIBLE, laps.getVisibility());
        // Exact 480x800 specs and a layout give the list room, so both rows are created and can be
        // counted.
        laps.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        laps.layout(0, 0, 480, 800);
        assertEquals(2, laps.getChildCount());
        // The newest lap is drawn on top.
        View top = laps.getChildAt(0).getTop() < laps.getChildAt(1).getTop()
                ? laps.getChildAt(0) : laps.getChildAt(1);
        assertEquals("Lap 2", ((TextView) top.findViewById(R.id.lap_number)).getText().toString());
        String lap2 = ((TextView) top.findViewById(R.id.lap_time)).getText().toString();
        // The row shows the service's second stored entry, so the list displays what the service
        // holds.
        assertEquals(service.getListLapString().get(1), lap2);
        assertAbout(2500, lap2);

        // Paused, the time stands still, and a new start goes on from it.
        tap(R.id.btn_img_stopwatch_pause);
        assertButtons(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE);
        String paused = shown(R.id.text_elapsed_time);
        looper.idleFor(Duration.ofMillis(1000));
        assertEquals(paused, shown(R.id.text_elapsed_time));
        tap(R.id.btn_img_stopwatch_start);
        looper.idleFor(Duration.ofMillis(400));
        // Resumed, the time goes on from the paused value, so the paused time plus 400 ms is
        // expected.
        assertAbout(millis(paused) + 400, shown(R.id.text_elapsed_time));

        // Stop zeroes the text, hides the lap list and brings back only the start button.
        tap(R.id.btn_img_stopwatch_stop);
        assertEquals("00:00:00.00", shown(R.id.text_elapsed_time));
        assertEquals(View.GONE, laps.getVisibility());
        assertButtons(View.VISIBLE, View.GONE, View.GONE, View.GONE);
        tap(R.id.btn_img_stopwatch_start);
        looper.idleFor(Duration.ofMillis(500));
        assertAbout(500, shown(R.id.text_elapsed_time));
        // After the reset, the new run has no laps in the service.
        assertEquals(0, service.getListLapString().size());
    }

    @Test
    public void aLapTapBeforeTheServiceConnectsListsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric never connects an unbindable service, so the lap tap has no service to
        // record into, and the list must stay hidden.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, StopwatchService.class));
        open();

        tap(R.id.btn_img_stopwatch_start);
        tap(R.id.btn_img_stopwatch_lap);
        assertEquals(View.GONE, activity.findViewById(R.id.list_lap).getVisibility());
    }

    @Test
    public void thePagerShownAgainHoldsTheStopwatchPage() {
        openWithService();
        // After a fresh MainFragment is shown through the activity, the pager's first page must
        // again hold the elapsed-time view, and the stopwatch must still start and count from
        // zero.
        activity.showFragment(MainFragment.newInstance());
        looper.idle();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        View page = pager.getChildAt(0);
        assertTrue(page != null && page.findViewById(R.id.text_elapsed_time) != null);
        tap(R.id.btn_img_stopwatch_start);
        looper.idleFor(Duration.ofMillis(500));
        assertAbout(500, shown(R.id.text_elapsed_time));
    }
}
