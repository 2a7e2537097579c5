/*
 * Shows and edits the start and end of a scheduled alarm, each as a date label and a time label.
 * Binding reads the record's ring and end timestamps, falling back to moments just after the bind
 * time when either is 0. Tapping the start or end area opens a date picker seeded with the value
 * shown. Confirming a non-zero choice writes it to the record and refreshes that pair of labels.
 */
package alrera.clockmaster.function.manage.item.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Calendar;

import alrera.clockmaster.R;
import alrera.clockmaster.database.proto.AlarmDbInfo;
import alrera.clockmaster.utils.DateUtils;
import alrera.clockmaster.utils.DoubleClickUtils;
import alrera.clockmaster.utils.LanguageUtils;
import alrera.clockmaster.view.ScheduleDatePickerDialog;

public class SchedulePickHolder extends BaseViewHolder implements View.OnClickListener {

    /**
     * Set once per bind and reused by the click handlers, so the fallback times stay fixed at bind
     * time plus one or two minutes rather than moving with the clock; onClick relies on onBind
     * having run first.
     */
    private Calendar calendar;
    private TextView startDateTxt;
    private TextView endDateTxt;
    private TextView startTimeTxt;
    private TextView endTimeTxt;

    public SchedulePickHolder(ViewGroup parent) {
        super(parent, R.layout.item_schedule_time);
    }

    @Override
    public void initView(View itemView) {
        startDateTxt = itemView.findViewById(R.id.start_date_txt);
        endDateTxt = itemView.findViewById(R.id.end_date_txt);
        startTimeTxt = itemView.findViewById(R.id.start_time_txt);
        endTimeTxt = itemView.findViewById(R.id.end_time_txt);
        itemView.findViewById(R.id.schedule_start_layout).setOnClickListener(this);
        itemView.findViewById(R.id.schedule_end_time).setOnClickListener(this);
    }

    @Override
    public void onBind(AlarmDbInfo model) {
        super.onBind(model);
        calendar = Calendar.getInstance();
        // Russian uses its own full-date formatter, here and in the confirm handlers below.
        if (LanguageUtils.isRussian()) {
            startDateTxt.setText(DateUtils.getFullCalendarTimeForRussian(getContext(), getStartTime(calendar)));
            endDateTxt.setText(DateUtils.getFullCalendarTimeForRussian(getContext(), getEndTime(calendar)));
        } else {
            startDateTxt.setText(DateUtils.getFullCalendarTime(getContext(), getStartTime(calendar)));
            endDateTxt.setText(DateUtils.getFullCalendarTime(getContext(), getEndTime(calendar)));
        }
        startTimeTxt.setText(DateUtils.getScheduleTimeFormat(getStartTime(calendar), startTimeTxt.getContext()));
        endTimeTxt.setText(DateUtils.getScheduleTimeFormat(getEndTime(calendar), startTimeTxt.getContext()));
    }

    /**
     * Falls back to one minute after the bind-time calendar when no ring time is stored (0). The
     * fallback is only shown and handed to the dialog, and nothing is written until the user
     * confirms. Bound at 10:00:00 with no stamp, this yields 10:01:00.
     */
    private long getStartTime(Calendar calendar) {
        return getData().getRingTimeStamp() == 0 ? calendar.getTimeInMillis() + 60 * 1000 : getData().getRingTimeStamp();
    }

    /**
     * Same fallback as the start but two minutes ahead, so an empty record shows an end one minute
     * after its start, e.g. 10:02:00 for a 10:00:00 bind.
     */
    private long getEndTime(Calendar calendar) {
        return getData().getEndTimeStamp() == 0 ? calendar.getTimeInMillis() + 2 * 60 * 1000 : getData().getEndTimeStamp();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.schedule_start_layout:
                // The long double-click guard keeps a quick repeat tap from opening a second
                // dialog; true marks this as the start picker, seeded with the start time the row
                // shows.
                if (!DoubleClickUtils.isDoubleClickLong()) {
                    final ScheduleDatePickerDialog scheduleDatePickerDialog = new ScheduleDatePickerDialog(getContext(), true, getStartTime(calendar));
                    scheduleDatePickerDialog.setConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            long selectedDate = scheduleDatePickerDialog.getSelectedDate();
                            // A selected date of 0 is ignored, leaving the stored stamp and both
                            // start labels as they were.
                            if (selectedDate != 0) {
                                getData().setRingTimeStamp(selectedDate);
                                startDateTxt.setText(LanguageUtils.isRussian()
                                        ? DateUtils.getFullCalendarTimeForRussian(getContext(), selectedDate)
                                        : DateUtils.getFullCalendarTime(getContext(), selectedDate));
                                startTimeTxt.setText(DateUtils.getScheduleTimeFormat(selectedDate, startTimeTxt.getContext()));
                            }
                        }
                    });

                    scheduleDatePickerDialog.show();

                }
                break;
            case R.id.schedule_end_time:
                if (!DoubleClickUtils.isDoubleClickLong()) {
                    // false selects the end picker; its confirm handler mirrors the start one but
                    // writes the end stamp and the end labels.
                    final ScheduleDatePickerDialog scheduleDatePickerEndDialog = new ScheduleDatePickerDialog(getContext(), false, getEndTime(calendar));
                    scheduleDatePickerEndDialog.setConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            long selectedDate = scheduleDatePickerEndDialog.getSelectedDate();
                            if (selectedDate != 0) {
                                getData().setEndTimeStamp(selectedDate);
                                endDateTxt.setText(LanguageUtils.isRussian()
                                        ? DateUtils.getFullCalendarTimeForRussian(getContext(), selectedDate)
                                        : DateUtils.getFullCalendarTime(getContext(), selectedDate));
                                endTimeTxt.setText(DateUtils.getScheduleTimeFormat(selectedDate, startTimeTxt.getContext()));
                            }
                        }
                    });
                    scheduleDatePickerEndDialog.show();
                }
                break;
        }
    }
}
