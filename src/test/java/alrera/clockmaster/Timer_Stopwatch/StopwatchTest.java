package alrera.clockmaster.Timer_Stopwatch;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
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
import alrera.clockmaster.Timer_Stopwatch.services.StopwatchService;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StopwatchTest {
    private final ShadowLooper looper = shadowOf(getMainLooper());
    private MainActivity activity;

    private void tap(int id) {
        activity.findViewById(id).performClick();
    }

    private String shown(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void assertButtons(int start, int pause, int stop, int lap) {
        assertEquals(start, activity.findViewById(R.id.btn_img_stopwatch_start).getVisibility());
        assertEquals(pause, activity.findViewById(R.id.btn_img_stopwatch_pause).getVisibility());
        assertEquals(stop, activity.findViewById(R.id.btn_img_stopwatch_stop).getVisibility());
        assertEquals(lap, activity.findViewById(R.id.btn_img_stopwatch_lap).getVisibility());
    }

    @Test
    public void startLapPauseAndResetFollowTheClock() {
        // Robolectric hands the fragment's bind the binder of a service it created.
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("STEP 1 " + (System.nanoTime()/1000000) + " clock=" + android.os.SystemClock.uptimeMillis());
        StopwatchService service = Robolectric.buildService(StopwatchService.class).create().get();
        System.out.println("STEP 2 " + (System.nanoTime()/1000000) + " clock=" + android.os.SystemClock.uptimeMillis());
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, StopwatchService.class), service.onBind(new Intent()));

        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("STEP 3 " + (System.nanoTime()/1000000) + " clock=" + android.os.SystemClock.uptimeMillis());
        looper.idleFor(Duration.ofMillis(1500));
        System.out.println("STEP 4 " + (System.nanoTime()/1000000) + " clock=" + android.os.SystemClock.uptimeMillis());
        looper.idle();
        System.out.println("STEP 5 " + (System.nanoTime()/1000000) + " clock=" + android.os.SystemClock.uptimeMillis());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_share).getVisibility());
        System.out.println("STEP 6 " + (System.nanoTime()/1000000) + " clock=" + android.os.SystemClock.uptimeMillis());
        assertEquals("00:00:00.00", shown(R.id.text_elapsed_time));
        System.out.println("STEP 7 " + (System.nanoTime()/1000000) + " clock=" + android.os.SystemClock.uptimeMillis());
        assertButtons(View.VISIBLE, View.GONE, View.GONE, View.GONE);
        System.out.println("STEP 8 " + (System.nanoTime()/1000000) + " clock=" + android.os.SystemClock.uptimeMillis());

        tap(R.id.btn_img_stopwatch_start);
        System.out.println("STEP 9 " + (System.nanoTime()/1000000) + " clock=" + android.os.SystemClock.uptimeMillis());
        assertButtons(View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
        System.out.println("STEP 10 " + (System.nanoTime()/1000000) + " clock=" + android.os.SystemClock.uptimeMillis());
        looper.idleFor(Duration.ofMillis(1500));
        System.out.println("STEP 11 " + (System.nanoTime()/1000000) + " clock=" + android.os.SystemClock.uptimeMillis());
        assertEquals("00:00:01.50", shown(R.id.text_elapsed_time));
        System.out.println("STEP 12 " + (System.nanoTime()/1000000) + " clock=" + android.os.SystemClock.uptimeMillis());

        tap(R.id.btn_img_stopwatch_lap);
        System.out.println("STEP 13 " + (System.nanoTime()/1000000) + " clock=" + android.os.SystemClock.uptimeMillis());
        looper.idleFor(Duration.ofMillis(1000));
        System.out.println("STEP 14 " + (System.nanoTime()/1000000) + " clock=" + android.os.SystemClock.uptimeMillis());
        tap(R.id.btn_img_stopwatch_lap);
        System.out.println("STEP 15 " + (System.nanoTime()/1000000) + " clock=" + android.os.SystemClock.uptimeMillis());
        looper.idleFor(Duration.ofMillis(100));
        System.out.println("STEP 16 " + (System.nanoTime()/1000000) + " clock=" + android.os.SystemClock.uptimeMillis());
        RecyclerView laps = (RecyclerView) activity.findViewById(R.id.list_lap);
        System.out.println("STEP 17 " + (System.nanoTime()/1000000) + " clock=" + android.os.SystemClock.uptimeMillis());
        assertEquals(View.VISIBLE, laps.getVisibility());
        System.out.println("STEP 18 " + (System.nanoTime()/1000000) + " clock=" + android.os.SystemClock.uptimeMillis());
        laps.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        laps.layout(0, 0, 480, 800);
        System.out.println("STEP 19 " + (System.nanoTime()/1000000) + " clock=" + android.os.SystemClock.uptimeMillis());
        assertEquals(2, laps.getChildCount());
        System.out.println("STEP 20 " + (System.nanoTime()/1000000) + " clock=" + android.os.SystemClock.uptimeMillis());
        // The newest lap is drawn on top.
        View top = laps.getChildAt(0).getTop() < laps.getChildAt(1).getTop()
                ? laps.getChildAt(0) : laps.getChildAt(1);
        assertEquals("Lap 2", ((TextView) top.findViewById(R.id.lap_number)).getText().toString());
        System.out.println("STEP 21 " + (System.nanoTime()/1000000) + " clock=" + android.os.SystemClock.uptimeMillis());
        assertEquals("00:00:02.50", ((TextView) top.findViewById(R.id.lap_time)).getText().toString());
        System.out.println("STEP 22 " + (System.nanoTime()/1000000) + " clock=" + android.os.SystemClock.uptimeMillis());

        // Paused, the time stands still, and a new start goes on from it.
        tap(R.id.btn_img_stopwatch_pause);
        System.out.println("STEP 23 " + (System.nanoTime()/1000000) + " clock=" + android.os.SystemClock.uptimeMillis());
        assertButtons(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE);
        System.out.println("STEP 24 " + (System.nanoTime()/1000000) + " clock=" + android.os.SystemClock.uptimeMillis());
        looper.idleFor(Duration.ofMillis(1000));
        System.out.println("STEP 25 " + (System.nanoTime()/1000000) + " clock=" + android.os.SystemClock.uptimeMillis());
        assertEquals("00:00:02.60", shown(R.id.text_elapsed_time));
        System.out.println("STEP 26 " + (System.nanoTime()/1000000) + " clock=" + android.os.SystemClock.uptimeMillis());
        tap(R.id.btn_img_stopwatch_start);
        System.out.println("STEP 27 " + (System.nanoTime()/1000000) + " clock=" + android.os.SystemClock.uptimeMillis());
        looper.idleFor(Duration.ofMillis(400));
        System.out.println("STEP 28 " + (System.nanoTime()/1000000) + " clock=" + android.os.SystemClock.uptimeMillis());
        assertEquals("00:00:03.00", shown(R.id.text_elapsed_time));
        System.out.println("STEP 29 " + (System.nanoTime()/1000000) + " clock=" + android.os.SystemClock.uptimeMillis());

        tap(R.id.btn_img_stopwatch_stop);
        System.out.println("STEP 30 " + (System.nanoTime()/1000000) + " clock=" + android.os.SystemClock.uptimeMillis());
        assertEquals("00:00:00.00", shown(R.id.text_elapsed_time));
        System.out.println("STEP 31 " + (System.nanoTime()/1000000) + " clock=" + android.os.SystemClock.uptimeMillis());
        assertEquals(View.GONE, laps.getVisibility());
        System.out.println("STEP 32 " + (System.nanoTime()/1000000) + " clock=" + android.os.SystemClock.uptimeMillis());
        assertButtons(View.VISIBLE, View.GONE, View.GONE, View.GONE);
        System.out.println("STEP 33 " + (System.nanoTime()/1000000) + " clock=" + android.os.SystemClock.uptimeMillis());
        tap(R.id.btn_img_stopwatch_start);
        System.out.println("STEP 34 " + (System.nanoTime()/1000000) + " clock=" + android.os.SystemClock.uptimeMillis());
        looper.idleFor(Duration.ofMillis(500));
        System.out.println("STEP 35 " + (System.nanoTime()/1000000) + " clock=" + android.os.SystemClock.uptimeMillis());
        assertEquals("00:00:00.50", shown(R.id.text_elapsed_time));
        System.out.println("STEP 36 " + (System.nanoTime()/1000000) + " clock=" + android.os.SystemClock.uptimeMillis());
        assertEquals(0, service.getListLapString().size());
        System.out.println("STEP 37 " + (System.nanoTime()/1000000) + " clock=" + android.os.SystemClock.uptimeMillis());
    }
}
