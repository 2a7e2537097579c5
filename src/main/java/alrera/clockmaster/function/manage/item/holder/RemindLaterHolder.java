/*
 * Value row for the snooze delay. It labels the record's delay in milliseconds and edits it
 * through an AlarmDelayDialog, storing the chosen value and showing the dialog's title.
 */
package alrera.clockmaster.function.manage.item.holder;

import android.view.ViewGroup;

import alrera.clockmaster.R;
import alrera.clockmaster.database.proto.AlarmDbInfo;
import alrera.clockmaster.view.AlarmDelayDialog;

public class RemindLaterHolder extends ValueItemHolder {

    public RemindLaterHolder(ViewGroup root) {
        super(root);
    }

    @Override
    protected String getTitle(AlarmDbInfo data) {
        return getContext().getString(R.string.delay_remind);
    }

    @Override
    protected String getValueText(AlarmDbInfo data) {
        return getAfterString(getData().getDelay());
    }

    /**
     * Matches exact values only: 600000 gives delay_ten_m and 900000 gives delay_fifteen_m. 300000
     * and every other value, 0 included, give delay_five_m.
     */
    private String getAfterString(long after){
        if(after == 300000L){
            return getContext().getString(R.string.delay_five_m);
        }else if(after == 600000L){
            return getContext().getString(R.string.delay_ten_m);
        }else if(after == 900000L){
            return getContext().getString(R.string.delay_fifteen_m);
        }else{
            return getContext().getString(R.string.delay_five_m);
        }
    }

    @Override
    protected void onItemClick() {
        // The dialog is seeded with the stored delay, and the record changes only when the
        // listener fires.
        AlarmDelayDialog delayDialog = new AlarmDelayDialog(getContext(), getData().getDelay());
        delayDialog.setAlarmDelaySelectListner(new AlarmDelayDialog.AlarmDelaySelectListner() {
            @Override
            public void onDelayTimeSelect(long value, String title) {
                getData().setDelay(value);
                setValueText(title);
            }
        });
        delayDialog.show();
    }

    @Override
    protected int getImageId(AlarmDbInfo data) {
        return R.drawable.ic_delay_img;
    }
}
