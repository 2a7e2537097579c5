/*
 * Edits which weekdays the alarm repeats on, using an on/off switch image and a WeekDaySelectView.
 * onBind sets up the view and the switch from the stored repeat type. The switch toggles the
 * record between a repeat type of 0 and whatever days the view holds, and day taps go through
 * onSelect. Four alarm types, DRINK, RELAXEYES, SEDENTARY and DINING, get no switch and may not be
 * left with no days selected.
 */
package alrera.clockmaster.function.manage.item.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import alrera.clockmaster.R;
import alrera.clockmaster.database.RepeatType;
import alrera.clockmaster.database.proto.AlarmDbInfo;
import alrera.clockmaster.database.proto.AlarmType;
import alrera.clockmaster.view.WeekDaySelectView;

public class RepeatHolder extends BaseViewHolder implements View.OnClickListener, WeekDaySelectView.OnSelectChangeListener{

    private WeekDaySelectView weekDaySelectView;
    private ImageView clockRepeatSwitch;

    public RepeatHolder(ViewGroup root) {
        super(root, R.layout.item_clock_repeat);
    }

    @Override
    public void initView(View itemView) {
        clockRepeatSwitch = itemView.findViewById(R.id.clock_repeat_switch);
        weekDaySelectView = itemView.findViewById(R.id.week_select_view);
        clockRepeatSwitch.setOnClickListener(this);
        weekDaySelectView.setSelectListener(this);
    }

    @Override
    public void onBind(AlarmDbInfo data) {
        super.onBind(data);
        int repeatType = getData().getRepeatType();
        // A DISPOSAL record still seeds the hidden view with the workday pattern. Switching repeat
        // on therefore starts from workdays rather than from an empty selection.
        weekDaySelectView.setOriginRepeatType(repeatType == RepeatType.DISPOSAL ? RepeatType.create().setRepeatWorkday().getRepeatType() : repeatType);
        weekDaySelectView.setVisibility(repeatType == RepeatType.DISPOSAL ? View.GONE : View.VISIBLE);
        // For these four types the switch is hidden, so the view keeps the visibility set above.
        if(getData().getType().equals(AlarmType.DRINK) || getData().getType().equals(AlarmType.RELAXEYES)
                || getData().getType().equals(AlarmType.SEDENTARY) || getData().getType().equals(AlarmType.DINING)){
            clockRepeatSwitch.setVisibility(View.GONE);
        }else{
            clockRepeatSwitch.setBackgroundResource(repeatType == RepeatType.DISPOSAL ? R.drawable.ic_setting_switch_off : R.drawable.ic_setting_switch_on);
        }
    }

    @Override
    public void onClick(View view) {
        // The view's visibility serves as the toggle state. The record is written in the same
        // step, so the stored type and the display change together.
        if(weekDaySelectView.getVisibility() == View.VISIBLE){
            weekDaySelectView.setVisibility(View.GONE);
            clockRepeatSwitch.setBackgroundResource(R.drawable.ic_setting_switch_off);
            getData().setRepeatType(0);
        }else{
            weekDaySelectView.setVisibility(View.VISIBLE);
            clockRepeatSwitch.setBackgroundResource(R.drawable.ic_setting_switch_on);
            getData().setRepeatType(weekDaySelectView.getRepeatType());
        }
    }

    @Override
    public boolean onSelect(int repeat) {
        // For the four listed types, an empty selection (0) is refused with a toast and false is
        // returned to the view, leaving the record unchanged. Any other value, or any value for
        // other types, is stored and true is returned.
        if((getData().getType().equals(AlarmType.DRINK) || getData().getType().equals(AlarmType.RELAXEYES)
                || getData().getType().equals(AlarmType.SEDENTARY) || getData().getType().equals(AlarmType.DINING))
                && repeat == 0){
            Toast.makeText(getContext(), R.string.tip_repeat_should_not_be_empty, Toast.LENGTH_SHORT).show();
            return false;
        }else{
            getData().setRepeatType(repeat);
            return true;
        }
    }
}
