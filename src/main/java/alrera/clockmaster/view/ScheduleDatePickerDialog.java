/*
 * Lets the user choose a start or end date and time for a schedule with scrolling wheels: a day
 * list spanning three years either side of an initial time, an AM/PM wheel in twelve-hour mode,
 * then hours and minutes. The constructor reads the twelve-hour setting, inflates the matching
 * layout and fills every wheel from one Calendar built from the given time, or from the current
 * time when that is 0. Each wheel's selection listener stores its part in the target fields and
 * rewrites the summary text. If a listener is set, it also reports the combined time from
 * DateUtils.getCalendar. The visible window is a separate dialog that show creates from the
 * builder, and the select button dismisses it before calling the confirm listener.
 */
package alrera.clockmaster.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import alrera.clockmaster.ClockApplication;
import alrera.clockmaster.R;
import alrera.clockmaster.adapter.DateWheelAdapter;
import alrera.clockmaster.common.utils.CommonLog;
import alrera.clockmaster.common.utils.PerformUtils;
import alrera.clockmaster.config.CommonConfig;
import alrera.clockmaster.utils.DateUtils;
import alrera.clockmaster.view.wheelview.adapter.ScheduleWheelAdapter;
import alrera.clockmaster.view.wheelview.widget.WheelView;

public class ScheduleDatePickerDialog extends AlertDialog {
    private Context mContext;
    private AlertDialog.Builder builder;
    private View scheduleDatePickerView;
    private WheelView datePickerView;
    private WheelView apmPickerView;
    private WheelView hourPickerView;
    private WheelView minutePickerView;
    List<Long> dateList;
    List<String> apmList;
    List<Integer> hourList;
    List<Integer> minuteList;
    /**
     * Set only by show; the select button's handler dismisses it, so that button works only on a
     * dialog that show has created.
     */
    private Dialog dialog;
    /**
     * Parts of the current choice, written by the wheel listeners and combined by getSelectedDate
     * and every callback. targetMonth is Calendar's zero-based month. targetHour holds 0 to 11 in
     * twelve-hour mode, with the wheel's 12 stored as 0, and 0 to 23 otherwise. targetAPM holds
     * the AM/PM wheel position, or -1 in 24-hour mode.
     */
    private int targetDay, targetYear, targetMonth, targetHour, targetMinute, targetAPM, targetDate;
    /**
     * Read from the application object's resources when the instance is created, so
     * ClockApplication.mApp must already be set; the AM/PM wheel shows these entries in this
     * order.
     */
    private String[] amPm = ClockApplication.mApp.getResources().getStringArray(R.array.array_ap_pm);
    public interface ScheduleDateSelectListner {
        void onScheduleDateSelect(long mSelectDate);
    }
    private ScheduleDateSelectListner scheduleDateSelectListner;
    private boolean isTwelveHours;
    private boolean isStartTime;
    private View.OnClickListener onConfirmClickListener;
    /**
     * Epoch milliseconds to preselect; 0 means start from the current time.
     */
    private long initTime;
    private TextView mSelectedDateTxt;
    private Button selectBtn;
    private TextView mSelectTimeTxt;
    private TextView dialogTitle;
    /**
     * Builds the whole picker before any window exists. The twelve-hour layout is chosen because
     * it carries the AM/PM wheel, and the title depends on isStartTime. The wheels are filled
     * before the view goes into a new builder, and show later turns that builder into the visible
     * dialog.
     */
    private void initView(){
        if (isTwelveHours){
            scheduleDatePickerView = LayoutInflater.from(mContext).inflate(R.layout.schedule_date_picker_twelve_view, null);
        }else {
            scheduleDatePickerView = LayoutInflater.from(mContext).inflate(R.layout.schedule_date_picker_view,null);
        }
        datePickerView = scheduleDatePickerView.findViewById(R.id.wheel_date);
        apmPickerView = scheduleDatePickerView.findViewById(R.id.wheel_apm);
        hourPickerView = scheduleDatePickerView.findViewById(R.id.wheel_hour);
        minutePickerView = scheduleDatePickerView.findViewById(R.id.wheel_minute);
        selectBtn = scheduleDatePickerView.findViewById(R.id.select_btn);
        mSelectedDateTxt = scheduleDatePickerView.findViewById(R.id.schedule_selected_date);
        mSelectTimeTxt = scheduleDatePickerView.findViewById(R.id.schedule_selected_time);
        dialogTitle = scheduleDatePickerView.findViewById(R.id.dialog_title);
        if (isStartTime){
            dialogTitle.setText(mContext.getString(R.string.schedule_start_time));
        }else {
            dialogTitle.setText(mContext.getString(R.string.schedule_end_time));
        }
        // One Calendar seeds every wheel. Its seconds and milliseconds matter because the date
        // wheel finds its starting entry by exact millisecond match.
        Calendar calendar = Calendar.getInstance();
        if(initTime != 0){
            calendar.setTime(new Date(initTime));
        } else{
            calendar.setTime(new Date(System.currentTimeMillis()));
        }
        initDateTimePicker(calendar);

        builder = new AlertDialog.Builder(mContext);
        builder.setView(scheduleDatePickerView);

        // The dialog closes before the confirm listener runs. The listener should therefore read
        // the result through getSelectedDate, which uses the target fields and not the wheels.
        selectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(onConfirmClickListener != null){
                    onConfirmClickListener.onClick(v);
                }
            }
        });
    }
    /**
     * Shows the builder's dialog instead of this instance, creating it from the builder and
     * storing it in the dialog field.
     */
    @Override
    public void show(){
        dialog = builder.create();
        dialog.show();
    }

    /**
     * The twelve-hour flag must be read before initView, since it chooses the layout, the hour
     * range and whether the AM/PM wheel is used.
     */
    public ScheduleDatePickerDialog(Context context, boolean isStartTime, long time) {
        super(context);
        this.mContext = context;
        this.isStartTime = isStartTime;
        this.initTime = time;
        isTwelveHours = new CommonConfig(mContext).isTwelveHours();
        initView();
    }

    private void initDateList(Calendar calendar) {
        dateList = new ArrayList<Long>();
        int currentYear = calendar.get(Calendar.YEAR);
        // Lenient mode lets a leap day moved to a non-leap year roll over to 1 March. The clone
        // keeps the original hour, minute, second and millisecond, so the given instant itself
        // appears in the list.
        Calendar timeCal = (Calendar) calendar.clone();
        timeCal.setLenient(true);
        timeCal.set(Calendar.YEAR, currentYear - 3);
        long dayTime = timeCal.getTimeInMillis();

        final Calendar maxCal = (Calendar) calendar.clone();
        maxCal.setLenient(true);
        maxCal.set(Calendar.YEAR,currentYear + 3);
        final long maxTime = maxCal.getTimeInMillis();
        // The list runs from three years before the given time to three years after it, stepping
        // one calendar day, so a daylight-saving change keeps the local time of day. Six years are
        // 2191 or 2192 days, so the list holds about 2192 entries, each keeping the time of day of
        // the given calendar.
        while(dayTime <= maxTime) {
            dateList.add(dayTime);
            timeCal.add(Calendar.DAY_OF_MONTH, 1);
            dayTime = timeCal.getTimeInMillis();
        }
    }
    private void addDateToList(int year,int month,int date){

    }

    private void initDate(Calendar calendar) {
        PerformUtils.recordStart();
        initDateList(calendar);
        PerformUtils.logDuration("init date");
        // Labels each entry with the localized month-day pattern plus a weekday name. DAY_OF_WEEK
        // runs from 1 for Sunday to 7 for Saturday, so the weeks array is indexed 0 to 6 starting
        // at Sunday.
        datePickerView.setAdapter(new ScheduleWheelAdapter(getContext()) {
            private SimpleDateFormat formater = new SimpleDateFormat(ScheduleDatePickerDialog.this.getContext().getResources().getString(R.string.format_of_MM_dd),
                    Locale.getDefault());
            private String[] weeks = ScheduleDatePickerDialog.this.getContext().getResources().getStringArray(R.array.array_week_of_day);
            @Override
            protected String getText(int position) {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(dateList.get(position));

                return formater.format(cal.getTime()) + " " + weeks[cal.get(Calendar.DAY_OF_WEEK) - 1];
            }
        });
        datePickerView.setLoop(false);
        datePickerView.setSkin(WheelView.Skin.None);
        datePickerView.setWheelSize(3);
        try {
            datePickerView.setWheelData(dateList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CommonLog.d("candy","====currentPosition111==="+dateList.indexOf(calendar.getTimeInMillis()));
        // Relies on the exact millisecond match set up in initDateList. The given day sits about
        // three years, roughly 1096 entries, into the list.
        datePickerView.setSelection(dateList.indexOf(calendar.getTimeInMillis()));

        // Takes only the year, month and day from the chosen entry. The time of day comes from the
        // other wheels' target fields, so changing the day keeps the picked hour and minute.
        datePickerView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                mSelectedDateTxt.setText(DateUtils.getFullCalendarTimeWithoutHour(mSelectedDateTxt.getContext(),dateList.get(position)));
                try {
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(dateList.get(position));
                    targetYear = cal.get(Calendar.YEAR);
                    targetMonth = cal.get(Calendar.MONTH);
                    targetDay = cal.get(Calendar.DAY_OF_MONTH);
                    if(scheduleDateSelectListner != null){
                        scheduleDateSelectListner.onScheduleDateSelect(DateUtils.getCalendar(targetYear,targetMonth,targetDay,targetAPM,targetHour,targetMinute).getTimeInMillis());
                    }
                } catch (Exception e) {
                    CommonLog.d("candy","===e=="+e.toString());
                    e.printStackTrace();
                }
            }
        });
        datePickerView.setOnWheelItemClickListener(new WheelView.OnWheelItemClickListener() {
            @Override
            public void onItemClick(int position, long id, Object item) {
                // Clicking an entry selects position id minus one on the date wheel, whereas the
                // hour and minute wheels select id itself.
                int selection = (int)(id - 1);
                datePickerView.setSelection(selection);
            }
        });
    }

    private void initAPM(Calendar calendar) {
        if(isTwelveHours){
            getAPMList();
            apmPickerView.setWheelData(apmList);
            apmPickerView.setLoop(false);
            // Calendar.AM_PM is 0 for AM and 1 for PM, and that is the position selected here and
            // later stored in targetAPM by the listener.
            apmPickerView.setNoLoopSelection(calendar.get(Calendar.AM_PM));
            apmPickerView.setAdapter(new DateWheelAdapter(mContext));
            apmPickerView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
                @Override
                public void onItemSelected(int position, Object o) {
                    targetAPM = position;
                    mSelectTimeTxt.setText(DateUtils.getFormatCalendarTimeByAMP(targetAPM,targetHour,targetMinute,mContext));
                    if(scheduleDateSelectListner != null){
                        scheduleDateSelectListner.onScheduleDateSelect(DateUtils.getCalendar(targetYear,targetMonth,targetDay,targetAPM,targetHour,targetMinute).getTimeInMillis());
                    }
                }
            });
            apmPickerView.setOnWheelItemClickListener(new WheelView.OnWheelItemClickListener() {
                @Override
                public void onItemClick(int position, long id, Object item) {
                    // A click on either entry of this two-item wheel flips the selection to the
                    // other one, whichever entry was tapped.
                    if(position == 1){
                        apmPickerView.setSelection(0);
                    }else{
                        apmPickerView.setSelection(1);
                    }
                }
            });
        }else{
            // -1 marks 24-hour mode for the DateUtils calls, which then receive hours 0 to 23 from
            // the hour wheel.
            targetAPM = -1;
        }
    }

    private void initHour(Calendar calendar) {
        getHourList();
        hourPickerView.setAdapter(new ScheduleWheelAdapter(getContext()) {
            protected String getText(int position) {
                return String.valueOf(hourList.get(position));

            }
        });
        hourPickerView.setLoop(true);
        hourPickerView.setWheelData(hourList);
        if(isTwelveHours){
            // Calendar.HOUR runs 0 to 11 but the wheel shows 1 to 12, so 0 is shown as 12. For
            // example, 12:30 PM gives HOUR 0 and selects 12 at index 11. In 24-hour mode the index
            // equals the hour.
            int hour12 = calendar.get(Calendar.HOUR);
            if(hour12 == 0){
                hour12 = 12;
            }
            hourPickerView.setSelection(hourList.indexOf(hour12));
        }else{
            hourPickerView.setSelection(hourList.indexOf(calendar.get(Calendar.HOUR_OF_DAY)));
        }
        hourPickerView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                targetHour = hourList.get(position);
                CommonLog.d("candy","targetHOur=="+targetHour);
                if(isTwelveHours){
                    // Maps the displayed 12 back to 0, so targetHour keeps Calendar.HOUR's 0 to 11
                    // range alongside targetAPM. Picking 12 with PM thus stores hour 0 and APM 1.
                    if(targetHour == 12){
                        targetHour = 0;
                    }
                }
                mSelectTimeTxt.setText(DateUtils.getFormatCalendarTimeByAMP(targetAPM,targetHour,targetMinute,mContext));
                if(scheduleDateSelectListner != null){
                    scheduleDateSelectListner.onScheduleDateSelect(DateUtils.getCalendar(targetYear,targetMonth,targetDay,targetAPM,targetHour,targetMinute).getTimeInMillis());
                }
            }
        });
        hourPickerView.setOnWheelItemClickListener(new WheelView.OnWheelItemClickListener() {
            @Override
            public void onItemClick(int position, long id, Object item) {
                hourPickerView.setSelection((int)id);
            }
        });
    }

    private void initMinite(Calendar calendar) {
        getMinuteList();
        minutePickerView.setAdapter(new ScheduleWheelAdapter(getContext()) {
            protected String getText(int position) {
                return String.valueOf(minuteList.get(position));
            }
        });
        minutePickerView.setLoop(true);
        minutePickerView.setWheelData(minuteList);
        // Minutes 0 to 59 sit at the index equal to their value, so this selects position calendar
        // minute.
        minutePickerView.setSelection(minuteList.indexOf(calendar.get(Calendar.MINUTE)));
        minutePickerView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                targetMinute = minuteList.get(position);
                mSelectTimeTxt.setText(DateUtils.getFormatCalendarTimeByAMP(targetAPM,targetHour,targetMinute,mContext));
                if(scheduleDateSelectListner != null){
                    scheduleDateSelectListner.onScheduleDateSelect(DateUtils.getCalendar(targetYear,targetMonth,targetDay,targetAPM,targetHour,targetMinute).getTimeInMillis());
                }
            }
        });
        minutePickerView.setOnWheelItemClickListener(new WheelView.OnWheelItemClickListener() {
            @Override
            public void onItemClick(int position, long id, Object item) {
                minutePickerView.setSelection((int)id);
            }
        });
    }

    /**
     * Fills the wheels in this order: date, AM/PM, hours, minutes. Each step rebuilds its list,
     * adapter and listeners, so calling this again with another Calendar replaces the previous
     * content.
     */
    public void initDateTimePicker(Calendar calendar){
        initDate(calendar);
        initAPM(calendar);
        initHour(calendar);
        initMinite(calendar);
    }
    /**
     * Combines the target fields rather than reading the wheels' positions, so it reports the last
     * values the selection listeners stored.
     */
    public long getSelectedDate() {
        return DateUtils.getCalendar(targetYear,targetMonth,targetDay,targetAPM,targetHour,targetMinute).getTimeInMillis();

    }
    /**
     * Parses with the default locale and time zone. A string the pattern can't parse makes
     * stringToDate throw ParseException, which passes on to the caller.
     */
    public static long stringToLong(String strTime, String formatType)
            throws ParseException {
        Date date = stringToDate(strTime, formatType); // String类型转成date类型
        CommonLog.d("candy","====date=="+date);
        if (date == null) {
            return 0;
        } else {
            return dateToLong(date); // date类型转成long类型
        }
    }
    public static Date stringToDate(String strTime, String formatType)
            throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        return formatter.parse(strTime);
    }

    private List<String> getAPMList(){
        // Arrays.asList wraps the amPm array in a fixed-size list, and the wheel only reads from
        // it.
        apmList = Arrays.asList(amPm);
        return apmList;
    }
    public static long dateToLong(Date date) {
        return date.getTime();
    }

    /**
     * Twelve-hour mode lists 1 to 12 to match the wheel labels. 24-hour mode lists 0 to 23, so
     * each hour sits at its own index.
     */
    private List<Integer> getHourList(){
        hourList = new ArrayList<Integer>();
        if(isTwelveHours){
            for(int i = 1;i<13;i++){
                hourList.add(i);
            }
        }else{
            for(int i = 0;i<24;i++){
                hourList.add(i);
            }
        }
        return hourList;
    }
    private List<Integer> getMinuteList(){
        minuteList = new ArrayList<Integer>();
        for(int i = 0;i<60;i++){
            minuteList.add(i);
        }
        return minuteList;
    }

    /**
     * Callbacks read this field when an event fires, so the listener can be set after
     * construction. Each wheel change reports the full combined time.
     */
    public void setScheduleDateSelectListner(ScheduleDateSelectListner listner){
        scheduleDateSelectListner = listner;
    }

    /**
     * Runs from the select button, after the dialog has been dismissed.
     */
    public void setConfirmClickListener(View.OnClickListener listener){
        onConfirmClickListener = listener;
    }


}
