/*
 * Exercises MainActivity under Robolectric: tab switching and its survival across recreate, intent
 * extras that choose the first tab, the alarm dial's redraw callback, the welcome alarms seeded on
 * first launch, and the attention dialog raised by an EventBus message. Every activity is built
 * through launch, which records its controller so destroyActivities can tear down whatever is
 * still alive after each test; two tests also call it mid-test to observe what destruction
 * changes.
 */
package alrera.clockmaster;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import alrera.clockmaster.config.CommonConfig;
import alrera.clockmaster.database.AlarmInfoManager;
import alrera.clockmaster.database.proto.AlarmDbInfo;
import alrera.clockmaster.database.proto.AlarmType;
import alrera.clockmaster.function.main.CalenderFragment;
import alrera.clockmaster.function.main.DiscoveryFragment;
import alrera.clockmaster.function.main.SettingFragment;
import alrera.clockmaster.function.main.alarm.AlarmFragment;
import alrera.clockmaster.proto.AttentionDialogMessage;
import alrera.clockmaster.utils.DialogShowUtils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * ENTRANCES and PAGES are parallel: index i pairs a tab button with the fragment class whose
     * name is its tag, so index 0 is the alarm tab and 3 the settings tab.
     */
    private static final int[] ENTRANCES = {R.id.alarm_entrance, R.id.calendar_entrance,
            R.id.discovery_entrance, R.id.setting_entrance};
    private static final Class<?>[] PAGES = {AlarmFragment.class, CalenderFragment.class,
            DiscoveryFragment.class, SettingFragment.class};

    private final List<ActivityController<MainActivity>> mControllers = new ArrayList<>();

    private MainActivity launch(Intent intent) {
        // setup runs create through resume; the looper idle afterwards runs whatever start-up
        // posted before the test reads views.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        mControllers.add(controller);
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    /** Destroyed, so no activity stays registered on the shared EventBus. */
    @After
    public void destroyActivities() {
        for (ActivityController<MainActivity> controller : mControllers) {
            // Controllers already destroyed are skipped, because a test may call this itself
            // before @After calls it again.
            if (!controller.get().isDestroyed()) {
                controller.destroy();
            }
        }
    }

    /** Only the selected entrance is disabled, and only its page is shown. */
    private void assertSelected(MainActivity activity, int selected) {
        FragmentManager fragments = activity.getSupportFragmentManager();
        for (int i = 0; i < ENTRANCES.length; i++) {
            assertEquals(i != selected, activity.findViewById(ENTRANCES[i]).isEnabled());
            // Pages of tabs never opened may not have been added yet, so a null fragment counts as
            // not shown.
            Fragment page = fragments.findFragmentByTag(PAGES[i].getName());
            if (i == selected) {
                assertTrue(page.isVisible());
            } else {
                assertTrue(page == null || page.isHidden());
            }
        }
    }

    @Test
    public void tabsSwitchTheShownPageAndMarkTheSelectedEntrance() {
        MainActivity activity = launch(null);
        assertSelected(activity, 0);
        // The order visits every tab, jumps from the first back to the last, and ends on 3 so the
        // recreate check below has a non-default tab to keep.
        for (int i : new int[]{3, 1, 2, 0, 3}) {
            activity.findViewById(ENTRANCES[i]).performClick();
            shadowOf(getMainLooper()).idle();
            assertSelected(activity, i);
        }

        // A recreated activity finds its pages again and keeps the selected tab.
        mControllers.get(0).recreate();
        shadowOf(getMainLooper()).idle();
        // recreate gives the controller a new activity instance, so it is fetched from the
        // controller instead of reusing activity.
        assertSelected(mControllers.get(0).get(), 3);
    }

    @Test
    public void settingPageExtraWinsOverNotificationSource() {
        // With both extras, the settings tab (index 3) is expected rather than the alarm tab that
        // the notification source alone leads to, as the newIntent step below shows.
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .putExtra("notify_source", "notify_click")
                .putExtra("step_to_setting_page", true);
        MainActivity activity = launch(intent);
        assertSelected(activity, 3);

        // A notification tap while the activity runs goes back to the alarm tab.
        mControllers.get(0).newIntent(new Intent().putExtra("notify_source", "notify_click"));
        // newIntent delivers the intent to the running activity, so the same activity object is
        // checked afterwards.
        shadowOf(getMainLooper()).idle();
        assertSelected(activity, 0);
    }

    @Test
    public void alarmTabDialStopsRedrawingWhenTheScreenCloses() {
        MainActivity activity = launch(null);
        // The dial is the first child of the alarm_dial_view container and is itself a Runnable;
        // while the screen is open it is expected to have itself queued on its handler.
        View dial = ((ViewGroup) activity.findViewById(R.id.alarm_dial_view)).getChildAt(0);
        Handler handler = dial.getHandler();
        assertTrue(handler.hasCallbacks((Runnable) dial));

        // The handler is kept from before destruction, since the dial's own getHandler may no
        // longer return it once the activity is gone.
        destroyActivities();
        assertFalse(handler.hasCallbacks((Runnable) dial));
    }

    @Test
    public void welcomeAlarmsAreStoredOnlyOnFirstInstall() {
        // A fresh Robolectric application counts as a first install, so this launch is expected to
        // seed exactly three alarms, WAKE, SLEEP and SCHEDULE, each switched off.
        launch(null);
        List<AlarmType> types = new ArrayList<>();
        for (AlarmDbInfo info : AlarmInfoManager.getInstance().getAllAlarmDbInfo()) {
            types.add(info.getType());
            assertFalse(info.getSwitchOn());
        }
        assertEquals(3, types.size());
        assertTrue(types.contains(AlarmType.WAKE));
        assertTrue(types.contains(AlarmType.SLEEP));
        assertTrue(types.contains(AlarmType.SCHEDULE));

        destroyActivities();
        // A second launch in the same application must not seed them again; the count stays at 3.
        launch(null);
        assertEquals(3, AlarmInfoManager.getInstance().getAllAlarmDbInfo().size());
    }

    @Test
    public void attentionMessageShowsTheDialogUntilNotShowAgain() {
        MainActivity activity = launch(null);
        // The live activity is registered on the default EventBus; posting and then idling lets
        // its handler show the dialog on the main thread.
        EventBus.getDefault().post(new AttentionDialogMessage());
        shadowOf(getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog);
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.contains("alarms"));
        // A new CommonConfig over the activity reads the same stored count, which is 1 after one
        // showing.
        CommonConfig config = new CommonConfig(activity);
        assertEquals(1, config.getAttentionDialogCount());

        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(config.getAttentionDialogNotShowAgainClicked());
        assertFalse(DialogShowUtils.isAttentionDialog());
    }
}
