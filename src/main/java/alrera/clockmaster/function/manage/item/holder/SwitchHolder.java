/*
 * Shows one alarm record's on/off flag in a switch and writes each toggle straight back to the
 * record through getData().
 */
package alrera.clockmaster.function.manage.item.holder;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import alrera.clockmaster.R;
import alrera.clockmaster.database.proto.AlarmDbInfo;

public class SwitchHolder extends BaseViewHolder implements CompoundButton.OnCheckedChangeListener {
    
    private SwitchCompat openSwitch;

    public SwitchHolder(ViewGroup parent) {
        super(parent, R.layout.item_alarm_open);
    }

    @Override
    public void initView(View itemView) {
        openSwitch = itemView.findViewById(R.id.open_switch);
        openSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onBind(AlarmDbInfo model) {
        super.onBind(model);
        // The listener is already attached, so a state change here fires onCheckedChanged, which
        // writes the same value back to the record.
        openSwitch.setChecked(getData().getSwitchOn());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        getData().setSwitchOn(isChecked);
    }
}
