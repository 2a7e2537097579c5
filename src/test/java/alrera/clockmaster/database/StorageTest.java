/*
 * Tests AlarmInfoManager's storage under Robolectric: saving and reloading AlarmDbInfo with its
 * ring time list, per-day queries and next ring times for one-off, weekly, drink and schedule
 * alarms, equality by id, and the upgrade of a version-5 database. add builds a switched-on alarm
 * and stores it through the shared manager. reload calls init again, so later reads come from the
 * rows rather than from the objects the test holds, which assertNotSame confirms.
 */
package alrera.clockmaster.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import alrera.clockmaster.database.proto.AlarmDbInfo;
import alrera.clockmaster.database.proto.AlarmType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmInfoManager manager = AlarmInfoManager.getInstance();

    /**
     * Today moved by daysFromToday, at hour:00:00.000; negative days go back, so day(-5, 7) is
     * five days ago at 07:00, and zeroing the smaller fields lets expected timestamps compare
     * exactly.
     */
    private static Calendar day(int daysFromToday, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, daysFromToday);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * repeatType is the stored int as it is; ringTimes is varargs, so an alarm without extra times
     * passes none.
     */
    private AlarmDbInfo add(String title, AlarmType type, Calendar ring, int repeatType, Integer... ringTimes) {
        AlarmDbInfo info = new AlarmDbInfo();
        info.setTitle(title);
        info.setType(type);
        info.setRingTimeStamp(ring.getTimeInMillis());
        info.setRepeatType(repeatType);
        info.setSwitchOn(true);
        info.getRingTimes().addAll(Arrays.asList(ringTimes));
        manager.addAlarmInfo(info);
        return info;
    }

    private static List<String> titles(Collection<AlarmDbInfo> alarms) {
        List<String> titles = new ArrayList<>();
        for (AlarmDbInfo alarm : alarms) {
            titles.add(alarm.getTitle());
        }
        return titles;
    }

    /** A new session, as after an app restart: entities are read back from the rows. */
    private AlarmDbInfo reload(long id) {
        manager.init(app);
        return manager.getAlarmDbInfo(id);
    }

    @Test
    public void addReadUpdateDeleteKeepsRingTimes() {
        // An everyday drink alarm with ring times 0 and 1800, which must come back from the row in
        // the same order.
        AlarmDbInfo drink = add("drink", AlarmType.DRINK, day(1, 8), RepeatType.create().setRepeatEveryday().getRepeatType(), 0, 1800);
        long id = drink.getId();

        AlarmDbInfo read = reload(id);
        assertNotSame(drink, read);
        assertEquals(Arrays.asList(0, 1800), read.getRingTimes());
        assertEquals(AlarmType.DRINK, read.getType());

        read.setTitle("water");
        // The held list is changed and then the entity is updated; reloading shows that the third
        // entry reached the row.
        read.getRingTimes().add(3600);
        manager.updateAlarmInfo(read);
        read = reload(id);
        assertEquals("water", read.getTitle());
        assertEquals(Arrays.asList(0, 1800, 3600), read.getRingTimes());

        // An emptied list is saved and reloads as an empty list, not null.
        read.getRingTimes().clear();
        manager.updateAlarmInfo(read);
        read = reload(id);
        assertEquals(0, read.getRingTimes().size());

        manager.deleteAlarmInfo(read);
        // After deletion the id finds nothing.
        assertNull(reload(id));
    }

    @Test
    public void dayQueriesAndNextRingsFollowEachKind() {
        Calendar twoDays = day(2, 0);
        // Repeats only on the weekday of the day after tomorrow, so the weekly alarm falls on
        // twoDays and not on tomorrow.
        int onlyThatWeekday = RepeatType.create().addRepeatType(twoDays.get(Calendar.DAY_OF_WEEK)).getRepeatType();
        add("once", AlarmType.CUSTOM, day(1, 9), 0);
        add("weekly", AlarmType.CUSTOM, day(-5, 7), onlyThatWeekday);
        add("drink", AlarmType.DRINK, day(1, 8), RepeatType.create().setRepeatEveryday().getRepeatType(), 0, 3600);
        // 'past' rang yesterday; 'off' is switched off after saving, and updateAlarmInfo stores
        // that change.
        add("past", AlarmType.CUSTOM, day(-1, 9), 0);
        AlarmDbInfo off = add("off", AlarmType.CUSTOM, day(1, 11), 0);
        off.setSwitchOn(false);
        manager.updateAlarmInfo(off);

        Comparator<AlarmDbInfo> byTitle = new Comparator<AlarmDbInfo>() {
            @Override
            public int compare(AlarmDbInfo lhs, AlarmDbInfo rhs) {
                return lhs.getTitle().compareTo(rhs.getTitle());
            }
        };
        // Tomorrow from midnight lists drink, off and once, sorted by title: a switched-off alarm
        // still counts for the day, the weekly one falls on another weekday, and 'past' was
        // yesterday.
        assertEquals(Arrays.asList("drink", "off", "once"), titles(manager.getAlarmInfo(day(1, 0), byTitle, false)));
        // Two days ahead only the everyday drink alarm and the weekly one match; the one-offs are
        // on other days.
        assertEquals(Arrays.asList("drink", "weekly"), titles(manager.getAlarmInfo(twoDays, byTitle, false)));
        // At 10:00 only the 11:00 alarm is still ahead, unless expired ones are asked for too.
        assertEquals(Arrays.asList("off"), titles(manager.getAlarmInfo(day(1, 10), byTitle, false)));
        assertEquals(Arrays.asList("drink", "off", "once"), titles(manager.getAlarmInfo(day(1, 10), byTitle, true)));

        // Without switched-off alarms the list skips 'off' and the expired 'past', and it runs in
        // order of next ring: drink at 08:00 tomorrow, once at 09:00, weekly at 07:00 in two days.
        List<AlarmDbInfo> next = manager.getAllRingAlarmInfo(false);
        assertEquals(Arrays.asList("drink", "once", "weekly"), titles(next));
        // Stored five days ago at 07:00, the weekly alarm's next ring is its own weekday, two days
        // ahead at 07:00.
        assertEquals(day(1, 8).getTimeInMillis(), next.get(0).getRecentRingTimestamp());
        assertEquals(day(2, 7).getTimeInMillis(), next.get(2).getRecentRingTimestamp());
        // With true, 'off' joins at 11:00 tomorrow, between once and weekly; 'past' stays out.
        assertEquals(Arrays.asList("drink", "once", "off", "weekly"), titles(manager.getAllRingAlarmInfo(true)));
    }

    @Test
    public void weeklyScheduleNextRingIsOnItsOwnWeekday() {
        // A SCHEDULE alarm keeps ScheduleRepeatType's ordinal as its repeat value; started five
        // days ago at 07:00 and repeating weekly, its next ring is seven days after the start, two
        // days from today.
        add("weekly schedule", AlarmType.SCHEDULE, day(-5, 7), ScheduleRepeatType.EVERY_WEEK.ordinal());

        assertEquals(day(2, 7).getTimeInMillis(), manager.getAllRingAlarmInfo(false).get(0).getRecentRingTimestamp());
    }

    @Test
    public void alarmsAreTheSameByIdAndAnUnsavedOneComparesSafely() {
        AlarmDbInfo unsaved = new AlarmDbInfo();
        // Two unsaved alarms, both without an id, are not equal, yet one still equals itself, so a
        // list can find it.
        assertFalse(unsaved.equals(new AlarmDbInfo()));
        assertTrue(Arrays.asList(unsaved).contains(unsaved));

        AlarmDbInfo saved = add("once", AlarmType.CUSTOM, day(1, 9), 0);
        // The reloaded copy is another object with the same id, and a HashSet holding the original
        // finds it, so equals and hashCode both follow the id.
        assertTrue(new HashSet<>(Arrays.asList(saved)).contains(reload(saved.getId())));
    }

    @Test
    public void upgradeFromSchema5KeepsRowsAndAddsColumns() {
        // Deleting first makes this hand-made version-5 file the one the manager opens.
        app.deleteDatabase("alarm");
        SQLiteDatabase old = app.openOrCreateDatabase("alarm", 0, null);
        // This schema has no columns for ring times or a custom ringtone, so the upgrade must add
        // them without losing the row.
        old.execSQL("CREATE TABLE \"ALARM_DB_INFO\" (\"_id\" INTEGER PRIMARY KEY, \"TITLE\" TEXT, \"DESC\" TEXT,"
                + " \"RING_TIME_STAMP\" INTEGER NOT NULL, \"END_TIME_STAMP\" INTEGER NOT NULL,"
                + " \"REPEAT_TYPE\" INTEGER NOT NULL, \"TYPE\" INTEGER, \"RINGTONE\" INTEGER NOT NULL,"
                + " \"DELAY\" INTEGER NOT NULL, \"RING_DELAY\" INTEGER NOT NULL, \"BEFORE\" INTEGER NOT NULL,"
                + " \"SWITCH_ON\" INTEGER NOT NULL, \"ALARM_DURATION\" INTEGER NOT NULL)");
        // A single row with id 3; its TYPE value is expected to read back as CUSTOM and its repeat
        // value 127 to stay unchanged.
        old.execSQL("INSERT INTO \"ALARM_DB_INFO\" VALUES (3, 'old', '', 60000, 0, 127, 3, 2, 300000, 0, 0, 1, 1)");
        old.setVersion(5);
        old.close();

        // init inside reload opens the file, finds version 5 and upgrades it.
        AlarmDbInfo kept = reload(3);
        assertEquals("old", kept.getTitle());
        assertEquals(AlarmType.CUSTOM, kept.getType());
        assertEquals(127, kept.getRepeatType());
        // A row written before the upgrade reads back with an empty ring time list.
        assertEquals(0, kept.getRingTimes().size());

        kept.getRingTimes().add(60);
        // A path with a space checks that the ringtone text survives saving and reloading
        // unchanged.
        kept.setCustomRingtone("/sdcard/Music/a b.mp3");
        manager.updateAlarmInfo(kept);
        kept = reload(3);
        assertEquals(Arrays.asList(60), kept.getRingTimes());
        assertEquals("/sdcard/Music/a b.mp3", kept.getCustomRingtone());
    }
}
