/*
 * Value row for the advance reminder. It shows a label chosen from the record's before value in
 * milliseconds. On click it opens an AlarmAheadDialog, whose selection writes the new value to the
 * record and shows the title the dialog supplies.
 */
package alrera.clockmaster.function.manage.item.holder;

import android.view.ViewGroup;

import alrera.clockmaster.R;
import alrera.clockmaster.database.proto.AlarmDbInfo;
import alrera.clockmaster.view.AlarmAheadDialog;

public class RemindAheadHolder extends ValueItemHolder {


    public RemindAheadHolder(ViewGroup root) {
        super(root);
    }

    @Override
    protected String getTitle(AlarmDbInfo data) {
        return getContext().getString(R.string.ahead_remind);
    }

    @Override
    protected String getValueText(AlarmDbInfo data) {
        return getBeforeText(getData().getBefore());
    }

    /**
     * Matches only the exact millisecond values listed; for example, 900000 returns
     * ahead_fifteen_m. Any other value, including 0, falls through to ahead_zero rather than
     * failing.
     */
    private String getBeforeText(long before){
        if(before == 600000L){
            return getContext().getString(R.string.before_one);
        }else if(before == 900000L){
            return getContext().getString(R.string.ahead_fifteen_m);
        }else if(before == 1800000L) {
            return getContext().getString(R.string.ahead_thirty_m);
        }else if(before == 3600000L) {
            return getContext().getString(R.string.ahead_one_h);
        }else if(before == 7200000L) {
            return getContext().getString(R.string.ahead_three_h);
        }else if(before == 86400000L) {
            return getContext().getString(R.string.ahead_one_day);
        }else if(before == 172800000L) {
            return getContext().getString(R.string.ahead_three_day);
        }else if(before == 604800000L) {
            return getContext().getString(R.string.ahead_five_day);
        }else{
            return getContext().getString(R.string.ahead_zero);
        }
    }

    @Override
    protected void onItemClick() {
        // The dialog starts from the record's current before value.
        AlarmAheadDialog aheadDialog = new AlarmAheadDialog(getContext(), getData().getBefore());
        aheadDialog.setAlarAheadSelectListner(new AlarmAheadDialog.AlarAheadSelectListner() {
            @Override
            public void onAheadTimeSelect(long value, String title) {
                getData().setBefore(value);
                // The label shown here is the dialog's title, not the result of getBeforeText. The
                // row keeps the dialog's wording until the next bind recomputes it.
                setValueText(title);
            }
        });
        aheadDialog.show();
    }

    @Override
    protected int getImageId(AlarmDbInfo data) {
        return R.drawable.ic_advance;
    }
}
