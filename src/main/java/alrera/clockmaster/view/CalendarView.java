package alrera.clockmaster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import alrera.clockmaster.R;
import alrera.clockmaster.common.utils.DimensionUtils;
import alrera.clockmaster.database.AlarmTimeParserManager;
import alrera.clockmaster.database.DbHelper;
import alrera.clockmaster.database.ScheduleRepeatType;
import alrera.clockmaster.database.proto.AlarmDbInfo;
import alrera.clockmaster.database.proto.AlarmType;
import alrera.clockmaster.utils.DateUtils;

/**
 * Calendar tab's month view: the MonthDateView grid, with the shown month's name in a header
 * view, a dot under each day that has a reminder, and a horizontal swipe that pages the month.
 * Months are 0-based, as in MonthDateView.
 */
public class CalendarView extends MonthDateView {

    private static final int SWIPE_DP = 50;

    private TextView mCurView;
    private OnDateClick mOnDateClick;
    private float mDownX, mDownY;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDateClick(new DateClick() {
            @Override
            public void onClickOnDate(boolean isSamePos) {
                notifyDateClick();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        resetCurMonthEvent();
    }

    public void setCurView(TextView curView) {
        mCurView = curView;
        refreshCurView();
    }

    public void setOnDateClickListener(OnDateClick onDateClick) {
        mOnDateClick = onDateClick;
    }

    public Calendar getCurCalendar() {
        return DateUtils.getYMDCalendar(getSelYear(), getSelMonth(), getSelDay());
    }

    @Override
    public void setCalendarFromLocal(int year, int month, int day) {
        super.setCalendarFromLocal(year, month, day);
        onMonthChanged();
    }

    /**
     * Selects today and tells the listener, so the day's list follows.
     */
    public void setToToday() {
        setDateToToday();
        setTodayToView();
        onMonthChanged();
        notifyDateClick();
    }

    /**
     * Marks each day of the shown month on which the calendar tab lists at least one reminder,
     * by the same rule as its list: schedules by their date range, other kinds by their parser.
     */
    public void resetCurMonthEvent() {
        List<AlarmDbInfo> alarmDbInfos = DbHelper.getInstance().getAllAlarmInfo();
        List<Integer> eventDays = new ArrayList<>();
        int monthDays = DateUtils.getMonthDays(getSelYear(), getSelMonth());
        for (int day = 1; day <= monthDays; day++) {
            for (AlarmDbInfo alarmDbInfo : alarmDbInfos) {
                Calendar date = DateUtils.getYMDCalendar(getSelYear(), getSelMonth(), day);
                boolean onDate = alarmDbInfo.getType().equals(AlarmType.SCHEDULE)
                        ? ScheduleRepeatType.existOnDate(alarmDbInfo, date)
                        : AlarmTimeParserManager.getTimeParser(alarmDbInfo)
                                .isAlarmOnDate(alarmDbInfo, date, true);
                if (onDate) {
                    eventDays.add(day);
                    break;
                }
            }
        }
        setMonthEventList(eventDays);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float offsetX = event.getX() - mDownX;
                // A mainly horizontal swipe pages the month: to the right goes back one month.
                if (Math.abs(offsetX) > DimensionUtils.dpToPx(SWIPE_DP)
                        && Math.abs(offsetX) > Math.abs(event.getY() - mDownY)) {
                    if (offsetX > 0) {
                        onLeftClick();
                    } else {
                        onRightClick();
                    }
                    onMonthChanged();
                    notifyDateClick();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private void onMonthChanged() {
        refreshCurView();
        resetCurMonthEvent();
    }

    private void refreshCurView() {
        if (mCurView != null) {
            mCurView.setText(getResources().getStringArray(R.array.month)[getSelMonth()] + " "
                    + getSelYear());
        }
    }

    private void notifyDateClick() {
        if (mOnDateClick != null) {
            mOnDateClick.onDateClick(getSelYear(), getSelMonth(), getSelDay());
        }
    }

    public interface OnDateClick {
        void onDateClick(int year, int month, int day);
    }
}
