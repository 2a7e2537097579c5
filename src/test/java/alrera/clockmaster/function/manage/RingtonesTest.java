/*
 * Both tests open the reminder editor for a new CUSTOM alarm, tap its ringtone row to start
 * RingtoneListActivity, make a choice there, close that screen and save, then read the single
 * stored alarm. One choice is a system tone served by AlarmTonesProvider together with a ring
 * duration. The other is a file picked in LocalMusicActivity from a temporary folder set up as
 * external storage. Activities are driven through their ActivityController lifecycles by hand, and
 * list rows are reached only after layOut gives the RecyclerView a fixed size.
 */
package alrera.clockmaster.function.manage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.List;

import alrera.clockmaster.R;
import alrera.clockmaster.database.AlarmInfoManager;
import alrera.clockmaster.database.proto.AlarmDbInfo;
import alrera.clockmaster.database.proto.AlarmType;
import alrera.clockmaster.function.manage.item.holder.RingHolder;
import alrera.clockmaster.ring.LocalMusicActivity;
import alrera.clockmaster.view.RingTimeDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The editor's ringtone row: a system tone with a ring duration, or a local file found on storage.
 */
@RunWith(RobolectricTestRunner.class)
public class RingtonesTest {

    /**
     * Fresh folder per test, used as external storage by the local-file test.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    /** The device's media store, holding three internal alarm tones. */
    public static class AlarmTonesProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Columns follow the caller's projection, so whatever fields the tone list asks for
            // get values.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only the internal audio URI has rows; any other URI gets an empty cursor with the
            // same columns.
            if (uri.equals(MediaStore.Audio.Media.INTERNAL_CONTENT_URI)) {
                String[] titles = {"Alpha", "Bravo", "Charlie"};
                for (int i = 0; i < titles.length; i++) {
                    Object[] row = new Object[projection.length];
                    for (int c = 0; c < projection.length; c++) {
                        // _id runs 1 to 3, title_key is the lowercased title, and every other
                        // requested column gets the title itself; Bravo is i = 1, so its _id is 2.
                        row[c] = "_id".equals(projection[c]) ? i + 1
                                : "title_key".equals(projection[c]) ? titles[i].toLowerCase() : titles[i];
                    }
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void systemToneAndRingDurationAreSavedWithTheAlarm() {
        // Registers the provider under the media authority, so queries to MediaStore's internal
        // audio URI reach it.
        Robolectric.setupContentProvider(AlarmTonesProvider.class, "media");
        ActivityController<ClockManageActivity> editor = openEditor();
        ActivityController<RingtoneListActivity> ringList = openRingtoneList(editor.get());
        RingtoneListActivity activity = ringList.get();

        // Opens the ring-time dialog and picks five minutes; the row's label must then show that
        // choice's string.
        activity.findViewById(R.id.ring_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ring_five_min).performClick();
        assertEquals(activity.getString(R.string.ring_five_min),
                ((TextView) activity.findViewById(R.id.ring_time)).getText().toString());

        RecyclerView tones = activity.findViewById(R.id.ringtone_recycler_view);
        // The system ring header toggles the tone list: the first tap hides it and the second
        // shows it again.
        activity.findViewById(R.id.system_ring_layout).performClick();
        assertEquals(View.GONE, tones.getVisibility());
        activity.findViewById(R.id.system_ring_layout).performClick();
        assertEquals(View.VISIBLE, tones.getVisibility());

        // "System default" and the three tones; row 2 is the second tone
        assertEquals(4, tones.getAdapter().getItemCount());
        assertEquals("Bravo", ((TextView) rowAt(tones, 2).findViewById(R.id.item_ringtone_name)).getText().toString());
        // Picks Bravo; its _id of 2 is what the saved alarm's ringtone must hold.
        rowAt(tones, 2).performClick();
        closeRingtoneList(ringList);

        AlarmDbInfo saved = save(editor);
        assertEquals(2, saved.getRingtone());
        assertEquals(RingTimeDialog.RING_TIME_FIVE_MIN, saved.getAlarmDuration());
        // A system tone leaves the custom ringtone path empty.
        assertTrue(TextUtils.isEmpty(saved.getCustomRingtone()));
    }

    @Test
    public void audioFileScannedFromStorageBecomesTheCustomRingtone() throws Exception {
        File root = storage.getRoot();
        // Builds music/alpha.mp3, Zed.wav at the root, notes.txt and .hidden/secret.mp3; the scan
        // must list only the two audio files outside the dot-folder.
        assertTrue(new File(root, "music").mkdir() && new File(root, ".hidden").mkdir());
        File song = new File(root, "music/alpha.mp3");
        assertTrue(song.createNewFile() && new File(root, "Zed.wav").createNewFile()
                && new File(root, "notes.txt").createNewFile() && new File(root, ".hidden/secret.mp3").createNewFile());
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // AsyncTask work runs inline on the calling thread, so the scan completes before the
        // looper is drained.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        ActivityController<ClockManageActivity> editor = openEditor();
        ActivityController<RingtoneListActivity> ringList = openRingtoneList(editor.get());
        ringList.get().findViewById(R.id.local_music_layout).performClick();
        Intent musicIntent = shadowOf(ringList.get()).getNextStartedActivity();
        // The ring list is paused and stopped while the music screen covers it, then restarted
        // after that screen closes.
        ringList.pause().stop();

        ActivityController<LocalMusicActivity> music = Robolectric.buildActivity(LocalMusicActivity.class, musicIntent).setup();
        shadowOf(getMainLooper()).idle();
        RecyclerView songs = music.get().findViewById(R.id.local_music_list);
        // Names are shown without extensions, and alpha comes before Zed, an order a plain
        // char-code comparison of the names would reverse.
        assertEquals(2, songs.getAdapter().getItemCount());
        assertEquals("alpha", ((TextView) rowAt(songs, 0).findViewById(R.id.local_music_name_txt)).getText().toString());
        assertEquals("Zed", ((TextView) rowAt(songs, 1).findViewById(R.id.local_music_name_txt)).getText().toString());
        // Tapping the first row selects alpha; the toolbar's back control then closes the music
        // screen.
        rowAt(songs, 0).performClick();
        music.get().findViewById(R.id.toobar_img_layout).performClick();
        music.pause().stop().destroy();

        // Once the ring list resumes, its local-music label must show the picked file's name.
        ringList.restart().resume();
        assertEquals("alpha", ((TextView) ringList.get().findViewById(R.id.select_local_music_name)).getText().toString());
        closeRingtoneList(ringList);

        // The stored custom ringtone is the picked file's absolute path.
        assertEquals(song.getAbsolutePath(), save(editor).getCustomRingtone());
    }

    private static ActivityController<ClockManageActivity> openEditor() {
        return Robolectric.buildActivity(ClockManageActivity.class,
                ClockManageActivity.getCreateIntent(RuntimeEnvironment.getApplication(), AlarmType.CUSTOM)).setup();
    }

    /** Taps the editor's ringtone row and opens the screen it starts. */
    private static ActivityController<RingtoneListActivity> openRingtoneList(ClockManageActivity editor) {
        // Clicks every laid-out row whose holder is a RingHolder, then requires that the editor
        // started RingtoneListActivity; the intent it sent is reused to build that screen.
        RecyclerView rows = editor.findViewById(R.id.base_recycler_view);
        layOut(rows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildViewHolder(rows.getChildAt(i)) instanceof RingHolder) {
                rows.getChildAt(i).performClick();
            }
        }
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(RingtoneListActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(RingtoneListActivity.class, intent).setup();
    }

    private static void closeRingtoneList(ActivityController<RingtoneListActivity> ringList) {
        // Taps the toolbar control, then runs the screen through pause, stop and destroy so its
        // exit callbacks have run before the editor saves.
        ringList.get().findViewById(R.id.toobar_img_layout).performClick();
        ringList.pause().stop().destroy();
    }

    /**
     * Saves, tears the editor down, and fails unless exactly one CUSTOM alarm is stored.
     */
    private static AlarmDbInfo save(ActivityController<ClockManageActivity> editor) {
        editor.get().findViewById(R.id.save_btn).performClick();
        editor.pause().stop().destroy();
        List<AlarmDbInfo> alarms = AlarmInfoManager.getInstance().getAllAlarmDbInfo(AlarmType.CUSTOM);
        assertEquals(1, alarms.size());
        return alarms.get(0);
    }

    private static View rowAt(RecyclerView list, int position) {
        // Lays the list out first; findViewByPosition returns null for a position with no laid-out
        // view.
        layOut(list);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static void layOut(RecyclerView list) {
        // A fixed 480 × 2000 exact size, so the few rows these tests reach all get views without a
        // parent layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
    }
}
