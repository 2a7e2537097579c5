/*
 * Keeps home-screen widgets refreshed once a minute while the service runs: creation sends one
 * update broadcast at once, then restartTimer waits for the next whole minute and starts a
 * repeating timer whose every tick sends the same broadcast. The timer and the handler holding its
 * pending start are static, so restartTimer and onDestroy share that state whichever caller or
 * instance runs them.
 */
package alrera.clockmaster.widget;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.Calendar;

import alrera.clockmaster.common.TimeMillions;
import alrera.clockmaster.utils.WidgetUtils;

public class AppWidgetService extends Service {

    private Context mContext;
    private static MinuteCountDownTimer mTimer;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        // 发送一条广播用来更新界面
        WidgetUtils.sendUpdateWidgetBroadcast(mContext);
        restartTimer(mContext);
    }

    @Override
    public void onDestroy() {
        // Also withdraws a start still waiting for the next whole minute.
        sHandler.removeCallbacksAndMessages(null);
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }

    private static class MinuteCountDownTimer extends CountDownTimer {

        private Context mContext;
        public MinuteCountDownTimer(Context context) {
            // Long.MAX_VALUE keeps the countdown from finishing in practice, so onFinish stays
            // empty and only the ticks, every MINUTE_MILLIONS, matter.
            super(Long.MAX_VALUE, TimeMillions.MINUTE_MILLIONS);
            this.mContext = context;
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // 发送一条广播用来更新界面
            WidgetUtils.sendUpdateWidgetBroadcast(mContext);
        }

        @Override
        public void onFinish() {

        }
    }

    public static void restartTimer(final Context context){
        if (null == mTimer) {
            // Only one start waits at a time, so no second timer is built that nothing cancels.
            sHandler.removeCallbacksAndMessages(null);
            // The delay is a minute less the seconds already passed, e.g. at second 45 it is
            // MINUTE_MILLIONS minus 45 times SECOND_MILLIONS, so ticks fall near each minute
            // change; milliseconds are not counted.
            sHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTimer = new MinuteCountDownTimer(context);
                    mTimer.start();
                }
            }, TimeMillions.MINUTE_MILLIONS - Calendar.getInstance().get(Calendar.SECOND) * TimeMillions.SECOND_MILLIONS);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and so restarts the timer.
        return START_STICKY;
    }
}
