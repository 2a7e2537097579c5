/*
 * Shows in a TextView the time left until the nearest ringing alarm and refreshes it about once a
 * second. resetCountDownInfo caches one alarm from AlarmInfoManager, or null when there is none.
 * The never-ending SecondCountDownTimer recomputes the remaining milliseconds on each tick,
 * renders them, then passes the current wall-clock second to an optional OnTickListener.
 * startCount delays the timer start to the next whole second, stopCount withdraws that pending
 * start and cancels the timer, and rectify restarts the timer at once.
 */
package alrera.clockmaster.function.main.alarm;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import alrera.clockmaster.R;
import alrera.clockmaster.database.AlarmInfoManager;
import alrera.clockmaster.database.proto.AlarmDbInfo;
import alrera.clockmaster.function.alarm.OnTickListener;
import alrera.clockmaster.utils.TimeUtils;

/**
 * 最近闹钟倒计时控制类
 */

public class RecentAlarmCountDownController {

    private TextView mCountdownTv;//显示倒计时的tv
    private AlarmDbInfo mRecentAlarm;
    /**
     * Built with Long.MAX_VALUE as its duration, so it never finishes by itself and only cancel
     * stops it.
     */
    private SecondCountDownTimer mCountTimer = new SecondCountDownTimer();

    /**
     * Posted by startCount and withdrawn by stopCount.
     */
    private final Runnable mStartRunnable = new Runnable() {
        @Override
        public void run() {
            mCountTimer.start();
        }
    };

    //秒表回调接口
    private OnTickListener mOnTickListener;

    public RecentAlarmCountDownController(TextView countdownTv) {
        mCountdownTv = countdownTv;
        resetCountDownInfo();
        // The text shows the no-alarm value even when an alarm was found; the real countdown
        // appears only once the timer ticks.
        invalidateCountDownInfo(-1);
    }

    /**
     * 刷新倒计时时间
     * @param countdown -1为没闹钟
     */
    private void invalidateCountDownInfo(long countdown) {
        mCountdownTv.setText(mCountdownTv.getResources().getString(R.string.next_alarm_countdown_info, TimeUtils.parseCountTime(mCountdownTv.getContext(), countdown)));
    }

    /**
     * 开始倒计时(延迟整秒才开始)
     */
    public void startCount() {
        // Delays the start to the next whole second; at 12:00:00.350 the MILLISECOND field is 350,
        // so the start waits 650 ms.
        mCountdownTv.postDelayed(mStartRunnable, 1000 - Calendar.getInstance().get(Calendar.MILLISECOND));
    }

    /**
     * 停止倒计时
     */
    public void stopCount() {
        // A start still waiting for its whole second is withdrawn too.
        mCountdownTv.removeCallbacks(mStartRunnable);
        mCountTimer.cancel();
    }

    /**
     * 校时，重新开始倒计时
     */
    public void rectify() {
        // Cancelling first makes the timer begin a fresh 1000 ms cycle at once, without the
        // whole-second wait used by startCount.
        mCountTimer.cancel();
        mCountTimer.start();
    }

    /**
     * 查询倒计时内容（最近一条闹钟）
     */
    public void resetCountDownInfo() {
        // The first entry is taken as the alarm to count down to, so the order of this list
        // decides which alarm is shown.
        List<AlarmDbInfo> recentAlarms = AlarmInfoManager.getInstance().getAllRingAlarmInfo(false);
        if (recentAlarms.isEmpty()) {
            mRecentAlarm = null;
        } else {
            mRecentAlarm = recentAlarms.get(0);
        }
    }

    /**
     * 获取倒计时时间
     * 返回-1毫秒为没有闹钟
     *
     * @return 倒计时时间（具体时间均为毫秒）
     */
    private long getCountDownInfo(AlarmDbInfo recentAlarm) {
        //没有最近一条闹钟
        if (recentAlarm == null) {
            return -1;
        }
        //闹钟时间-当前时间
        return recentAlarm.getRecentRingTimestamp() - Calendar.getInstance().getTimeInMillis();
    }

    public void setOnTickListener(OnTickListener listener) {
        mOnTickListener = listener;
    }

    /**
     * 倒计时Timer
     */
    private final class SecondCountDownTimer extends CountDownTimer {

        public SecondCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public SecondCountDownTimer() {
            super(Long.MAX_VALUE, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Reads the cached alarm, which changes only when resetCountDownInfo runs, so a newly
            // added alarm appears only after that call.
            invalidateCountDownInfo(getCountDownInfo(mRecentAlarm));

            if (mOnTickListener != null) {
                // Passes the wall-clock second (0 to 59), not the timer's millisUntilFinished.
                mOnTickListener.onTick(Calendar.getInstance().get(Calendar.SECOND));
            }
        }

        @Override
        public void onFinish() {

        }
    }

}
