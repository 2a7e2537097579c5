package alrera.clockmaster.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import alrera.clockmaster.R;
import alrera.clockmaster.utils.BeforeTimeUtils;

/**
 * Picks the snooze length. The choices are the lengths RemindLaterHolder shows, in milliseconds;
 * a current value outside them checks five minutes, as the row shows it.
 */
public class AlarmDelayDialog {

    private static final long[] VALUES = {BeforeTimeUtils.TIME_FOR_FIVE_MINUTES,
            BeforeTimeUtils.TIME_FOR_TEN_MINUTES, BeforeTimeUtils.TIME_FOR_FIFTEEN_MINUTES};
    private static final int[] TITLES = {R.string.delay_five_m, R.string.delay_ten_m,
            R.string.delay_fifteen_m};

    private Context mContext;
    private long mCurrentMs;
    private AlarmDelaySelectListner mListner;

    public AlarmDelayDialog(Context context, long currentMs) {
        mContext = context;
        mCurrentMs = currentMs;
    }

    public void setAlarmDelaySelectListner(AlarmDelaySelectListner listner) {
        mListner = listner;
    }

    public void show() {
        final String[] titles = new String[TITLES.length];
        int checked = 0;
        for (int i = 0; i < TITLES.length; i++) {
            titles[i] = mContext.getString(TITLES[i]);
            if (VALUES[i] == mCurrentMs) {
                checked = i;
            }
        }
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.delay_remind)
                .setSingleChoiceItems(titles, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListner != null) {
                            mListner.onDelayTimeSelect(VALUES[which], titles[which]);
                        }
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public interface AlarmDelaySelectListner {
        void onDelayTimeSelect(long value, String title);
    }
}
