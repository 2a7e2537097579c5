/*
 * Value row for the alarm sound. It names either the custom ringtone file or a system ringtone. On
 * click it opens RingtoneListActivity with the alarm duration and the current choice.
 */
package alrera.clockmaster.function.manage.item.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import alrera.clockmaster.R;
import alrera.clockmaster.database.proto.AlarmDbInfo;
import alrera.clockmaster.function.alarm.ringtone.SystemRingtoneManager;
import alrera.clockmaster.function.manage.RingtoneListActivity;
import alrera.clockmaster.utils.ScanFileUtils;

public class RingHolder extends ValueItemHolder {

    public RingHolder(ViewGroup root) {
        super(root);
    }

    @Override
    protected String getTitle(AlarmDbInfo data) {
        return getContext().getString(R.string.bell_ring);
    }

    @Override
    protected String getValueText(AlarmDbInfo data) {
        // TextUtils.isEmpty treats null as empty, so a missing custom path means a system
        // ringtone. The stored number is passed to getRingtoneName minus one, so a stored 3 asks
        // for entry 2.
        if(TextUtils.isEmpty(getData().getCustomRingtone())){
            SystemRingtoneManager manager = new SystemRingtoneManager(getContext());
            return manager.getRingtoneName(getData().getRingtone() -1);
        }else{
            return ScanFileUtils.getFileNameFromPath(getData().getCustomRingtone());
        }
    }

    @Override
    protected void onItemClick() {
        Intent startRingtoneIntent = new Intent(getContext(), RingtoneListActivity.class);
        startRingtoneIntent.putExtra(RingtoneListActivity.RINGTONE_TIME, getData().getAlarmDuration());
        // The custom path is sent when present. Otherwise the stored ringtone number is sent
        // unchanged, not shifted down as it is in getValueText.
        if(getData().getCustomRingtone() == null || TextUtils.isEmpty(getData().getCustomRingtone())){
            startRingtoneIntent.putExtra(RingtoneListActivity.RINGTONE_POS, getData().getRingtone());
        }else{
            startRingtoneIntent.putExtra(RingtoneListActivity.RINGTONE_PATH, getData().getCustomRingtone());
        }
        // Starts the activity without requesting a result, so this holder writes no new choice
        // back to the record.
        getContext().startActivity(startRingtoneIntent);
    }

    @Override
    protected int getImageId(AlarmDbInfo data) {
        return R.drawable.ic_ring;
    }
}
