/*
 * Each test opens ClockManageActivity or ScheduleManageActivity from an intent and drives it
 * through clicks on its list rows and the dialogs they show. It then presses save or back and
 * checks the alarms stored through AlarmInfoManager, the latest toast, or whether the screen is
 * finishing. Rows are located by position: a type's processor gives the ItemType order, and row()
 * lays the list out and returns the holder view at that index. The helpers drain the main looper
 * after opening a screen and after every dialog step, so posted UI work has run before the next
 * lookup of the latest dialog or toast.
 */
package alrera.clockmaster.function.manage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import alrera.clockmaster.R;
import alrera.clockmaster.config.CommonConfig;
import alrera.clockmaster.database.AlarmInfoManager;
import alrera.clockmaster.database.RepeatType;
import alrera.clockmaster.database.proto.AlarmDbInfo;
import alrera.clockmaster.database.proto.AlarmType;
import alrera.clockmaster.function.manage.item.ItemType;
import alrera.clockmaster.view.wheelview.widget.WheelView;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reminder editor: one kind of each editor family (single time, several times a day,
 * schedule) created through its rows and dialogs, then edit, delete and leaving unsaved.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Forces the 24-hour setting before each test, so pickTime's wheel selections are read as
        // hours 0 to 23.
        new CommonConfig(context).setTwelveHours(false);
    }

    @Test
    public void createsSingleTimeReminderWithChosenTitleTimeRepeatAndChoices() {
        Activity activity = open(ClockManageActivity.class, ClockManageActivity.getCreateIntent(context, AlarmType.CUSTOM));
        // Row order for a custom reminder; indexes into this list are the adapter positions row()
        // looks up.
        List<ItemType> rows = AlarmType.CUSTOM.getProcessor().getItemTypes();
        ((EditText) activity.findViewById(R.id.title_txt)).setText("Gym");
        row(activity, rows, ItemType.TIME_PICK).performClick();
        // Selects hour 7 and minute 30, checked below against the stored ring time's HOUR_OF_DAY
        // and MINUTE.
        pickTime(7, 30);
        // Clicks the switch inside the repeat row rather than the row itself; the saved repeat
        // value must equal the workday repeat built by RepeatType.
        row(activity, rows, ItemType.REPEAT).findViewById(R.id.clock_repeat_switch).performClick();
        row(activity, rows, ItemType.REMIND_AHEAD).performClick();
        // Entry 4 of the remind-ahead choices is shown as "1 hour before" and stored as 3600000
        // ms, that is 60 × 60 × 1000.
        chooseItem(4);
        assertEquals("1 hour before", ((TextView) row(activity, rows, ItemType.REMIND_AHEAD)
                .findViewById(R.id.bell_ring_name)).getText().toString());
        row(activity, rows, ItemType.REMIND_LATER).performClick();
        // Entry 1 of the snooze choices is stored as 600000 ms, ten minutes.
        chooseItem(1);
        activity.findViewById(R.id.save_btn).performClick();

        AlarmDbInfo saved = onlyStored(AlarmType.CUSTOM);
        assertEquals("Gym", saved.getTitle());
        Calendar ring = Calendar.getInstance();
        ring.setTimeInMillis(saved.getRingTimeStamp());
        assertEquals(7, ring.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, ring.get(Calendar.MINUTE));
        assertEquals(RepeatType.create().setRepeatWorkday().getRepeatType(), saved.getRepeatType());
        assertEquals(3600000L, saved.getBefore());
        assertEquals(600000L, saved.getDelay());
        // A successful save finishes the editor.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void createsSeveralTimesReminderAndRefusesATimeAlreadyListed() {
        Activity activity = open(ClockManageActivity.class, ClockManageActivity.getCreateIntent(context, AlarmType.DRINK));
        List<ItemType> rows = AlarmType.DRINK.getProcessor().getItemTypes();
        // Its child count runs one above the number of listed times: it rises from 5 to 6 when
        // 21:15 is added, and 5 times are saved.
        ViewGroup times = (ViewGroup) row(activity, rows, ItemType.TIME_ITEMS_PICKER);
        times.findViewById(R.id.add_alarm).performClick();
        // 08:00 is already among the listed times, so this pick is refused with a toast and
        // nothing is added.
        pickTime(8, 0);
        assertEquals("This time is already in the list", ShadowToast.getTextOfLatestToast());
        times.findViewById(R.id.add_alarm).performClick();
        pickTime(21, 15);
        assertEquals(6, times.getChildCount());
        activity.findViewById(R.id.save_btn).performClick();

        // Times are stored as seconds after midnight in ascending order: 21:15 becomes 21 × 3600 +
        // 15 × 60 = 76500 and is placed last, and 8:00 (28800) appears only once.
        assertEquals(Arrays.asList(28800, 36000, 43200, 50400, 76500), onlyStored(AlarmType.DRINK).getRingTimes());
    }

    @Test
    public void refusesSeveralTimesReminderWithoutRepeatOnAPassedDay() {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Both several-times types share the passed-day check; each gets its own activity and its
        // own empty-store assertion.
        for (AlarmType type : new AlarmType[]{AlarmType.MEDICINE, AlarmType.DRINK}) {
            ClockManageActivity activity = open(ClockManageActivity.class, ClockManageActivity.getCreateIntent(context, type));
            // Stands for the repeat switch turned off and the date row set to yesterday.
            activity.adapter.getData().setRepeatType(0);
            activity.adapter.getData().setRingTimeStamp(yesterday.getTimeInMillis());
            activity.findViewById(R.id.save_btn).performClick();

            assertEquals("This time has already passed", ShadowToast.getTextOfLatestToast());
            // A refused save keeps the editor open and stores nothing.
            assertFalse(activity.isFinishing());
            assertTrue(AlarmInfoManager.getInstance().getAllAlarmDbInfo(type).isEmpty());
        }
    }

    @Test
    public void aRowsListBoundAgainShowsEachTimeOnce() {
        ClockManageActivity activity = open(ClockManageActivity.class, ClockManageActivity.getCreateIntent(context, AlarmType.DRINK));
        List<ItemType> rows = AlarmType.DRINK.getProcessor().getItemTypes();
        // 5 children on first bind; the same count after notifyDataSetChanged shows that rebinding
        // the time row does not append its times a second time.
        assertEquals(5, ((ViewGroup) row(activity, rows, ItemType.TIME_ITEMS_PICKER)).getChildCount());
        activity.adapter.notifyDataSetChanged();
        assertEquals(5, ((ViewGroup) row(activity, rows, ItemType.TIME_ITEMS_PICKER)).getChildCount());
    }

    @Test
    public void pickingADateForAReminderWithoutRingTimeKeepsTheShownTimeOfDay() {
        // Stored with type, title and repeat only, so the reminder reaches the editor without any
        // ring time having been set.
        AlarmDbInfo info = new AlarmDbInfo();
        info.setType(AlarmType.CUSTOM);
        info.setTitle("Nap");
        info.setRepeatType(RepeatType.create().setRepeatEveryday().getRepeatType());
        long id = AlarmInfoManager.getInstance().addAlarmInfo(info);
        ClockManageActivity activity = open(ClockManageActivity.class, ClockManageActivity.getEditIntent(context, id, "test"));
        List<ItemType> rows = AlarmType.CUSTOM.getProcessor().getItemTypes();
        rows.add(ItemType.DELETE);
        // Read before the date dialog opens; the chosen stamp must match its day, hour and minute,
        // so confirming the dialog's initial date keeps the current time of day.
        Calendar now = Calendar.getInstance();
        row(activity, rows, ItemType.DATE_PICK).performClick();
        // Confirms the date dialog without changing it.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_view).performClick();

        Calendar ring = Calendar.getInstance();
        ring.setTimeInMillis(activity.adapter.getData().getRingTimeStamp());
        assertEquals(now.get(Calendar.DAY_OF_YEAR), ring.get(Calendar.DAY_OF_YEAR));
        assertEquals(now.get(Calendar.HOUR_OF_DAY), ring.get(Calendar.HOUR_OF_DAY));
        assertEquals(now.get(Calendar.MINUTE), ring.get(Calendar.MINUTE));
    }

    @Test
    public void refusesScheduleEndingBeforeItsStartWithTheReason() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Opens the schedule editor with tomorrow as its enter date; the start is then read back
        // from the adapter's data.
        Intent intent = new Intent(context, ScheduleManageActivity.class)
                .putExtra(ScheduleManageActivity.SCHEDULE_ENTER_DATE, tomorrow.getTimeInMillis());
        ScheduleManageActivity activity = open(ScheduleManageActivity.class, intent);
        ((EditText) activity.findViewById(R.id.title_txt)).setText("Dentist");
        // Stands for the end picker: the end an hour before the start.
        AlarmDbInfo edited = activity.adapter.getData();
        // Start minus one hour: refused with the reason toast, the editor stays open and no
        // schedule is stored.
        edited.setEndTimeStamp(edited.getRingTimeStamp() - 3600000L);
        activity.findViewById(R.id.save_btn).performClick();

        assertEquals("The end time must be later than the start time", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(AlarmInfoManager.getInstance().getAllAlarmDbInfo(AlarmType.SCHEDULE).isEmpty());

        // The same data object, now with the end one hour after the start, saves, and the stored
        // end is start + 3600000 ms.
        edited.setEndTimeStamp(edited.getRingTimeStamp() + 3600000L);
        activity.findViewById(R.id.save_btn).performClick();
        AlarmDbInfo saved = onlyStored(AlarmType.SCHEDULE);
        assertEquals("Dentist", saved.getTitle());
        assertEquals(edited.getRingTimeStamp() + 3600000L, saved.getEndTimeStamp());
    }

    @Test
    public void editingChangesTheStoredReminder() {
        // Stores a default WAKE reminder with everyday repeat and opens it for editing by its id.
        long id = store(AlarmType.WAKE);
        Activity activity = open(ClockManageActivity.class, ClockManageActivity.getEditIntent(context, id, "test"));
        ((EditText) activity.findViewById(R.id.title_txt)).setText("Early");
        activity.findViewById(R.id.save_btn).performClick();

        // Read back by the same id, so the change was written to the existing reminder.
        assertEquals("Early", AlarmInfoManager.getInstance().getAlarmDbInfo(id).getTitle());
        assertEquals("Reminder updated", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteRowRemovesTheReminderOnlyAfterItsConfirm() {
        long id = store(AlarmType.BIRTHDAY);
        Activity activity = open(ClockManageActivity.class, ClockManageActivity.getEditIntent(context, id, "test"));
        List<ItemType> rows = AlarmType.BIRTHDAY.getProcessor().getItemTypes();
        // row() looks DELETE up by index, so it is appended to the processor's order; indexOf
        // would otherwise return -1.
        rows.add(ItemType.DELETE);
        row(activity, rows, ItemType.DELETE).findViewById(R.id.delete_layout).performClick();
        // Tapping delete only asks; the reminder stays stored until the dialog's confirm is
        // tapped.
        assertEquals(1, AlarmInfoManager.getInstance().getAllAlarmDbInfo(AlarmType.BIRTHDAY).size());

        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        assertTrue(AlarmInfoManager.getInstance().getAllAlarmDbInfo(AlarmType.BIRTHDAY).isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingWithUnsavedChangesAsksFirst() {
        Activity untouched = open(ClockManageActivity.class, ClockManageActivity.getCreateIntent(context, AlarmType.CUSTOM));
        // An editor opened for creation and left unchanged finishes on back without asking.
        untouched.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(untouched.isFinishing());

        Activity changed = open(ClockManageActivity.class, ClockManageActivity.getCreateIntent(context, AlarmType.CUSTOM));
        ((EditText) changed.findViewById(R.id.title_txt)).setText("Changed");
        changed.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(changed.isFinishing());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Save changes?", ((TextView) ask.findViewById(R.id.dialog_title)).getText().toString());

        // The save prompt's cancel button leaves without saving: the editor finishes and no CUSTOM
        // reminder is stored.
        ask.findViewById(R.id.dialog_cancle).performClick();
        assertTrue(changed.isFinishing());
        assertTrue(AlarmInfoManager.getInstance().getAllAlarmDbInfo(AlarmType.CUSTOM).isEmpty());
    }

    /**
     * Saves the processor's default for the type with an everyday repeat and returns the id from
     * addAlarmInfo, which the edit intents take.
     */
    private long store(AlarmType type) {
        AlarmDbInfo info = type.getProcessor().createDefault(context);
        info.setRepeatType(RepeatType.create().setRepeatEveryday().getRepeatType());
        return AlarmInfoManager.getInstance().addAlarmInfo(info);
    }

    /**
     * Fails the test unless exactly one reminder of the type is stored, then returns it.
     */
    private static AlarmDbInfo onlyStored(AlarmType type) {
        List<AlarmDbInfo> stored = AlarmInfoManager.getInstance().getAllAlarmDbInfo(type);
        assertEquals(1, stored.size());
        return stored.get(0);
    }

    /**
     * Takes the activity through setup's lifecycle steps up to resume, then drains the main looper
     * so posted setup work has run before the caller looks up views.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * The row of the given kind, laid out in a list tall enough to hold every row.
     */
    private static View row(Activity activity, List<ItemType> rows, ItemType type) {
        // Measured and laid out by hand on every call, so rows rebound since the last call are
        // current; findViewHolderForAdapterPosition returns null for a position with no holder.
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.base_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(rows.indexOf(type)).itemView;
    }

    /** Turns the shown time picker's wheels (24-hour clock) and confirms. */
    private static void pickTime(int hour, int minute) {
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.wheel_view_hour)).setSelection(hour);
        ((WheelView) picker.findViewById(R.id.wheel_view_minute)).setSelection(minute);
        // Drains the looper after turning the wheels so their selection has settled before confirm
        // reads it.
        idle();
        picker.findViewById(R.id.positive_view).performClick();
        idle();
    }

    /** Taps an entry of the shown choice dialog (remind ahead, snooze). */
    private static void chooseItem(int position) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Builds the entry's view from the list's adapter and passes the position as both position
        // and id, as a tap on that entry would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    private static void idle() {
        // Runs every task due now on the main looper; tasks timed later than the current clock
        // stay queued.
        shadowOf(getMainLooper()).idle();
    }
}
