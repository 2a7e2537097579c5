/*
 * Tests WheelView on its own. Each wheel gets three visible rows, string data, a DateWheelAdapter
 * and a listener that records "position:item" in picked, and is then placed in an activity and
 * laid out. A test moves it with setSelection, setNoLoopSelection, smoothScrollBy or a row click,
 * idles the main looper so the scroll and its snap finish, and then checks the last report and the
 * text on the centre line.
 */
package alrera.clockmaster.view.wheelview.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import alrera.clockmaster.R;
import alrera.clockmaster.adapter.DateWheelAdapter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wheel reports the item in its middle row to its listener, after setSelection and after a
 * scroll that stops between rows (snapping to the nearest one), with and without loop.
 */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {
    private Activity activity;
    private final List<Object> picked = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private WheelView<String> wheel(boolean loop, List<String> data) {
        WheelView<String> wheel = new WheelView<>(activity, null);
        wheel.setLoop(loop);
        // With three visible rows, one row is a third of the wheel's height, and the scroll
        // distances below are built from that.
        wheel.setWheelSize(3);
        wheel.setWheelData(data);
        wheel.setWheelAdapter(new DateWheelAdapter(activity));
        wheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
            @Override
            public void onItemSelected(int position, String item) {
                picked.add(position + ":" + item);
            }
        });
        FrameLayout root = new FrameLayout(activity);
        root.addView(wheel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The wheel has no height or child rows until a layout pass has run, which setContentView
        // followed by idle provides.
        activity.setContentView(root);
        idle();
        return wheel;
    }

    private static void idle() {
        // Two seconds leaves room for a 100 ms scroll plus the snap that follows it.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static String middleText(WheelView<String> wheel) {
        int center = wheel.getHeight() / 2;
        for (int i = 0; i < wheel.getChildCount(); i++) {
            View row = wheel.getChildAt(i);
            // The top is inclusive and the bottom exclusive, so a centre line on a row boundary
            // belongs to one row only. The method returns null when no row covers the centre.
            if (row.getTop() <= center && center < row.getBottom()) {
                return ((TextView) row.findViewById(R.id.item_name)).getText().toString();
            }
        }
        return null;
    }

    private static void scroll(WheelView<String> wheel, int distance) {
        wheel.smoothScrollBy(distance, 100);
        idle();
    }

    @Test
    public void loopingWheelSelectsSetAndScrolledItemsAcrossItsEnd() {
        List<String> minutes = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            minutes.add(i < 10 ? "0" + i : "" + i);
        }
        WheelView<String> wheel = wheel(true, minutes);
        wheel.setSelection(7);
        idle();
        // setSelection(7) must report exactly once, as index 7 with item "07".
        assertEquals(Arrays.asList("7:07"), picked);
        assertEquals("07", middleText(wheel));

        int row = wheel.getHeight() / 3;
        wheel.setSelection(0);
        // If the wheel were 300 px tall, a row would be 100 px, so the next scroll would be -125
        // px and the one after it +175 px.
        idle();
        // Stops a quarter row past the previous item: snaps back to it, which is the last one.
        scroll(wheel, -row - row / 4);
        assertEquals("59:59", picked.get(picked.size() - 1));
        assertEquals("59", middleText(wheel));
        // Stops three quarters into the next rows: snaps forward, past the end to the start.
        scroll(wheel, row + row * 3 / 4);
        assertEquals("1:01", picked.get(picked.size() - 1));
    }

    @Test
    public void plainWheelStopsAtItsFirstAndLastItem() {
        WheelView<String> wheel = wheel(false, Arrays.asList("AM", "PM", "XX"));
        wheel.setNoLoopSelection(1);
        idle();
        assertEquals("1:PM", picked.get(picked.size() - 1));
        int row = wheel.getHeight() / 3;
        // Three rows up from PM would pass AM, but a wheel without loop stops at its first item
        // instead. Likewise, five rows down stops at XX.
        scroll(wheel, -row * 3);
        assertEquals("0:AM", picked.get(picked.size() - 1));
        assertEquals("AM", middleText(wheel));
        scroll(wheel, row * 5);
        assertEquals("2:XX", picked.get(picked.size() - 1));
        // A selection past the data is cut to the last item.
        wheel.setSelection(9);
        idle();
        assertEquals("2:XX", picked.get(picked.size() - 1));
    }

    @Test
    public void tapOnClickableWheelSelectsTheRow() {
        WheelView<String> wheel = wheel(false, Arrays.asList("01", "02", "03"));
        wheel.setWheelClickable(true);
        final List<String> clicks = new ArrayList<>();
        wheel.setOnWheelItemClickListener(new WheelView.OnWheelItemClickListener() {
            @Override
            public void onItemClick(int position, long id, Object item) {
                clicks.add(position + "/" + id + "/" + item);
            }
        });
        // Rows: empty, "01" (middle), "02", empty.
        wheel.performItemClick(wheel.getChildAt(2), 2, wheel.getItemIdAtPosition(2));
        // The click listener gets list position 2, which counts the empty top row, while the
        // selection listener reports data index 1 for the same "02".
        idle();
        assertEquals(Arrays.asList("2/2/02"), clicks);
        assertEquals("1:02", picked.get(picked.size() - 1));
        assertEquals("02", middleText(wheel));
    }
}
