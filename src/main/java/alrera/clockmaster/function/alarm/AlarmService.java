/*
 * A long-lived service that keeps at most one system alarm scheduled: the first ringing alarm
 * under PriorityComparator. On create it registers on EventBus, schedules that alarm and starts a
 * daily analytics check that reposts itself every twelve hours. Each AlarmChangeMessage cancels
 * the previously scheduled alarm and schedules the new first one. onDestroy unregisters and clears
 * the pending handler tasks. start launches the service; if startService throws, it cancels all of
 * the app's JobScheduler jobs on Lollipop and later.
 */
package alrera.clockmaster.function.alarm;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import java.util.Calendar;
import java.util.List;

import alrera.clockmaster.IEventReceiver;
import alrera.clockmaster.common.analytics.Analytics;
import alrera.clockmaster.common.utils.CommonLog;
import alrera.clockmaster.config.CommonConfig;
import alrera.clockmaster.database.AlarmChangeMessage;
import alrera.clockmaster.database.AlarmInfoManager;
import alrera.clockmaster.database.proto.AlarmDbInfo;
import alrera.clockmaster.function.alive.BaseAlarmService;
import alrera.clockmaster.function.analytics.EventName;
import alrera.clockmaster.utils.DateUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AlarmService extends BaseAlarmService implements IEventReceiver {

    /**
     * The alarm last handed to ClockAlarmManager, kept so its pending intent can be cancelled when
     * alarms change.
     */
    private AlarmDbInfo mRecentAlarm;

    private ClockAlarmManager mAlarmManager;

    private Handler mHandler=new Handler();

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        mAlarmManager=new ClockAlarmManager(this);
        // Uses mAlarmManager, so this call must follow its creation.
        setNewLastAlarm();
        checkAndSendDailyEvent(this);
    }

    private void checkAndSendDailyEvent(Context context){
        CommonConfig commonConfig=new CommonConfig(context);
        long lastEventTime=commonConfig.getLastDailyEventTime();
        Calendar calendar=Calendar.getInstance();
        DateUtils.weeDay(calendar);
        // The event is sent at most once per period starting at the time DateUtils.weeDay sets;
        // the recheck is posted whether or not it was sent.
        if (lastEventTime<calendar.getTimeInMillis()){
            sendDailyEvent();
            commonConfig.setLastDailyEventTime(calendar.getTimeInMillis());
        }
        // check again in twelve hours
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The runnable calls itself again, so the check repeats in a chain until onDestroy
                // removes it.
                checkAndSendDailyEvent(getApplicationContext());
            }
        }, 43200000L);
    }

    private void sendDailyEvent(){
        Analytics.getEventSender(EventName.CLOCK_BACKGROUND_ACTIVE_COUNT).sendEvent();
    }

    @Override @Subscribe
    public void onAlarmChanged(AlarmChangeMessage changeMessage) {
        // Cancel before rescheduling: the new first alarm may have another id, and its pending
        // intent would not replace the old one.
        cancelLastAlarm();
        setNewLastAlarm();
        if (changeMessage.getAlarmDbInfo()!=null){
            CommonLog.e("ClockAlarmService","onAlarmChanged "+changeMessage.getAlarmDbInfo().getRingTimeStamp()+"   type : "+changeMessage.getType().name());
        }else{
            CommonLog.e("ClockAlarmService","onAlarmChanged "+changeMessage.getType().name());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CommonLog.e("AlarmService","onStartCommand");
        // START_STICKY asks the system to recreate the service after it is killed, which reruns
        // onCreate and reschedules the alarm.
        return START_STICKY;
    }

    private void cancelLastAlarm(){
        if (mRecentAlarm!=null){
            mAlarmManager.cancelAlarm(mRecentAlarm.getId());
        }
    }

    private void setNewLastAlarm(){
        // PriorityComparator orders by recent ring timestamp plus getBefore(), then by priority,
        // ring timestamp and id. The first entry is the one scheduled.
        List<AlarmDbInfo> list=AlarmInfoManager.getInstance().getAllRingAlarmInfo(false, new PriorityComparator());
        if (!list.isEmpty()){
            mRecentAlarm=list.get(0);
            CommonLog.e("ClockAlarmService","set alarm : "+ DateUtils.formatDate(DateUtils.getCalendar(mRecentAlarm.getRecentRingTimestamp())) + "    repeate : "+Integer.toBinaryString(mRecentAlarm.getRepeatType()));
            mAlarmManager.setAlarm(mRecentAlarm);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removes the twelve-hour recheck chain so it cannot run after the service is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    public static void start(Context context) {
        try {
            Intent intent = new Intent(context.getApplicationContext(), AlarmService.class);
            context.startService(intent);
        } catch (Exception e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // JobScheduler exists from Lollipop on, which is why this branch checks the SDK
                // version.
                JobScheduler jobScheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
                if (jobScheduler!= null) {
                    jobScheduler.cancelAll();
                }
            }
        }
    }
}
