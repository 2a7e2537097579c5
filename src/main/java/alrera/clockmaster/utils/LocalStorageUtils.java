package alrera.clockmaster.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import alrera.clockmaster.ClockApplication;
import alrera.clockmaster.common.utils.CommonLog;
import alrera.clockmaster.proto.Music;

/**
 * Keeps the last scanned local music list in the app's files, so a later visit can show it
 * without scanning again.
 */
public class LocalStorageUtils {
    private static final String TAG = LocalStorageUtils.class.getSimpleName();
    private static final String LOCAL_MUSIC_FILE = "local_music.dat";

    /**
     * Returns the saved list, or null when nothing was saved or the file can't be read.
     */
    @SuppressWarnings("unchecked")
    public static List<Music> readMusicFromLocal() {
        File file = getMusicFile();
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (List<Music>) in.readObject();
        } catch (Exception e) {
            CommonLog.e(TAG, "read local music failed: " + e);
            return null;
        }
    }

    public static void saveMusicToLocal(List<Music> musicList) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(getMusicFile()))) {
            out.writeObject(new ArrayList<>(musicList));
        } catch (Exception e) {
            CommonLog.e(TAG, "save local music failed: " + e);
        }
    }

    private static File getMusicFile() {
        return new File(ClockApplication.getApplication().getFilesDir(), LOCAL_MUSIC_FILE);
    }
}
