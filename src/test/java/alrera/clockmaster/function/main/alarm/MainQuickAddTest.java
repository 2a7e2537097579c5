/*
 * Drives the main screen's alarm page under Robolectric. One test adds a reminder through the add
 * button, its popup window and the quick-add dialog, then checks both the stored CUSTOM alarm and
 * the page's list. The other detaches and reattaches the page fragment and checks which countdown
 * view keeps being updated. Each test builds MainActivity into mController and the @After step
 * destroys it, so every test must assign that field.
 */
package alrera.clockmaster.function.main.alarm;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import alrera.clockmaster.MainActivity;
import alrera.clockmaster.R;
import alrera.clockmaster.config.CommonConfig;
import alrera.clockmaster.database.AlarmInfoManager;
import alrera.clockmaster.database.proto.AlarmDbInfo;
import alrera.clockmaster.database.proto.AlarmType;
import alrera.clockmaster.function.alarm.AlarmQuickAddDialog;
import alrera.clockmaster.view.wheelview.TimeWheelsView;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainQuickAddTest {
    /**
     * Assigned by each test before anything else; destroyActivity dereferences it without a null
     * check.
     */
    private ActivityController<MainActivity> mController;

    @After
    public void destroyActivity() {
        mController.destroy();
    }

    /**
     * Reads the titles the adapter would show by creating and binding a fresh holder for every
     * position of view type 0, so rows outside the laid-out area count too; positions of any other
     * view type are skipped and never bound.
     */
    private static List<String> shownTitles(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) == 0) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
                adapter.bindViewHolder(holder, i);
                titles.add(((TextView) holder.itemView.findViewById(R.id.tv_event_name)).getText().toString());
            }
        }
        return titles;
    }

    /** 12:00 AM on the 12-hour wheels, already passed today, rings at midnight tomorrow. */
    @Test
    public void quickAddSavesCustomAlarmShownInListAndMovedToTomorrow() throws Exception {
        // Set before the activity is built, matching the 12-hour wheels the test's Javadoc refers
        // to.
        new CommonConfig(RuntimeEnvironment.getApplication()).setTwelveHours(true);
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = mController.get();
        // Lets posted startup work run so the alarm fragment and its view exist before they are
        // looked up by tag.
        shadowOf(getMainLooper()).idle();
        View page = activity.getSupportFragmentManager().findFragmentByTag(AlarmFragment.class.getName()).getView();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.event_recycler_view);
        // Rules out a leftover Gym row, so the final check proves the row came from this add.
        assertFalse(shownTitles(list).contains("Gym"));

        page.findViewById(R.id.add_alarm).performClick();
        PopupWindow window = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(window instanceof AlarmActionWindow && window.isShowing());
        Thread.sleep(310); // a second tap within 300 ms counts as a double click
        // Choosing the add entry must close the popup before the dialog is looked up.
        window.getContentView().findViewById(R.id.add_alarm_container).performClick();
        assertFalse(window.isShowing());

        AlarmQuickAddDialog dialog = (AlarmQuickAddDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Only hour and minute are set, so seconds and milliseconds keep the current clock's
        // values. Any run after 00:00 today finds this time already passed: run at 09:41:12 on day
        // D, the alarm must ring at 00:00:00.000 on day D+1.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        ((TimeWheelsView) dialog.findViewById(R.id.time_wheel)).setOriginTime(midnight);
        ((EditText) dialog.findViewById(R.id.title)).setText("Gym");
        dialog.findViewById(R.id.confirm).performClick();
        // Runs the work queued by the confirm click so the save and the list refresh happen before
        // the checks.
        shadowOf(getMainLooper()).idle();

        List<AlarmDbInfo> custom = AlarmInfoManager.getInstance().getAllAlarmDbInfo(AlarmType.CUSTOM);
        assertEquals(1, custom.size());
        AlarmDbInfo info = custom.get(0);
        assertEquals("Gym", info.getTitle());
        assertTrue(info.getSwitchOn());
        // Built from the same Calendar with seconds and milliseconds zeroed and one day added;
        // adding to DAY_OF_MONTH rolls over month and year ends.
        Calendar expected = (Calendar) midnight.clone();
        expected.set(Calendar.SECOND, 0);
        expected.set(Calendar.MILLISECOND, 0);
        expected.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(expected.getTimeInMillis(), info.getRingTimeStamp());
        // The list found before the add is queried again, so the saved alarm must reach the view
        // already on screen.
        assertTrue(shownTitles(list).contains("Gym"));
    }

    @Test
    public void aRebuiltAlarmPageViewLeavesOnlyItsOwnCountdownRunning() {
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        FragmentManager fragments = mController.get().getSupportFragmentManager();
        // Advances the main looper's clock two seconds so delayed work posted at startup runs
        // before the old view is captured.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        Fragment page = fragments.findFragmentByTag(AlarmFragment.class.getName());
        // Captured before the rebuild; after detach and attach this TextView no longer belongs to
        // the fragment's view.
        TextView oldCountdown = (TextView) page.getView().findViewById(R.id.recent_alarm_countdown_tv);

        // commitNow applies each transaction at once, so the view is torn down and recreated
        // before the next line reads page.getView().
        fragments.beginTransaction().detach(page).commitNow();
        fragments.beginTransaction().attach(page).commitNow();
        // Both views are emptied after the rebuild, so any text seen two seconds later was written
        // after the swap: the new view must be refilled and the old one left untouched.
        oldCountdown.setText("");
        TextView countdown = (TextView) page.getView().findViewById(R.id.recent_alarm_countdown_tv);
        countdown.setText("");
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("", oldCountdown.getText().toString());
        assertFalse(countdown.getText().toString().isEmpty());
    }
}
