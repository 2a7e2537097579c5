/*
 * Runs the alarm tab: a RecyclerView of alarms, a countdown to the nearest alarm, a dial view and
 * an add button that opens AlarmActionWindow. EventBus and a time broadcast receiver are
 * registered in onCreate and released in onDestroy, so they live as long as the fragment, not its
 * view. An AlarmChangeMessage reloads the list, resets the countdown and refreshes the
 * notification and widgets. A TimeFormatChangeMessage redraws the list and tells the dial. Time
 * tick, time set and timezone broadcasts make the countdown and dial call rectify.
 */
package alrera.clockmaster.function.main.alarm;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import alrera.clockmaster.IEventReceiver;
import alrera.clockmaster.R;
import alrera.clockmaster.adapter.CalendarEventsAdapter;
import alrera.clockmaster.common.analytics.Analytics;
import alrera.clockmaster.common.utils.CommonLog;
import alrera.clockmaster.database.AlarmChangeMessage;
import alrera.clockmaster.database.AlarmInfoManager;
import alrera.clockmaster.database.RepeatType;
import alrera.clockmaster.database.proto.AlarmDbInfo;
import alrera.clockmaster.database.proto.AlarmType;
import alrera.clockmaster.function.alarm.AlarmQuickAddDialog;
import alrera.clockmaster.function.alarm.PriorityComparator;
import alrera.clockmaster.function.analytics.SourceEvent;
import alrera.clockmaster.function.main.EventFullScreenFragment;
import alrera.clockmaster.proto.Time;
import alrera.clockmaster.proto.TimeFormatChangeMessage;
import alrera.clockmaster.utils.DateUtils;
import alrera.clockmaster.utils.DoubleClickUtils;
import alrera.clockmaster.utils.NotifyUtils;
import alrera.clockmaster.utils.WidgetUtils;
import alrera.clockmaster.view.AlarmDialView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AlarmFragment extends EventFullScreenFragment implements View.OnClickListener, IEventReceiver {
    private ImageView mAddView;

    private RecyclerView mEventRecycler;
    private CalendarEventsAdapter mCalendarAdapter;
    /**
     * Cast from the context in onAttach, which runs before onCreate, so the receiver registration
     * there already has the activity.
     */
    private Activity mContext;

    private AlarmQuickAddDialog mAlarmQuickAddDialog;
    private TimeBroadcastReceiver mTimeReceiver;
    private RecentAlarmCountDownController mRecentAlarmCountdownController;
    private AlarmDialView mAlarmDialView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Registered on the activity and unregistered through the same mContext in onDestroy.
        registerTimeTickReceiver(mContext);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = (Activity) context;
    }

    private void registerTimeTickReceiver(Context context) {
        // The null check keeps a second call from registering another receiver.
        if (mTimeReceiver == null) {
            mTimeReceiver = new TimeBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            // TIME_TICK arrives once a minute; the other two actions cover manual clock and
            // timezone changes.
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            context.registerReceiver(mTimeReceiver, filter);
        }
    }

    private void unregisterTimeTickReceiver() {
        if (mTimeReceiver != null) {
            mContext.unregisterReceiver(mTimeReceiver);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alarm, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAddView = view.findViewById(R.id.add_alarm);
        mAddView.setOnClickListener(this);
        // A view built again gets a new controller, so the old view's count is stopped first.
        if (mRecentAlarmCountdownController != null) {
            mRecentAlarmCountdownController.stopCount();
        }
        // The TextView is cast from the new layout, so each view gets a controller bound to its
        // own text.
        mRecentAlarmCountdownController = new RecentAlarmCountDownController((TextView) view.findViewById(R.id.recent_alarm_countdown_tv));
        // Counting runs until the next view or onDestroy stops it.
        mRecentAlarmCountdownController.startCount();
        mAlarmDialView = view.findViewById(R.id.alarm_dial_view);
        initRecycler(view);
    }

    private void initRecycler(View view) {
        mEventRecycler = view.findViewById(R.id.event_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mEventRecycler.setLayoutManager(layoutManager);

        mCalendarAdapter = new CalendarEventsAdapter(view.getContext());
        mCalendarAdapter.setCreateSource(SourceEvent.ALARM_ALARM_ITEM_CLICK);

        // Items are read once here and then replaced whenever an AlarmChangeMessage arrives.
        mCalendarAdapter.setItems(getMainAlarmInfo());
        mEventRecycler.setAdapter(mCalendarAdapter);
    }

    private List<AlarmDbInfo> getMainAlarmInfo() {
        // The list is sorted by PriorityComparator.
        return AlarmInfoManager.getInstance().getAllRingAlarmInfo(true, new PriorityComparator());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_alarm:
                if (DoubleClickUtils.isDoubleClick()) {
                    return;
                }
                // Turns the plus icon to 45 degrees while the window is open. The window's dismiss
                // listener runs the reverse turn.
                doNavAnim(true, mAddView);
                Analytics.getEventSender("clock_add_click").sendEvent();
                AlarmActionWindow actionWindow = new AlarmActionWindow(mContext, new AlarmActionWindow.DismissListener() {
                    @Override
                    public void onWindowDismiss() {
                        doNavAnim(false, mAddView);
                    }
                });
                // Shown centered over the activity's decor view, so the match-parent popup covers
                // the screen.
                actionWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;
            default:
                break;
        }
    }

    public void doNavAnim(boolean isOpening, View view) {

        // Opening animates rotation from 0 to 45 degrees and closing from 45 to 0, each over 220
        // ms.
        ObjectAnimator anims = ObjectAnimator.ofFloat(view, "rotation", isOpening ? 0f : 45f, isOpening ? 45f : 0f);
        anims.setDuration(220);
        anims.start();
    }

    /**
     * Same steps as AlarmActionWindow.addQuickAlarm. A 12-hour pick at hour 12 becomes hour 0 on
     * the passed Time, and a time that isExpired reports as expired moves to the next day before
     * saving.
     */
    private AlarmDbInfo addQuickAlarm(Time selectCreateTime, int repeatType, String title) {
        AlarmDbInfo info = new AlarmDbInfo();
        info.setRepeatType(repeatType);
        info.setTitle(title);
        info.setType(AlarmType.CUSTOM);
        info.setSwitchOn(true);
        if (selectCreateTime.getAmPm() != -1 && selectCreateTime.getHour() == 12) {
            selectCreateTime.setHour(0);
        }
        Calendar calendar = DateUtils.getCalendar(selectCreateTime.getAmPm(), selectCreateTime.getHour(), selectCreateTime.getMinute());
        if (DateUtils.isExpired(calendar)) {
            calendar = DateUtils.getNextDay(calendar);
        }
        info.setRingTimeStamp(calendar.getTimeInMillis());
        AlarmInfoManager.getInstance().addAlarmInfo(info);
        return info;
    }

    /**
     * Sends the ring time, formatted for events, and the repeat type as a binary string.
     */
    private void sendQuickAddAlarmInfo(AlarmDbInfo dbInfo) {
        Analytics.getEventSender("clock_quick_add_info")
                .addParam("calendar", DateUtils.formatDateForEvent(dbInfo.getRingTimeStamp()))
                .addParam("repeat", RepeatType.getBinaryStringType(dbInfo.getRepeatType()))
                .sendEvent();
    }

    @Override
    @Subscribe
    public void onAlarmChanged(AlarmChangeMessage message) {
        CommonLog.e("mcc", "alarm change");
        // Notification and widgets are refreshed even when no view exists, since the subscription
        // lasts from onCreate to onDestroy.
        NotifyUtils.showNotifyTool(getActivity());
        WidgetUtils.sendUpdateWidgetBroadcast(getActivity());
        // Both are built in onViewCreated; a new view reads the alarms then.
        if (mCalendarAdapter != null) {
            mCalendarAdapter.setItems(getMainAlarmInfo());
            mRecentAlarmCountdownController.resetCountDownInfo();
        }
    }

    @Subscribe
    public void onTimeFormatChanged(TimeFormatChangeMessage message) {
        // The dial, like the adapter, exists only once onViewCreated has run.
        if (mCalendarAdapter != null) {
            CommonLog.e("mcc", "time setting chang");
            mCalendarAdapter.notifyDataSetChanged();
            // Passes the message's 12-hour flag to the dial.
            mAlarmDialView.notifyHour24Changed(message.isHour12());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the receiver's callbacks into the countdown and dial before the countdown itself
        // is stopped.
        unregisterTimeTickReceiver();
        //stop count
        if (mRecentAlarmCountdownController != null) {
            mRecentAlarmCountdownController.stopCount();
        }
    }

    private class TimeBroadcastReceiver extends BroadcastReceiver {

        /**
         * Runs on every registered time broadcast, so the countdown and dial are corrected at
         * least once a minute and right after any clock or zone change.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            //rectify recent count;
            mRecentAlarmCountdownController.rectify();
            mAlarmDialView.rectify();
        }
    }

    @Override
    protected String getEventName() {
        // Event name this fragment reports through its EventFullScreenFragment base.
        return "view_clock_stay";
    }
}
