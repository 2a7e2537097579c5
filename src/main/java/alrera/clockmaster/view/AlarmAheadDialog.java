package alrera.clockmaster.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import alrera.clockmaster.R;
import alrera.clockmaster.utils.BeforeTimeUtils;

/**
 * Picks how long before the ring time to remind. The choices are the advances RemindAheadHolder
 * shows, in milliseconds; a current value outside them checks "no advance".
 */
public class AlarmAheadDialog {

    private static final long[] VALUES = {0, BeforeTimeUtils.TIME_FOR_TEN_MINUTES,
            BeforeTimeUtils.TIME_FOR_FIFTEEN_MINUTES, BeforeTimeUtils.TIME_FOR_THIRTY_MINUTES,
            BeforeTimeUtils.TIME_FOR_ONE_HOUR, BeforeTimeUtils.TIME_FOR_TWO_HOURS,
            BeforeTimeUtils.TIME_FOR_ONE_DAY, BeforeTimeUtils.TIME_FOR_TWO_DAYS,
            BeforeTimeUtils.TIME_FOR_SEVEN_DAYS};
    private static final int[] TITLES = {R.string.ahead_zero, R.string.before_one,
            R.string.ahead_fifteen_m, R.string.ahead_thirty_m, R.string.ahead_one_h,
            R.string.ahead_three_h, R.string.ahead_one_day, R.string.ahead_three_day,
            R.string.ahead_five_day};

    private Context mContext;
    private long mCurrentMs;
    private AlarAheadSelectListner mListner;

    public AlarmAheadDialog(Context context, long currentMs) {
        mContext = context;
        mCurrentMs = currentMs;
    }

    public void setAlarAheadSelectListner(AlarAheadSelectListner listner) {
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
                .setTitle(R.string.ahead_remind)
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

    public interface AlarAheadSelectListner {
        void onDelayTimeSelect(long value, String title);
    }
}
