/*
 * Shows a month calendar and, below it, a list of the alarms and schedules that fall on the chosen
 * day. Every day change goes through reloadData, whether it comes from a tap on the calendar or
 * from the date-picker dialog. reloadData filters all stored alarms for that day and puts them,
 * sorted, into the adapter. The fragment stays registered on the default EventBus from onCreate to
 * onDestroy, so alarm changes and time-format changes also trigger a reload once the views exist.
 */
package alrera.clockmaster.function.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import alrera.clockmaster.IEventReceiver;
import alrera.clockmaster.R;
import alrera.clockmaster.adapter.CalendarEventsAdapter;
import alrera.clockmaster.common.analytics.Analytics;
import alrera.clockmaster.common.utils.CommonLog;
import alrera.clockmaster.database.AlarmChangeMessage;
import alrera.clockmaster.database.AlarmTimeParserManager;
import alrera.clockmaster.database.DbHelper;
import alrera.clockmaster.database.ScheduleRepeatType;
import alrera.clockmaster.database.proto.AlarmDbInfo;
import alrera.clockmaster.database.proto.AlarmType;
import alrera.clockmaster.function.analytics.SourceEvent;
import alrera.clockmaster.function.manage.ScheduleManageActivity;
import alrera.clockmaster.proto.TimeFormatChangeMessage;
import alrera.clockmaster.utils.DateUtils;
import alrera.clockmaster.utils.NotifyUtils;
import alrera.clockmaster.utils.WidgetUtils;
import alrera.clockmaster.view.CalendarView;
import alrera.clockmaster.view.DatePickerDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CalenderFragment extends EventFullScreenFragment
        implements IEventReceiver, View.OnClickListener {

    private final static String TAG = "CalenderFragment";

    private ImageView mAddScheduleView;
    private ImageView mTodayView;
    private TextView mCurDate;
    private CalendarView mCalendarView;
    private RecyclerView mEventRecycler;
    private CalendarEventsAdapter mCalendarAdapter;
    /**
     * Created in initView. setListener attaches its pick callback, and a click on tv_cur_date
     * shows it.
     */
    private DatePickerDialog mDateDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_calendar, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because setListener and initRecycler both read mCalendarView
        // and setListener also needs mDateDialog.
        initView(view);
        setListener();
        initRecycler(view);
    }

    private void initRecycler(View view) {
        mEventRecycler = view.findViewById(R.id.event_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mEventRecycler.setLayoutManager(linearLayoutManager);
        mCalendarAdapter = new CalendarEventsAdapter(view.getContext());
        mCalendarAdapter.setCreateSource(SourceEvent.ALARM_CALENDAR_ITEM_CLICK);
        // The adapter must exist before reloadData, which writes into it. The first load uses
        // whatever day the calendar view currently holds.
        reloadData(mCalendarView.getCurCalendar());
        mEventRecycler.setAdapter(mCalendarAdapter);
    }

    private void initView(View view) {
        mDateDialog = new DatePickerDialog(view.getContext());
        mCalendarView = view.findViewById(R.id.view_calendar);
        mAddScheduleView = view.findViewById(R.id.iv_schedule_img);
        mTodayView = view.findViewById(R.id.tv_today);
        mCurDate = view.findViewById(R.id.tv_cur_date);
        mCalendarView.setCurView(mCurDate);
    }

    private void setListener() {
        mCalendarView.setOnDateClickListener(new CalendarView.OnDateClick() {
            @Override
            public void onDateClick(int year, int month, int date) {
                // The tapped day becomes a year-month-day Calendar, and the list is rebuilt for
                // it.
                reloadData(DateUtils.getYMDCalendar(year, month, date));
            }
        });
        mDateDialog.setPickOnListener(new DatePickerDialog.OnPickOnListener() {
            @Override
            public void onPickOn(int year, int month, int day) {
                // The month is logged plus one, while the unchanged value goes to the calendar
                // view and to DateUtils.
                CommonLog.e(TAG, "dialog :year:" + year + " month:" + (month + 1) + " day:" + day);
                // Moves the calendar view to the picked day before the list reload, so both show
                // the same date.
                mCalendarView.setCalendarFromLocal(year, month, day);
                reloadData(DateUtils.getYMDCalendar(year, month, day));
            }
        });
        mAddScheduleView.setOnClickListener(this);
        mTodayView.setOnClickListener(this);
        mCurDate.setOnClickListener(this);
    }

    /**
     * Rebuilds the list for one day, history included, ordered first by type ordinal descending
     * and then by ring time ascending. Example: items with type ordinals 2 and 5 put the ordinal 5
     * item first, and two items of one type ringing at 100 and 200 put the 100 item first.
     */
    private void reloadData(Calendar calendar) {
        mCalendarAdapter.setItems(getAlarmInfo(calendar, true,
                new Comparator<AlarmDbInfo>() {
                    @Override
                    public int compare(AlarmDbInfo first, AlarmDbInfo second) {
                        if (second.getType().ordinal() != first.getType().ordinal()) {
                            return (second.getType().ordinal() - first.getType().ordinal() > 0 ?
                                    1 : -1);
                        }
                        // The comparator never returns 0, so the TreeSet treats every alarm as
                        // distinct and drops none, even when type and ring time are equal.
                        return second.getRingTimeStamp() - first.getRingTimeStamp() >= 0 ? -1 : 1;
                    }
                }));
    }

    /**
     * Loads every stored alarm and keeps those that occur on the given day. Schedules are checked
     * by ScheduleRepeatType.existOnDate, and every other type is checked by the time parser chosen
     * for that alarm, which alone receives needIncludeHistory. The TreeSet sorts items as they are
     * added, and the result is copied into a new list in that order. An empty database gives an
     * empty list.
     */
    private List<AlarmDbInfo> getAlarmInfo(Calendar calendar, boolean needIncludeHistory,
            Comparator<AlarmDbInfo> comparator) {
        List<AlarmDbInfo> alarmDbInfos = DbHelper.getInstance().getAllAlarmInfo();
        Set<AlarmDbInfo> result = new TreeSet<>(comparator);
        for (AlarmDbInfo alarmDbInfo : alarmDbInfos) {
            if (alarmDbInfo.getType().equals(AlarmType.SCHEDULE)) {
                if (ScheduleRepeatType.existOnDate(alarmDbInfo, calendar)) {
                    result.add(alarmDbInfo);
                }
            } else {
                if (AlarmTimeParserManager.getTimeParser(alarmDbInfo)
                        .isAlarmOnDate(alarmDbInfo, calendar, needIncludeHistory)) {
                    result.add(alarmDbInfo);
                }
            }
        }
        return new ArrayList<>(result);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Subscribe
    public void onAlarmChanged(AlarmChangeMessage message) {
        // The notification tool and the widget are refreshed even when the view has not been built
        // yet.
        NotifyUtils.showNotifyTool(getActivity());
        WidgetUtils.sendUpdateWidgetBroadcast(getActivity());
        // Still null until onViewCreated has built the recycler and the calendar view.
        if (mCalendarAdapter != null) {
            CommonLog.e("mcc", "alrm chang");
            reloadData(mCalendarView.getCurCalendar());
            // Besides the day list, an alarm change also resets the calendar view's current-month
            // event state.
            mCalendarView.resetCurMonthEvent();
        }
    }

    @Subscribe
    public void onTimeFormatChanged(TimeFormatChangeMessage message) {
        // Only the list is reloaded here; a time-format change leaves the calendar view alone.
        if (mCalendarAdapter != null) {
            CommonLog.e("mcc", "time setting chang");
            reloadData(mCalendarView.getCurCalendar());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_schedule_img:
                Analytics.getEventSender("calendar_add_schedule_btn_click").sendEvent();
                Intent intent = new Intent(view.getContext(), ScheduleManageActivity.class);
                intent.putExtra(ScheduleManageActivity.ALARM_CREATE_SOURCE, "5");
                view.getContext().startActivity(intent);
                break;
            case R.id.tv_cur_date:
                Analytics.getEventSender("calendar_down_dialog_click").sendEvent();
                mDateDialog.showDialog();
                break;
            case R.id.tv_today:
                Analytics.getEventSender("calendar_today_click").sendEvent();
                // This moves only the calendar view; the handler does not call reloadData itself.
                mCalendarView.setToToday();
                break;
        }
    }

    @Override
    protected String getEventName() {
        // Event name that EventFullScreenFragment uses when it reports how long this screen stayed
        // visible.
        return "view_calendar_stay";
    }

}
