/*
 * Exercises the alarm path end to end under Robolectric. An alarm is stored through
 * AlarmInfoManager, and the test checks what gets armed on the shadow AlarmManager and
 * JobScheduler, fires that broadcast and opens the AlarmActivity that the receiver starts. setUp
 * creates AlarmService before each test and tearDown destroys it. setUp also registers a temp file
 * as a 60-second media source and records every MediaPlayer created, so tests can inspect the
 * newest one. ring must be called after addAlarmInfo, because it fires whatever alarm is scheduled
 * next.
 */
package alrera.clockmaster.function.alarm;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import alrera.clockmaster.R;
import alrera.clockmaster.database.AlarmInfoManager;
import alrera.clockmaster.database.RepeatType;
import alrera.clockmaster.database.proto.AlarmDbInfo;
import alrera.clockmaster.database.proto.AlarmType;
import alrera.clockmaster.function.alarm.ringtone.ClockRingManager;
import alrera.clockmaster.function.alive.AlarmBackService;
import alrera.clockmaster.function.alive.ScheduleStarter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class StorageRingTest {
    /**
     * Robolectric's application, used for system services, the files dir and the shadow's record
     * of started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared instance; the assertions after each addAlarmInfo call show it is expected to both
     * store the alarm and arm it.
     */
    private final AlarmInfoManager manager = AlarmInfoManager.getInstance();
    /**
     * Filled by the create listener in creation order; player() reads the last entry, so check it
     * only after the ring under test has made its player.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * Created in setUp before any alarm is stored, so the service exists when alarms are armed and
     * fired.
     */
    private ServiceController<AlarmService> service;
    /**
     * Set by ring(); only the audio focus test drives this activity's lifecycle further.
     */
    private ActivityController<AlarmActivity> screen;
    private File sound;

    @Before
    public void setUp() throws IOException {
        service = Robolectric.buildService(AlarmService.class).create();
        // Left empty: only its path matters, as the key for the media info registered next and as
        // the alarm's custom ringtone.
        sound = File.createTempFile("ring", ".mp3", app.getFilesDir());
        // MediaInfo(60000, 0) gives a 60000 ms duration and no preparation delay; the gone.mp3
        // used by the last test gets no such entry.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(sound)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Sees every player built through the shadow, including ones the app creates inside the
        // service or activity.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(player);
            }
        });
    }

    @After
    public void tearDown() {
        service.destroy();
    }

    /**
     * Builds a switched-on custom alarm titled "Get up" that plays the temp sound; the close test
     * treats repeatType 0 as a one-off alarm that is deleted once closed.
     */
    private AlarmDbInfo alarm(long ringTime, int repeatType) {
        AlarmDbInfo info = new AlarmDbInfo();
        info.setType(AlarmType.CUSTOM);
        info.setTitle("Get up");
        info.setSwitchOn(true);
        info.setRepeatType(repeatType);
        info.setRingTimeStamp(ringTime);
        info.setCustomRingtone(sound.getPath());
        return info;
    }

    private ShadowAlarmManager alarmManager() {
        // peekNextScheduledAlarm on this shadow returns null when nothing is armed, which the
        // close test asserts.
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private boolean vibrating() {
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    private MediaPlayer player() {
        // Throws IndexOutOfBoundsException if no player has been created yet.
        return players.get(players.size() - 1);
    }

    /** Fires the armed broadcast and opens the ringing screen that the receiver asks for. */
    private AlarmActivity ring(long id) {
        // Fires the earliest armed alarm, and the idle runs the receiver's main-looper work so its
        // activity start is recorded.
        alarmManager().fireAlarm(alarmManager().peekNextScheduledAlarm());
        shadowOf(getMainLooper()).idle();
        // getNextStartedActivity takes the intent off the shadow's queue, so each ring reads only
        // its own start.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), started.getComponent().getClassName());
        // A -1 default cannot match a stored id, so a missing extra fails here.
        assertEquals(id, started.getLongExtra(AlarmReceiver.EXTRA_ALARM_ID, -1));
        // The activity is built from the very intent the receiver sent and taken through create,
        // start and resume; the idle after lets posted work such as starting the sound run.
        screen = Robolectric.buildActivity(AlarmActivity.class, started).setup();
        AlarmActivity activity = screen.get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    @Test
    public void savedAlarmIsArmedAndRingsWithItsSound() {
        // One minute ahead keeps the trigger in the future.
        AlarmDbInfo info = alarm(System.currentTimeMillis() + 60000, 0);
        manager.addAlarmInfo(info);

        ShadowAlarmManager.ScheduledAlarm armed = alarmManager().peekNextScheduledAlarm();
        assertEquals(info.getRingTimeStamp(), armed.triggerAtTime);
        assertEquals(AlarmManager.RTC_WAKEUP, armed.type);
        // Storing also queues a job under ScheduleStarter.JOB_ID whose service is
        // AlarmBackService.
        assertEquals(AlarmBackService.class.getName(), ((JobScheduler) app.getSystemService(
                Context.JOB_SCHEDULER_SERVICE)).getPendingJob(ScheduleStarter.JOB_ID).getService().getClassName());

        AlarmActivity activity = ring(info.getId());
        assertEquals("Get up", ((TextView) activity.findViewById(R.id.alarm_tip)).getText().toString());
        assertEquals(DataSource.toDataSource(app, Uri.fromFile(sound)), shadowOf(player()).getDataSource());
        assertTrue(player().isPlaying());
        assertTrue(vibrating());
    }

    @Test
    public void snoozeRearmsItTheSnoozeLengthLater() {
        AlarmDbInfo info = alarm(System.currentTimeMillis() + 60000, 0);
        // 10 * 60000 = 600000 ms, the length the toast below reports as 10 minutes.
        info.setDelay(10 * 60000L);
        manager.addAlarmInfo(info);
        AlarmActivity activity = ring(info.getId());

        // Reading the clock before and after the click brackets the moment the snooze is computed,
        // so the new trigger must fall between before + 600000 and after + 600000.
        long before = System.currentTimeMillis();
        activity.findViewById(R.id.delay_container).performClick();
        long after = System.currentTimeMillis();

        assertEquals("Snoozing for 10 minutes", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertFalse(player().isPlaying());
        // Snooze keeps the stored alarm, unlike close.
        assertNotNull(manager.getAlarmDbInfo(info.getId()));
        long trigger = alarmManager().peekNextScheduledAlarm().triggerAtTime;
        assertTrue(trigger >= before + 10 * 60000L && trigger <= after + 10 * 60000L);
    }

    @Test
    public void closeStopsTheSoundAndRemovesTheOneOffAlarm() {
        AlarmDbInfo info = alarm(System.currentTimeMillis() + 60000, 0);
        manager.addAlarmInfo(info);
        AlarmActivity activity = ring(info.getId());

        activity.findViewById(R.id.close_container).performClick();

        assertTrue(activity.isFinishing());
        assertFalse(player().isPlaying());
        assertFalse(vibrating());
        // The one-off alarm is gone from storage and nothing is left armed.
        assertNull(manager.getAlarmDbInfo(info.getId()));
        assertNull(alarmManager().peekNextScheduledAlarm());
    }

    @Test
    public void snoozedRepeatingAlarmIsArmedForItsNextDayAfterItRang() {
        // Ring time one minute in the past, repeating every day.
        AlarmDbInfo info = alarm(System.currentTimeMillis() - 60000, RepeatType.create().setRepeatEveryday().getRepeatType());
        info.setRingDelay(5 * 60000L);
        manager.addAlarmInfo(info);
        // The armed trigger is ring time plus ring delay: with ring time T−60000, the trigger is
        // T+240000, which is still ahead.
        assertEquals(info.getRingTimeStamp() + 5 * 60000L, alarmManager().peekNextScheduledAlarm().triggerAtTime);

        ring(info.getId());

        // Ringing clears the ring delay to 0 and arms the next day: ring time + 86400000 ms.
        assertEquals(0, manager.getAlarmDbInfo(info.getId()).getRingDelay());
        assertEquals(info.getRingTimeStamp() + 86400000L, alarmManager().peekNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void closedLoopingRingGivesBackAudioFocusAndItsClockStops() {
        AlarmDbInfo info = alarm(System.currentTimeMillis() + 60000, 0);
        info.setAlarmDuration(1);
        manager.addAlarmInfo(info);
        AlarmActivity activity = ring(info.getId());
        ShadowAudioManager audio = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE));
        // Ringing has asked for audio focus.
        assertNotNull(audio.getLastAudioFocusRequest());
        // Lets two seconds of looper time pass while the alarm rings.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView time = activity.findViewById(R.id.alarm_time);

        activity.findViewById(R.id.close_container).performClick();
        screen.pause().stop().destroy();
        // Blanks the time view after destroy; any clock update still posted would rewrite it
        // during the next idle, so the empty text at the end shows the updates stopped.
        time.setText("");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertNotNull(audio.getLastAbandonedAudioFocusListener());
        assertEquals("", time.getText().toString());
    }

    @Test
    public void unreadableRingtoneEndsTheRingForItsListener() {
        final List<MediaPlayer> ended = new ArrayList<>();
        // The file does not exist and has no media info registered with ShadowMediaPlayer.
        ClockRingManager.create(app).playRing(Uri.fromFile(new File(app.getFilesDir(), "gone.mp3")), true,
                new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        ended.add(mp);
                    }
                });

        // There is no looper idle before this check, so the listener must have been called once
        // during playRing itself.
        assertEquals(1, ended.size());
    }
}
