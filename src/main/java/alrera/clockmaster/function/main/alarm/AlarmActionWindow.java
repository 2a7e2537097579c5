/*
 * Runs a full-screen popup with two actions: quick-adding a custom alarm through
 * AlarmQuickAddDialog, or opening ClockManageActivity to create a schedule alarm. The constructor
 * inflates the layout at match-parent size, and init stretches it under the status bar and wires
 * the clicks. A quick add builds an AlarmDbInfo and stores it with AlarmInfoManager. It then
 * refreshes the notification and widgets, bumps the create count in CommonConfig, and may post a
 * rate or attention message on EventBus. Every dismiss calls the DismissListener given at
 * construction.
 */
package alrera.clockmaster.function.main.alarm;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.lang.reflect.Field;
import java.util.Calendar;

import alrera.clockmaster.MainActivity;
import alrera.clockmaster.R;
import alrera.clockmaster.common.analytics.Analytics;
import alrera.clockmaster.common.utils.DimensionUtils;
import alrera.clockmaster.config.CommonConfig;
import alrera.clockmaster.database.AlarmInfoManager;
import alrera.clockmaster.database.RepeatType;
import alrera.clockmaster.database.proto.AlarmDbInfo;
import alrera.clockmaster.database.proto.AlarmType;
import alrera.clockmaster.function.alarm.AlarmQuickAddDialog;
import alrera.clockmaster.function.manage.ClockManageActivity;
import alrera.clockmaster.proto.AttentionDialogMessage;
import alrera.clockmaster.proto.RateDialogMessage;
import alrera.clockmaster.proto.Time;
import alrera.clockmaster.utils.DateUtils;
import alrera.clockmaster.utils.DialogShowUtils;
import alrera.clockmaster.utils.DoubleClickUtils;
import alrera.clockmaster.utils.NotifyUtils;
import alrera.clockmaster.utils.WidgetUtils;

import org.greenrobot.eventbus.EventBus;

public class AlarmActionWindow extends PopupWindow implements View.OnClickListener {

    private AlarmQuickAddDialog mAlarmQuickAddDialog;
    /**
     * Called on every dismiss without a null check, so the constructor must receive a listener.
     */
    private DismissListener mListener;

    interface DismissListener {
        void onWindowDismiss();
    }

    public AlarmActionWindow(Context context, DismissListener dismissListener) {
        super(View.inflate(context, R.layout.window_alarm_action, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mListener = dismissListener;
        init();
    }

    private void init() {
        setFullScreen();
        // A tap on the background lands in the default branch of onClick and dismisses the window.
        getContentView().setOnClickListener(this);
        getContentView().findViewById(R.id.close).setOnClickListener(this);
        getContentView().findViewById(R.id.add_alarm_container).setOnClickListener(this);
        getContentView().findViewById(R.id.add_schedule_container).setOnClickListener(this);
        // Focusable lets the popup take input focus, so key events such as back reach it.
        setFocusable(true);
    }

    private void addAlarm() {
        addAlarmDialog();
    }

    private void addAlarmDialog() {
        // When isDoubleClick reports true, nothing is shown and no event is sent.
        if (DoubleClickUtils.isDoubleClick()) {
            return;
        }
        Analytics.getEventSender("clock_quick_add").sendEvent();
        mAlarmQuickAddDialog = new AlarmQuickAddDialog(getContentView().getContext());
        mAlarmQuickAddDialog.setPickOnListener(new AlarmQuickAddDialog.OnTimePickOnListener() {
            @Override
            public void onPickOn(Time createTime, int repeatType, String title) {
                // A blank or null title falls back to the custom_title_new string.
                if (TextUtils.isEmpty(title)) {
                    title = getContentView().getContext().getResources().getString(R.string.custom_title_new);
                }
                AlarmDbInfo dbInfo = addQuickAlarm(createTime, repeatType, title);
                sendQuickAddAlarmInfo(dbInfo);
                NotifyUtils.showNotifyTool(getContentView().getContext());
                WidgetUtils.sendUpdateWidgetBroadcast(getContentView().getContext());
                CommonConfig.getInstance(getContentView().getContext()).setAlarmCreateCount();
                // The rate message wins. The attention message is posted only when no rate message
                // was, so one add posts at most one of the two.
                boolean alarmRate = DialogShowUtils.isAlarmRateDialog();
                if (alarmRate) {
                    EventBus.getDefault().post(new RateDialogMessage(2));
                }
                boolean attention = DialogShowUtils.isAttentionDialog();
                if (attention && !alarmRate) {
                    EventBus.getDefault().post(new AttentionDialogMessage());
                }
            }
        });
        mAlarmQuickAddDialog.show();
    }

    private void sendQuickAddAlarmInfo(AlarmDbInfo dbInfo) {
        Analytics.getEventSender("clock_quick_add_info")
                .addParam("calendar", DateUtils.formatDateForEvent(dbInfo.getRingTimeStamp()))
                .addParam("repeat", RepeatType.getBinaryStringType(dbInfo.getRepeatType()))
                .sendEvent();
    }

    /**
     * Mutates the Time passed in. In 12-hour input (am/pm not -1), hour 12 becomes 0, so 12:15 is
     * passed to getCalendar as hour 0, minute 15 with its am/pm. If DateUtils.isExpired reports
     * the result as expired, getNextDay replaces it before the timestamp is stored.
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

    private void createScheduleAlarm() {
        // Opens the create window of ClockManageActivity for a SCHEDULE alarm.
        getContentView().getContext().startActivity(ClockManageActivity.getCreateWindowIntent(getContentView().getContext(), AlarmType.SCHEDULE, 14));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.add_alarm_container:
                //show ad;
                MainActivity.showAdmobInterstitial();
                addAlarm();
                Analytics.getEventSender("clock_add_alarm_click").sendEvent();
                dismiss();
                break;
            case R.id.add_schedule_container:
                createScheduleAlarm();
                Analytics.getEventSender("clock_add_sehedule_click").sendEvent();
                dismiss();
                break;
            default:
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        // The listener runs after the window is closed. In AlarmFragment it rotates the add button
        // back.
        super.dismiss();
        mListener.onWindowDismiss();
    }

    private void setFullScreen() {
        // From Lollipop on, reflection sets PopupWindow's private mLayoutInScreen flag. The top
        // padding then grows by STATUS_BAR_HEIGHT so the content starts below the status bar. If
        // the field lookup or set throws, the stack trace is printed and no padding is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                mLayoutInScreen.setAccessible(true);
                mLayoutInScreen.set(this, true);
                getContentView().setPadding(
                        getContentView().getPaddingLeft()
                        , getContentView().getPaddingTop() + DimensionUtils.STATUS_BAR_HEIGHT
                        , getContentView().getPaddingRight()
                        , getContentView().getPaddingBottom());
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
