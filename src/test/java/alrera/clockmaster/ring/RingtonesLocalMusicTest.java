/*
 * Checks that LocalMusicActivity keeps the result of a scan that found audio and shows it on a
 * later visit without scanning again, and that an empty result is not kept. Each test mounts a
 * temporary folder as external storage and runs AsyncTask work inline, so a visit's scan finishes
 * during setup and one looper drain. A visit may pass the chosen Music, whose path marks the
 * matching row.
 */
package alrera.clockmaster.ring;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

import alrera.clockmaster.R;
import alrera.clockmaster.proto.Music;
import alrera.clockmaster.ring.adapter.LocalMusicAdapter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The local music list: kept after a scan, so a later visit shows it without scanning again.
 */
@RunWith(RobolectricTestRunner.class)
public class RingtonesLocalMusicTest {

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageDirectory(storage.getRoot().toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Inline executor: a scan started while the screen is created completes before visit
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void secondVisitShowsTheSavedListWithThePassedMusicMarked() throws Exception {
        File two = storage.newFile("two.m4a");
        storage.newFile("one.mp3");
        // The first visit scans one.mp3 and two.m4a; the kept list must outlast this destroyed
        // screen.
        visit(null).pause().stop().destroy();

        // Added after the scan, so it stays out of the list until a refresh.
        storage.newFile("three.ogg");
        Music chosen = new Music();
        chosen.setPath(two.getAbsolutePath());
        ActivityController<LocalMusicActivity> second = visit(chosen);
        assertEquals(View.GONE, second.get().findViewById(R.id.music_loading_layout).getVisibility());
        RecyclerView songs = second.get().findViewById(R.id.local_music_list);
        assertEquals(2, songs.getAdapter().getItemCount());
        // two.m4a sits at index 1 of the kept list, after one.mp3, so passing it marks that
        // position.
        assertEquals(1, ((LocalMusicAdapter) songs.getAdapter()).getSelectPosition());

        // refresh scans again and finds the new file
        second.get().findViewById(R.id.refresh_img).performClick();
        shadowOf(getMainLooper()).idle();
        // The refresh scan picks up three.ogg, giving 3 entries.
        assertEquals(3, songs.getAdapter().getItemCount());
        second.pause().stop().destroy();
    }

    @Test
    public void storageWithoutAudioShowsTheEmptyNoticeAndScansAgainNextTime() throws Exception {
        storage.newFile("notes.txt");
        ActivityController<LocalMusicActivity> first = visit(null);
        // notes.txt is not audio, so the empty notice shows.
        assertEquals(View.VISIBLE, first.get().findViewById(R.id.music_null_layout).getVisibility());
        first.pause().stop().destroy();

        storage.newFile("song.flac");
        // The empty result was not kept: this visit scans again and finds song.flac.
        ActivityController<LocalMusicActivity> second = visit(null);
        assertEquals(View.GONE, second.get().findViewById(R.id.music_null_layout).getVisibility());
        assertEquals(1, ((RecyclerView) second.get().findViewById(R.id.local_music_list)).getAdapter().getItemCount());
        second.pause().stop().destroy();
    }

    private static ActivityController<LocalMusicActivity> visit(Music selected) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalMusicActivity.class);
        // The chosen music is attached only when given; null sends no extra.
        if (selected != null) {
            intent.putExtra(LocalMusicActivity.SELECTED_LOCAL_MUSIC, selected);
        }
        ActivityController<LocalMusicActivity> controller = Robolectric.buildActivity(LocalMusicActivity.class, intent).setup();
        shadowOf(getMainLooper()).idle();
        return controller;
    }
}
