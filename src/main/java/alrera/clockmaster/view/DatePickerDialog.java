/*
 * Date picker built from three looping wheels (year, month and day) in an inflated layout, with a
 * label showing the weekday of the current choice. initView binds the wheels and calls
 * setSelection, which reads originTime, or the clock when it is 0, and moves the wheels to that
 * date. Each wheel listener updates one selected field; year and month changes rebuild the day
 * list, and every change refreshes the weekday. showDialog shows a separate AlertDialog hosting
 * the view, and its positive view hands the chosen date to the OnPickOnListener.
 */
package alrera.clockmaster.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import alrera.clockmaster.R;
import alrera.clockmaster.adapter.DateWheelAdapter;
import alrera.clockmaster.common.utils.CommonLog;
import alrera.clockmaster.utils.DateUtils;
import alrera.clockmaster.view.wheelview.widget.WheelView;

/**
 * 日期选择控件
 */
public class DatePickerDialog extends AlertDialog {
    private static final String TAG = "DatePickerDialog";
    private View mView;
    private TextView mDayOfWeekView; //星期几
    /**
     * The date from originTime or the clock, in Calendar fields, so mCurrMonth is zero-based (0 is
     * January).
     */
    private int mCurrDay;
    private int mCurrMonth;
    private int mCurrYear;
    private WheelView mMonthWheel;
    private WheelView mDaysWheel;
    private WheelView mYearsWhell;
    private TextView mPositiveView;
    private Builder mBuilder;
    /**
     * The wheels' current choice and the values passed to onPickOn; mSelectMonth is zero-based
     * like mCurrMonth.
     */
    private int mSelectDay;
    private int mSelectMonth;
    private int mSelectYear;
    /**
     * Epoch milliseconds of the date to preselect; 0 means use the current time.
     */
    private long originTime;

    private OnPickOnListener mListener;

    /**
     * Zero-padded labels shared with the wheels; days is cleared and refilled whenever the year or
     * month changes.
     */
    private List<String> days = new ArrayList<>();
    private List<String> months = new ArrayList<>();
    private List<String> years = new ArrayList<>();
    public DatePickerDialog(Context context) {
        super(context);
        initDates();
        initView();
    }

    /**
     * Only moves the wheels to the new date; call it before showDialog so the dialog opens on that
     * date.
     */
    public void setOriginTime(long originTime) {
        this.originTime = originTime;
        setSelection();
    }

