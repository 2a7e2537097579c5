/*
 * Offers the remind-ahead choices through ChoiceListDialog: show() lists the paired values and
 * labels, and a pick comes back through onChoice to the listener set by setAlarAheadSelectListner.
 */
package alrera.clockmaster.view;

import android.content.Context;

import alrera.clockmaster.R;
import alrera.clockmaster.utils.BeforeTimeUtils;

/**
 * Picks how long before the ring time to remind. The choices are the advances RemindAheadHolder
 * shows, in milliseconds; a current value outside them checks "no advance".
 */
public class AlarmAheadDialog extends ChoiceListDialog {

    /**
     * Paired by index with TITLES, since ChoiceListDialog reads the value at each label's index;
     * both need the same length and order, and 0 stays first as the fallback choice.
     */
    private static final long[] VALUES = {0, BeforeTimeUtils.TIME_FOR_TEN_MINUTES,
            BeforeTimeUtils.TIME_FOR_FIFTEEN_MINUTES, BeforeTimeUtils.TIME_FOR_THIRTY_MINUTES,
            BeforeTimeUtils.TIME_FOR_ONE_HOUR, BeforeTimeUtils.TIME_FOR_TWO_HOURS,
            BeforeTimeUtils.TIME_FOR_ONE_DAY, BeforeTimeUtils.TIME_FOR_TWO_DAYS,
            BeforeTimeUtils.TIME_FOR_SEVEN_DAYS};
    private static final int[] TITLES = {R.string.ahead_zero, R.string.before_one,
            R.string.ahead_fifteen_m, R.string.ahead_thirty_m, R.string.ahead_one_h,
            R.string.ahead_three_h, R.string.ahead_one_day, R.string.ahead_three_day,
            R.string.ahead_five_day};

    private AlarAheadSelectListner mListner;

    public AlarmAheadDialog(Context context, long currentMs) {
        super(context, currentMs, R.string.ahead_remind, VALUES, TITLES);
    }

    public void setAlarAheadSelectListner(AlarAheadSelectListner listner) {
        mListner = listner;
    }

    @Override
    void onChoice(long value, String title) {
        // With no listener set, a pick only closes the dialog.
        if (mListner != null) {
            mListner.onAheadTimeSelect(value, title);
        }
    }

    public interface AlarAheadSelectListner {
        void onAheadTimeSelect(long value, String title);
    }
}
