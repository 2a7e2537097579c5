/*
 * Shows and edits a single alarm time of day. Binding displays the record's ring timestamp, or the
 * current time when it is 0. Tapping the row opens one shared picker seeded with that value.
 * Either pick callback rebuilds the timestamp on the same date with the new hour and minute,
 * stores it with setRingTimeStamp and refreshes the label.
 */
package alrera.clockmaster.function.manage.item.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;

import alrera.clockmaster.R;
import alrera.clockmaster.database.proto.AlarmDbInfo;
import alrera.clockmaster.utils.DateUtils;
import alrera.clockmaster.view.TimePickerDialog;

public class TimePickHolder extends BaseViewHolder implements View.OnClickListener {

    private RelativeLayout chooseTimeLayout;
    private TextView clockTimeTxt;
    private TimePickerDialog timePickerDialog;

    public TimePickHolder(ViewGroup parent) {
        super(parent, R.layout.item_clock_time);
    }

    @Override
    public void initView(View itemView) {
        chooseTimeLayout = itemView.findViewById(R.id.choose_time_layout);
        clockTimeTxt = itemView.findViewById(R.id.clock_time_txt);
        timePickerDialog = new TimePickerDialog(itemView.getContext());

        chooseTimeLayout.setOnClickListener(this);

        timePickerDialog.setPickOnListener(new TimePickerDialog.OnTimePickOnListener() {

            @Override
            public void onPickOn(int amPm, int hourOfDay,int minutes) {
                Calendar calendar = Calendar.getInstance();
                Calendar originDate = DateUtils.getCalendar(getTime());
                // Copies year, month and day from the ring time the row shows, so only hour and
                // minute change.
                calendar.set(originDate.get(Calendar.YEAR), originDate.get(Calendar.MONTH), originDate.get(Calendar.DAY_OF_MONTH));
                calendar.set(Calendar.AM_PM, amPm);
                // Calendar.HOUR runs 0–11, so 12 is set as 0 and AM_PM decides: AM 12:15 stores
                // 00:15, PM 12:15 stores 12:15.
                calendar.set(Calendar.HOUR, hourOfDay == 12 ? 0 : hourOfDay);
                calendar.set(Calendar.MINUTE, minutes);
                // Seconds and milliseconds are cleared, so the stored time falls on the minute.
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                getData().setRingTimeStamp(calendar.getTimeInMillis());
                clockTimeTxt.setText(DateUtils.formatTimeByAMP(calendar, clockTimeTxt.getContext()));

            }

            @Override
            public void onTwentyFourPickOn(int hourOfDay, int minutes) {
                Calendar calendar = Calendar.getInstance();
                // The date comes from getTime(), so with no stored stamp the pick lands on today.
                Calendar originDate = DateUtils.getCalendar(getTime());
                calendar.set(originDate.get(Calendar.YEAR), originDate.get(Calendar.MONTH), originDate.get(Calendar.DAY_OF_MONTH));
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minutes);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                getData().setRingTimeStamp(calendar.getTimeInMillis());
                clockTimeTxt.setText(DateUtils.formatTimeByAMP(calendar, clockTimeTxt.getContext()));
            }
        });
    }

    @Override
    public void onBind(AlarmDbInfo model) {
        super.onBind(model);
        clockTimeTxt.setText(DateUtils.formatTimeByAMP(DateUtils.getCalendar(getTime()), clockTimeTxt.getContext()));
    }

    /**
     * The fallback to now serves only for display and as the picker's start; nothing is written to
     * the record until a pick is made.
     */
    private long getTime() {
        return getData().getRingTimeStamp() == 0 ? Calendar.getInstance().getTimeInMillis() : getData().getRingTimeStamp();
    }

    @Override
    public void onClick(View v) {
        // Re-seeds the shared dialog on every tap so it opens at the current stored time,
        // including one changed by an earlier pick.
        timePickerDialog.setOriginTime(getTime());
        timePickerDialog.showDialog();
    }
}
