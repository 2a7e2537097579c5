package alrera.clockmaster.function.count;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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

    @Test
    public void countsAPickedDurationDownToItsFinish() throws Exception {
        ShadowLooper looper = shadowOf(getMainLooper());
        TimerCountActivity activity = Robolectric.buildActivity(TimerCountActivity.class).setup().get();
        View start = activity.findViewById(R.id.start_timer);
        View startLayout = activity.findViewById(R.id.start_layout);
        TextView count = (TextView) activity.findViewById(R.id.timer_count_txt);

        // Nothing picked: a zero length is refused.
        start.performClick();
        assertEquals("Please chenck", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, startLayout.getVisibility());

        // Drag the seconds picker up by almost one row, so "01" settles in the centre.
        TimerView seconds = (TimerView) ((LinearLayout) activity.findViewById(R.id.timer_view_layout)).getChildAt(2);
        seconds.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 300, 0));
        seconds.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, 203, 0));
        seconds.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 0, 203, 0));
        // The picker reports its pick from its timer thread once it settles; start waits for it.
        for (int i = 0; i < 250 && startLayout.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            looper.idle();
            start.performClick();
        }
        assertEquals(View.GONE, startLayout.getVisibility());
        assertEquals("00 : 00 : 01", count.getText().toString());

        looper.idleFor(Duration.ofMillis(2000));
        assertEquals("Count Finish!!", ShadowToast.getTextOfLatestToast());
        assertEquals("00 : 00 : 00", count.getText().toString());
        assertEquals(View.VISIBLE, startLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.timer_view_layout).getVisibility());
        assertFalse(TimerCountManeger.getTimerCounting());
    }
}
