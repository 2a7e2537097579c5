/*
 * Shows the full-screen ringing screen for one stored alarm. onCreate looks the alarm up by the id
 * in the launching intent and finishes at once if it is missing. Otherwise refreshData keeps a
 * copy for display and updates or deletes the stored record; then the screen is woken, the clock
 * view is set up, a one-second clock refresh is scheduled and the ringtone starts. The close
 * button just dismisses, while the snooze button writes a new ring delay into the copy and saves
 * it. finish and onStop silence the ringtone, and onDestroy releases the timer, ringtone, wake
 * lock and keyguard lock and clears the alarm-start flag.
 */
package alrera.clockmaster.function.alarm;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import alrera.clockmaster.R;
import alrera.clockmaster.activity.BaseActivity;
import alrera.clockmaster.common.analytics.Analytics;
import alrera.clockmaster.common.utils.CommonLog;
import alrera.clockmaster.config.CommonConfig;
import alrera.clockmaster.database.AlarmInfoManager;
import alrera.clockmaster.database.AlarmTimeParserManager;
import alrera.clockmaster.database.RepeatType;
import alrera.clockmaster.database.proto.AlarmDbInfo;
import alrera.clockmaster.database.proto.AlarmType;
import alrera.clockmaster.function.analytics.event.LocaleMusicEvent;
import alrera.clockmaster.function.analytics.event.ScreenAlarmEvent;
import alrera.clockmaster.utils.DateUtils;
import alrera.clockmaster.utils.LanguageUtils;
import alrera.clockmaster.utils.NotifyUtils;
import alrera.clockmaster.utils.WidgetUtils;

public class AlarmActivity extends BaseActivity implements View.OnClickListener
{

    private static final String TAG = AlarmActivity.class.getSimpleName();
    /**
     * Default snooze length in milliseconds, 5 * 60 * 1000 = 300000, used whenever the alarm's own
     * delay is 0; the toast shows it as 300000 / 1000 / 60 = 5 minutes.
     */
    private static final int ALARM_DELAY = 5 * 60 * 1000; //暂停5分钟

    private TextView mAlarmTimeView;
    private TextView mAlarmApm;
    private TextView mAlarmDescView;
    private TextView mAlarmTipView;

    /**
     * A clone of the loaded record made in refreshData, so the screen keeps the values the alarm
     * had when it fired even after the stored record is changed or deleted.
     */
    private AlarmDbInfo mAlarmInfo;
    private AlarmRingtoneController mRingtoneController;
    private CountDownTimer mCountTimer;
    private PowerManager.WakeLock mWakeLock;
    private KeyguardManager.KeyguardLock mKeyguardLock;

    /**
     * 是否是12小时制
     */
    private boolean isTwelveHours;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Added to the window before super.onCreate and setContentView so the screen can be shown
        // over the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        super.onCreate(savedInstanceState);
        CommonLog.d("AlarmActivity oncreate : " + System.currentTimeMillis() / 1000);
        setContentView(R.layout.activity_alarm);
        // initData has already called finish when it fails. Returning here leaves the ringtone
        // controller, timer, wake lock and keyguard lock null, which is why every later release
        // checks for null.
        if (!initData())
        {
            return;
        }

        wakeScreenOn();

        initView();

        startTimer();

