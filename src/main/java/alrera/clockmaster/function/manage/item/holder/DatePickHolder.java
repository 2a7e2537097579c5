/*
 * Shows the alarm's ring date as a clickable row and lets the user change only the date part. A
 * click opens a DatePickerDialog seeded with the current ring time. The pick listener, set up once
 * in initView, merges the chosen day with the existing time of day and stores the result as the
 * ring timestamp on the bound record. It then redraws the label in the same format that onBind
 * uses.
 */
package alrera.clockmaster.function.manage.item.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import alrera.clockmaster.R;
import alrera.clockmaster.database.proto.AlarmDbInfo;
import alrera.clockmaster.utils.DateUtils;
import alrera.clockmaster.utils.LanguageUtils;
import alrera.clockmaster.view.DatePickerDialog;

public class DatePickHolder extends BaseViewHolder implements View.OnClickListener  {

    private TextView clockCalenderTxt;
    /**
     * Created once per holder in initView and reused for every record the holder is later bound
     * to.
     */
    private DatePickerDialog datePickerDialog;

    public DatePickHolder(ViewGroup root){
        super(root, R.layout.item_clock_calender);
    }

    @Override
    public void initView(View itemView) {
        clockCalenderTxt = itemView.findViewById(R.id.clock_calener_txt);
        itemView.setOnClickListener(this);
        datePickerDialog = new DatePickerDialog(getContext());
        datePickerDialog.setPickOnListener(new DatePickerDialog.OnPickOnListener() {

            @Override
            public void onPickOn(int year, int month, int day) {
                Calendar clickCalendar = Calendar.getInstance();
                Calendar selectCalendar = DateUtils.getCalendar(getTime());
                // Takes year, month and day from the dialog and hour, minute and second from the
                // ring time the row shows. The month goes straight into Calendar.set, so it must be
                // zero-based.
                clickCalendar.set(year, month, day, selectCalendar.get(Calendar.HOUR_OF_DAY),selectCalendar.get(Calendar.MINUTE),selectCalendar.get(Calendar.SECOND));
                // Clears the milliseconds so that the stored stamp lands on a whole second.
                clickCalendar.set(Calendar.MILLISECOND, 0);
                getData().setRingTimeStamp(clickCalendar.getTimeInMillis());
                String date = new SimpleDateFormat(getContext().getString(R.string.format_of_YMD), Locale.getDefault()).format(clickCalendar.getTime());
                // In the Ukrainian locale " p" is appended after the formatted date, both here and
                // in onBind.
                if(LanguageUtils.isUkraine()){
                    date += " p";
                }
                clockCalenderTxt.setText(date);
            }
        });
    }

    @Override
    public void onBind(AlarmDbInfo data) {
        super.onBind(data);
        String date = new SimpleDateFormat(getContext().getString(R.string.format_of_YMD), Locale.getDefault()).format(getTime());
        if(LanguageUtils.isUkraine()){
            date += " p";
        }
        clockCalenderTxt.setText(date);
    }

    /**
     * A stored stamp of 0 means none has been set, so the current time is used instead, both for
     * the label and as the dialog's starting date.
     */
    private long getTime(){
        return getData().getRingTimeStamp() == 0 ? Calendar.getInstance().getTimeInMillis() : getData().getRingTimeStamp();
    }

    @Override
    public void onClick(View view) {
        datePickerDialog.setOriginTime(getTime());
        datePickerDialog.showDialog();
    }
}