    private void initView() {
        mView = View.inflate(getContext(), R.layout.view_date_picker, null);
        // The wheels are bound before setSelection moves them, and the weekday label is then set
        // from the mCurr fields.
        initYearView();
        initMonthView();
        initDaysView();
        setSelection();
        mDayOfWeekView = mView.findViewById(R.id.day_of_week_view);
        mDayOfWeekView.setText(DateUtils.getDayOfWeek(mView.getContext(), mCurrYear, mCurrMonth, mCurrDay));
        mPositiveView = mView.findViewById(R.id.positive_view);
    }
    private void initDaysView() {
        mDaysWheel = mView.findViewById(R.id.wheel_view_day);
        mDaysWheel.setSkin(WheelView.Skin.None);
        mDaysWheel.setLoop(true);
        mDaysWheel.setWheelSize(3);
        mDaysWheel.setStyle(initStyle());
        mSelectDay = mCurrDay;
        initDays();
        mDaysWheel.setWheelData(days);
        mDaysWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                CommonLog.e(TAG,days.size()+"");
                // Position 0 is day 1; from position 9 on, the label such as "10" gives the same
                // one-based number.
                mSelectDay = Integer.parseInt(position<9?position+1+"":days.get(position));
                resetDayOfWeek();
            }
        });
        DateWheelAdapter dayAdapter = new DateWheelAdapter(getContext(), RelativeLayout.ALIGN_PARENT_LEFT);
        mDaysWheel.setWheelAdapter(dayAdapter);
    }

    private void initMonthView() {
        mMonthWheel = mView.findViewById(R.id.wheel_view_month);
        mMonthWheel.setWheelSize(3);
        mMonthWheel.setWheelData(months);
        mMonthWheel.setSkin(WheelView.Skin.None);
        mMonthWheel.setLoop(true);
        mMonthWheel.setStyle(initStyle());
        mMonthWheel.setWheelClickable(true);
        mMonthWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // Turns the one-based label into a zero-based month: position 11 reads "12" and
                // stores 11.
                mSelectMonth = Integer.parseInt(position<9?position+1+"":months.get(position))-1;
                // Rebuilds the day list so the new month shows its own length, such as 28 or 29
                // entries for February.
                initDays();
                resetDayOfWeek();
                CommonLog.e(TAG,"selected:"+position+"month=="+mSelectMonth);
            }
        });
        DateWheelAdapter monthAdapter = new DateWheelAdapter(getContext(), RelativeLayout.CENTER_IN_PARENT);
        mMonthWheel.setWheelAdapter(monthAdapter);
    }

    private WheelView.WheelViewStyle initStyle() {
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.textAlpha = 0.2f;
        style.textColor = getContext().getResources().getColor(R.color.dialog_item_name_color);
        style.textSize = 22;
        return style;
    }

    private void initYearView() {
        mYearsWhell = mView.findViewById(R.id.wheel_view_year);
        mYearsWhell.setSkin(WheelView.Skin.None);
        mYearsWhell.setLoop(true);
        mYearsWhell.setWheelData(years);
        mYearsWhell.setStyle(initStyle());
        mYearsWhell.setWheelSize(3);
        mYearsWhell.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // Year labels are full years and parse directly; days are rebuilt because
                // February's length depends on the year.
                mSelectYear = Integer.parseInt(years.get(position));
                initDays();
                resetDayOfWeek();
                CommonLog.e(TAG,"selected:"+position);
            }
        });
        DateWheelAdapter yearAdapter = new DateWheelAdapter(getContext(), RelativeLayout.ALIGN_PARENT_RIGHT);
        mYearsWhell.setWheelAdapter(yearAdapter);
    }

    public void showDialog() {
        ViewGroup parent = (ViewGroup) mView.getParent();
        // The view can have only one parent, so a previous dialog's container is emptied before
        // the view joins a new dialog.
        if (parent!=null && parent.getChildCount()>0) {
            parent.removeAllViews();
        }
        // A new dialog is built on every call, separate from this AlertDialog instance itself.
        mBuilder = new Builder(getContext());
        mBuilder.setView(mView);
        final AlertDialog dialog = mBuilder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Set after creation so the click can dismiss this particular dialog; with no listener the
        // click does nothing and the dialog stays open.
        mPositiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener!=null) {
                    CommonLog.e(TAG,"selectYear:"+mSelectYear+", selectMonth:"+mSelectMonth+", selectDay:"+mSelectDay);
                    mListener.onPickOn(mSelectYear, mSelectMonth, mSelectDay);
                    dialog.dismiss();
                }
            }
        });
    }

    private void resetDayOfWeek() {
        mDayOfWeekView.setText(DateUtils.getDayOfWeek(mView.getContext(), mSelectYear, mSelectMonth, mSelectDay));
    }

    private void setSelection() {
        // A zero originTime means no date was set, so the current time is used.
        Date date = new Date(originTime!=0?originTime:System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        mCurrYear = calendar.get(Calendar.YEAR);
        mCurrMonth = calendar.get(Calendar.MONTH);
        mCurrDay = calendar.get(Calendar.DAY_OF_MONTH);
        mSelectYear = mCurrYear;
        // Wheel positions are found by looking up label text in the lists.
        mYearsWhell.setSelection(years.indexOf(mCurrYear + ""));
        // Calendar months are zero-based, so month 2 becomes the label "03".
        String select = (mCurrMonth+1)<10?"0"+(mCurrMonth+1):""+(mCurrMonth+1);
        mMonthWheel.setSelection(months.indexOf(select));
        CommonLog.d("candyDate","===month.index=="+months.indexOf(select));
        CommonLog.d("candyDate","===month.index....."+"=="+select);
        mSelectDay = mCurrDay;
        // The index is the day clamped to the list length, minus one: day 31 in a 30-day list
        // selects index 29, the 30th.
        mDaysWheel.setSelection((mSelectDay < days.size() ? mSelectDay : days.size())-1);
        CommonLog.d("candyDate","===year=="+mSelectYear +"&&month=="+mSelectMonth +"&&day=="+mSelectDay);
    }
    private void initDates() {
        CommonLog.d("candyDate","===originTime=="+originTime);
        years.clear();
        months.clear();
        days.clear();
        // 45 years, 1990 through 2034.
        for(int i=0;i<45;i++)
        {
            years.add((1990+i)+"");
        }
        for (int i =1; i<=12 ; i++) {
            // Months are stored zero-padded, "01" to "12", the same form setSelection searches
            // for.
            months.add(i<10?"0"+i:""+i);
        }

        // The day list built here is replaced when initDaysView calls initDays.
        for (int i =1; i <= DateUtils.getMonthDays(mCurrYear, mCurrMonth); i++) {
            days.add(i<10?"0"+i:""+i);
        }
    }

    private void initDays() {
        days.clear();
        CommonLog.d("candyReset","===mSelectYear=="+mSelectYear+"&&mSelectMonth=="+mSelectMonth);
        // Uses the selected year and zero-based month, then reloads the wheel and keeps the chosen
        // day within the new month.
        for (int i =1; i <= DateUtils.getMonthDays(mSelectYear, mSelectMonth); i++) {
            days.add(i<10?"0"+i:""+i);
        }
        mDaysWheel.setWheelData(days);
        // The same clamp as setSelection: with day 31 chosen, a 28-day February selects index 27,
        // day 28.
        mDaysWheel.setSelection((mSelectDay < days.size() ? mSelectDay : days.size())-1);
        CommonLog.e(TAG,"days size:"+days.size()+", select day:"+mSelectDay+", index :"+((mSelectDay < days.size() ? mSelectDay : days.size())-1)+"");
    }
    public void setPickOnListener(OnPickOnListener listener) {
        mListener = listener;
    }
    /**
     * Receives the year, the zero-based month and the day of the month.
     */
    public interface OnPickOnListener {
        void onPickOn(int year, int month, int day);
    }
}
