/*
 * Lists and resolves the system's alarm ringtones through a RingtoneManager limited to alarm
 * sounds. A negative index stands for the system default. Names and uris follow the same cursor
 * order, so an index taken from getSystemAlarmRingtoneNames can be passed to getRingtoneUri or
 * getRingtoneName.
 */
package alrera.clockmaster.function.alarm.ringtone;

import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class SystemRingtoneManager {
    private Context mContext;
    private RingtoneManager mManager;

    public SystemRingtoneManager(Context context) {
        mContext = context;
        mManager = new RingtoneManager(context);
        mManager.setType(RingtoneManager.TYPE_ALARM);
        mManager.getCursor();
    }

    public Uri getDefaultRingtoneUri() {
        Uri alarmUri = RingtoneManager.getActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_ALARM);
        if (alarmUri == null) {
            // Falls back to the default of any sound type when no alarm default is set. The result
            // may still be null.
            alarmUri = RingtoneManager.getActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_ALL);
        }

        return alarmUri;
    }

    public List<String> getSystemAlarmRingtoneNames() {
        List<String> list = new ArrayList<>();
        try {
            Cursor cursor = mManager.getCursor();
            while (cursor != null && cursor.moveToNext()) {
                list.add(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A read failure yields null rather than a partial list, so callers must handle null
            // as well as an empty list.
            list = null;
        }

        return list;
    }

    public Uri getRingtoneUri(int index) {
        if (index < 0) {
            return getDefaultRingtoneUri();
        }
        // A non-negative index selects that cursor row; for example, index 3 gives the fourth
        // alarm ringtone.
        return mManager.getRingtoneUri(index);
    }

    public String getRingtoneName(int index) {
        if (index < 0) {
            // A fixed English label, returned for any negative index to match getRingtoneUri's
            // default case.
            return "System default";
        }
        return mManager.getRingtone(index).getTitle(mContext);
    }
}