        initAlarm();
    }

    private void initAlarm()
    {
        // setConfig is called before play so the controller has the alarm record and app settings
        // when playback starts.
        mRingtoneController = new AlarmRingtoneController(this);
        CommonConfig commonConfig = new CommonConfig(this);
        mRingtoneController.setConfig(mAlarmInfo, commonConfig);
        mRingtoneController.play();

        // Reports SYSTEM when the alarm has no custom ringtone (null or empty) and LOCALE
        // otherwise.
        Analytics.getEventSender(LocaleMusicEvent.RingSourceEvent.getValue())
                 .addParam(LocaleMusicEvent.RingSourceEvent.SOURCE, TextUtils.isEmpty(mAlarmInfo.getCustomRingtone()) ? LocaleMusicEvent.RingSourceEvent.SYSTEM : LocaleMusicEvent.RingSourceEvent.LOCALE)
                 .sendEvent();
    }

    @Override
    protected void setStatusBarTransparent(Window window) {
        // API 21 and up get a fully transparent status bar that the layout draws under, API 19 and
        // 20 get only a translucent one, and older versions keep the default.
        if (Build.VERSION.SDK_INT >= 21){
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }else if (Build.VERSION.SDK_INT >= 19){
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 打开闹钟，屏幕亮起
     */
    private void wakeScreenOn()
    {
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on. acquire is called without
        // a timeout, so the lock is held until onDestroy releases it.
        mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                                       | PowerManager.ACQUIRE_CAUSES_WAKEUP, "Tag");
        mWakeLock.acquire();
        mKeyguardLock = keyguardManager.newKeyguardLock("");
        // The keyguard stays disabled until onDestroy calls reenableKeyguard.
        mKeyguardLock.disableKeyguard();
    }

    private void refreshData(@NonNull AlarmDbInfo alarm)
    {
        // The clone is taken before any update or delete, so nothing that follows changes the
        // display data.
        mAlarmInfo = alarm.clone();
        // When isRepeat(..., DISPOSAL) is false, the ring delay is reset and the record is kept.
        if (!RepeatType.isRepeat(alarm.getRepeatType(), RepeatType.DISPOSAL))
        {
            alarm.setRingDelay(0);
            AlarmInfoManager.getInstance().updateAlarmInfo(alarm);
        }
        else
        {
            if (alarm.getType() == AlarmType.DRINK || alarm.getType() == AlarmType.MEDICINE)
            {
                // DRINK and MEDICINE records ask their parser for the most recent ring time
                // relative to now. The record is deleted only when DateUtils.isExpired reports
                // that time as expired; otherwise its delay is reset and it is kept.
                if (DateUtils.isExpired(AlarmTimeParserManager.getTimeParser(alarm)
                                                              .getRecentRingTime(alarm, Calendar.getInstance())))
                {
                    AlarmInfoManager.getInstance().deleteAlarmInfo(alarm);
                }
                else
                {
                    alarm.setRingDelay(0);
                    AlarmInfoManager.getInstance().updateAlarmInfo(alarm);
                }
            }
            else
            {
                // Any other type on this branch is deleted at once.
                AlarmInfoManager.getInstance().deleteAlarmInfo(alarm);
            }
        }
    }

    private void initView()
    {
        View closeLayout = findViewById(R.id.close_container);
        closeLayout.setOnClickListener(this);

        View delayLayout = findViewById(R.id.delay_container);
        delayLayout.setOnClickListener(this);
        mAlarmTimeView = findViewById(R.id.alarm_time);
        mAlarmDescView = findViewById(R.id.alarm_desc);
        mAlarmTipView = findViewById(R.id.alarm_tip);
        mAlarmTimeView.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(Calendar.getInstance().getTime()));

        mAlarmApm = findViewById(R.id.alarm_time_apm);
        CommonConfig commonConfig = CommonConfig.getInstance(this);
        isTwelveHours = commonConfig.isTwelveHours();

        invalidateDateInfo(isTwelveHours);
        // For these five types the snooze button is hidden, and clearing ALIGN_PARENT_RIGHT and
        // ALIGN_PARENT_END (a rule value of 0 removes the rule) lets CENTER_HORIZONTAL center the
        // close button. The END rule exists only from API 17, hence the version check.
        if (mAlarmInfo != null && (mAlarmInfo.getType() == AlarmType.MEDICINE
                || mAlarmInfo.getType() == AlarmType.DRINK
                || mAlarmInfo.getType() == AlarmType.RELAXEYES
                || mAlarmInfo.getType() == AlarmType.SEDENTARY
                || mAlarmInfo.getType() == AlarmType.DINING))
        {
            //这些闹钟类型不要推迟功能
            delayLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) closeLayout.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            if (Build.VERSION.SDK_INT >= 17)
            {
                params.addRule(RelativeLayout.ALIGN_PARENT_END, 0);
            }
            closeLayout.setLayoutParams(params);
        }
        setImgDescByAlarmType();
    }

    private void invalidateDateInfo(boolean isTwelveHours)
    {
        Calendar calendar = Calendar.getInstance();

        if (isTwelveHours)
        {
            // Calendar.AM_PM is 0 for AM and 1 for PM and indexes the label array; in 24-hour mode
            // the label is never set.
            mAlarmApm.setText(getResources().getStringArray(R.array.array_ap_pm)[calendar.get(Calendar.AM_PM)]);
        }

        mAlarmTimeView.setText(getTime(calendar, isTwelveHours));
    }

    private String getTime(Calendar calendar, boolean isTwelveHours) {
        if (LanguageUtils.isArab()){
            // Digits are built by hand on this path. HOUR gives 0-11, and its 0 shows as 12 in
            // 12-hour mode, as "hh" does. Example: 9:05 gives "09:05".
            int hour = isTwelveHours ? (calendar.get(Calendar.HOUR) == 0 ? 12 : calendar.get(Calendar.HOUR)) : calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            return (hour < 10? ("0" + hour) : hour) + ":" + (minute < 10? ("0" + minute) : minute);
        }else {
            // Other locales take the 12- or 24-hour pattern from string resources and format it
            // with the default locale.
            SimpleDateFormat format = new SimpleDateFormat(getResources().getString(isTwelveHours? R.string.hour_12_time : R.string.hour_24_time), Locale.getDefault());
            return format.format(calendar.getTime());
        }
    }

    private boolean initData()
    {
        Intent intent = getIntent();
        // A missing extra yields -1, which fails the check below; the database lookup still runs
        // with that id first.
        long alarmId = intent.getLongExtra(AlarmReceiver.EXTRA_ALARM_ID, -1);
        AlarmDbInfo alarmInfo = AlarmInfoManager.getInstance().getAlarmDbInfo(alarmId);
        CommonLog.e(TAG, "alarmId:" + alarmId);
        if (alarmId < 0 || alarmInfo == null)
        {
            finish();
            return false;
        }
        refreshData(alarmInfo);
        return true;
    }

    private void startTimer()
    {
        // Long.MAX_VALUE makes the timer tick every second for as long as the screen is up; onDestroy
        // cancels it.
        mCountTimer = new CountDownTimer(Long.MAX_VALUE, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                invalidateDateInfo(isTwelveHours);
            }

            @Override
            public void onFinish()
            {
            }
        };
        // 需要延迟一段时间
        mAlarmTimeView.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // A screen destroyed within this first second must not start the timer.
                if (!isDestroyed())
                {
                    mCountTimer.start();
                }
            }
        }, 1000 - Calendar.getInstance().get(Calendar.MILLISECOND));
    }

    private void setImgDescByAlarmType()
    {
        // The title and description come from the clone taken in refreshData.
        mAlarmTipView.setText(mAlarmInfo.getTitle());
        mAlarmDescView.setText(mAlarmInfo.getDesc());
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Clears the alarm-start flag in the shared settings whether or not initData succeeded.
        CommonConfig.getInstance(this).setAlarmStart(false);

        if (mCountTimer != null)
        {
            mCountTimer.cancel();
        }

        if (mRingtoneController != null)
        {
            mRingtoneController.destroy();
        }
        if (mWakeLock != null)
        {
            // The lock is nulled after release so this path releases it at most once.
            mWakeLock.release();
            mWakeLock = null;
        }
        if (mKeyguardLock != null)
        {
            mKeyguardLock.reenableKeyguard();
        }

    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Leaving the foreground, for example through the home key, silences the ringtone without
        // finishing the screen.
        if (mRingtoneController != null)
        {
            mRingtoneController.stopPlay();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.close_container:
                Analytics.getEventSender(ScreenAlarmEvent.SCREEN_CLOSE_CLICK).sendEvent();
                // Closing changes no stored data; it only shows the notification tool, asks
                // widgets to refresh and finishes.
                NotifyUtils.showNotifyTool(this);
                WidgetUtils.sendUpdateWidgetBroadcast(this);
                finish();
                break;
            case R.id.delay_container:
                Analytics.getEventSender(ScreenAlarmEvent.SCREEN_SNOOZE_CLICK)
                         .addParam("type", mAlarmInfo.getType().getProcessor().getAlarmEventType())
                         .sendEvent();
                // The new delay is the time since the recent ring timestamp, plus the old delay,
                // plus the snooze length, so repeated snoozes add up. Example: ring timestamp
                // 07:00:00, old delay 0, tap at 07:00:30 and alarm delay 0 give 30000 + 0 + 300000
                // = 330000 ms.
                mAlarmInfo.setRingDelay(Calendar.getInstance().getTimeInMillis() - mAlarmInfo.getRecentRingTimestamp() + mAlarmInfo.getRingDelay()
                                                + (mAlarmInfo.getDelay() == 0 ? ALARM_DELAY : mAlarmInfo.getDelay()));
                // Delays are in milliseconds, so the toast divides by 1000 and by 60 to show
                // minutes.
                Toast.makeText(this, getString(R.string.alarm_snoozing_mins, (mAlarmInfo.getDelay() == 0) ? ALARM_DELAY / 1000 / 60 : mAlarmInfo.getDelay() / 1000 / 60), Toast.LENGTH_SHORT)
                     .show();
                // Repeat type DISPOSAL goes through addAlarmInfo, and every other value through
                // updateAlarmInfo.
                if (mAlarmInfo.getRepeatType() == RepeatType.DISPOSAL)
                {
                    AlarmInfoManager.getInstance().addAlarmInfo(mAlarmInfo);
                }
                else
                {
                    AlarmInfoManager.getInstance().updateAlarmInfo(mAlarmInfo);
                }

                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // Every finish path, including the one taken from initData, stops the ringtone first; the
        // null check covers the case where the controller was never created.
        if (mRingtoneController != null)
        {
            mRingtoneController.stopPlay();
        }
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Returning true consumes the volume keys here so they are not passed on to default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
        {
            CommonLog.d("decrease volume");
            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
        {
            CommonLog.d("increase volume");
            return true;
        }
        else if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            Analytics.getEventSender(ScreenAlarmEvent.SCREEN_PHONE_BACK_CLICK).sendEvent();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key-up events for the volume keys are consumed too, matching onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            CommonLog.d("decrease volume");
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            CommonLog.d("increase volume");
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }
}
