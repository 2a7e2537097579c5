package alrera.clockmaster.view;

import android.content.Context;

import alrera.clockmaster.R;
import alrera.clockmaster.utils.BeforeTimeUtils;

/**
 * Picks the snooze length. The choices are the lengths RemindLaterHolder shows, in milliseconds;
 * a current value outside them checks five minutes, as the row shows it.
 */
public class AlarmDelayDialog extends ChoiceListDialog {

    private static final long[] VALUES = {BeforeTimeUtils.TIME_FOR_FIVE_MINUTES,
            BeforeTimeUtils.TIME_FOR_TEN_MINUTES, BeforeTimeUtils.TIME_FOR_FIFTEEN_MINUTES};
    private static final int[] TITLES = {R.string.delay_five_m, R.string.delay_ten_m,
            R.string.delay_fifteen_m};

    private AlarmDelaySelectListner mListner;

    public AlarmDelayDialog(Context context, long currentMs) {
        super(context, currentMs, R.string.delay_remind, VALUES, TITLES);
    }

    public void setAlarmDelaySelectListner(AlarmDelaySelectListner listner) {
        mListner = listner;
    }

    @Override
    void onChoice(long value, String title) {
        if (mListner != null) {
            mListner.onDelayTimeSelect(value, title);
        }
    }

    public interface AlarmDelaySelectListner {
        void onDelayTimeSelect(long value, String title);
    }
}
