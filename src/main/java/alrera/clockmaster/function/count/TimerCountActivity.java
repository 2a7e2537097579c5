/*
 * A countdown timer screen. Three wheel pickers set hours, minutes and seconds, and Start turns
 * them into milliseconds. One second later a Handler message builds a static CountDownTimer, and
 * each of its ticks takes one second off the activity's hour, minute and second fields and redraws
 * the text. Pause, resume, refresh and delete move values between those fields and the counters in
 * TimerCountManeger, then cancel or restart the timer through the same Handler. Each tick saves
 * the remaining milliseconds to the manager, so onCreate can rebuild a count that is still running
 * when the screen is opened again.
 */
package alrera.clockmaster.function.count;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import alrera.clockmaster.R;
import alrera.clockmaster.activity.BaseActivity;
import alrera.clockmaster.utils.TimerCountManeger;
import alrera.clockmaster.view.TimerView;

/**
 * 快速计时器
 */
public class TimerCountActivity extends BaseActivity implements View.OnClickListener {

    private final int FIRST_LOCATION_VIEW_ID = 1;

    private Button startTimerBtn;
    private Button startOrPauseTimerBtn;
    private Button reFreshTimerBtn;
    private Button deleteTimerBtn;

    private LinearLayout timerCountLayout;
    private LinearLayout functionLayout;
    private RelativeLayout startLayout;
    private LinearLayout timerPickerLayout;

    private TimerView mHourTimerView;
    private TimerView mMinuteTimerView;
    private TimerView mSecondTimerView;

    private TextView timerCountTxt;

    /**
     * Milliseconds per hour, minute and second. For example, a pick of 1 h 2 min 3 s becomes
     * 3,600,000 + 120,000 + 3,000 = 3,723,000 ms.
     */
    private final long HOUR_TIME_LONG = 1 * 60 * 60 * 1000;
    private final long MINUTE_TIME_LONG = 1 * 60 * 1000;
    private final long SECOUND_TIME_LONG = 1 * 1000;

    /**
     * Entry counts for the wheels: initPickerData(24) gives "00" to "23", and 60 gives "00" to
     * "59".
     */
    private static final int HOUR_COUNTS = 24;
    private static final int MINUTE_COUNTS = 60;
    private static final int SECOND_COUNTS = 60;

    /**
     * The running time of day. The picker listeners set these fields while idle, reFreshCountTxt
     * lowers them on each tick, and reSetTimerCount rebuilds them from saved milliseconds. They
     * are boxed, and comparisons such as hour == 0 unbox them, so initView sets them to 0 before
     * any listener can run.
     */
    private Integer hour;
    private Integer minute;
    private Integer second;

    /**
     * Public static copy of the picked length, written by startTimerCount.
     */
    public static Integer refreshHour = 0;
    public static Integer refreshMinute = 0;
    public static Integer refreshSecond = 0;

    private static final String REFRESH_HOUR = "refresh_hour";
    private static final String REFRESH_MINUTE = "refresh_minute";
    private static final String REFRESH_SECOND = "refresh_second";

    private static final String ORIGINAL_REFRESH_HOUR = "original_refresh_hour";
    private static final String ORIGINAL_REFRESH_MINUTE = "original_refresh_minute";
    private static final String ORIGINAL_REFRESH_SECOND = "original_refresh_second";

    /**
     * Total length in ms. startCount recomputes it from the manager's counter and sends it to the
     * Handler as the message object.
     */
    private long countTotalTime;

    /**
     * Static, so it is shared by every instance of this screen and can keep ticking after one
     * instance is gone. It is built on START_COUNTING, cancelled on PAUSE_COUNTING and by onCreate
     * before a rebuild, and cancelled and cleared by deleteTimerCount.
     */
    public static CountDownTimer countDownTimer;

    /**
     * Message codes for updateHanler. handleMessage has cases for START_COUNTING and
     * PAUSE_COUNTING, and any other code falls into the empty default.
     */
    private static final int START_COUNTING = 1000;
    private static final int PAUSE_COUNTING = 1001;
    private static final int REFRESH_COUNTING = 1002;
    private static final int DELETE_COUNTING = 1003;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer_count);
        // initView runs after setContentView because it looks views up in that layout.
        initView();
    }

    /**
     * The three wheels are created in code and added to timer_view_layout with equal weight 1.0,
     * so they share its width. After the views and listeners are wired, the block at the end
     * restores a count that is still running.
     */
    private void initView() {

        mHourTimerView = new TimerView(this);
        mMinuteTimerView = new TimerView(this);
        mSecondTimerView = new TimerView(this);

        LinearLayout layout = findViewById(R.id.timer_view_layout);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        layout.addView(mHourTimerView, params);
        layout.addView(mMinuteTimerView, params);
        layout.addView(mSecondTimerView, params);

        startLayout = findViewById(R.id.start_layout);
        functionLayout = findViewById(R.id.function_layout);

        startTimerBtn = findViewById(R.id.start_timer);
        startOrPauseTimerBtn = findViewById(R.id.start_or_pause_timer);
        reFreshTimerBtn = findViewById(R.id.refresh_timer);
        deleteTimerBtn = findViewById(R.id.delete_timer);

        timerCountLayout = findViewById(R.id.timer_count_layout);
        timerCountTxt = findViewById(R.id.timer_count_txt);

        // The layout that holds the wheels doubles as the picker area that is hidden while
        // counting.
        timerPickerLayout = layout;

        mHourTimerView.setDataList(initPickerData(HOUR_COUNTS));
        mMinuteTimerView.setDataList(initPickerData(MINUTE_COUNTS));
        mSecondTimerView.setDataList(initPickerData(SECOND_COUNTS));

        startTimerBtn.setOnClickListener(this);
        startOrPauseTimerBtn.setOnClickListener(this);
        reFreshTimerBtn.setOnClickListener(this);
        deleteTimerBtn.setOnClickListener(this);

        // Starting at zero means a Start press with no wheel selection hits the 00:00:00 check and
        // shows the toast.
        hour = 0;
        minute = 0;
        second = 0;

        setListner();
        Log.d("candy", "====cdt==" + countDownTimer);
        // The timer object is static and can keep running after this activity is gone. When the
        // manager reports an active count, the view is rebuilt from the last remaining time saved
        // by onTick, and the old activity's timer is replaced by one that ticks on this screen.
        if (TimerCountManeger.getTimerCounting()) {
            setTimerCounterViewShow();
            reSetTimerCount(TimerCountManeger.getTimerCountingLong());
            setStartOrPauseTxt();
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // This message has no delay, unlike startCount's 1000 ms, and the new timer runs for
            // the remaining milliseconds saved by the last tick.
            updateHanler.sendMessage(updateHanler.obtainMessage(START_COUNTING, TimerCountManeger.getTimerCountingLong()));
        }
    }

    @Override
    protected void onResume() {
        // The manager's resume and pause flags are set here and in onPause and cleared in
        // reSetTimerCount. In this file they are read only by onPause's log and the tick log.
        TimerCountManeger.setOnResume(true);
        super.onResume();
    }

    @Override
    protected void onPause() {
        Log.d("candy", "====onPause");
        TimerCountManeger.setOnPause(true);
        TimerCountManeger.setOnResume(false);


        super.onPause();
        Log.d("candy", "====onPause==" + TimerCountManeger.getOnPause());
    }

    /**
     * function:取选择数值
     */
    private void setListner() {
        Log.i("candy:", "mHourTimerView===" + mHourTimerView);
        Log.i("candy:", "mMinuteTimerView===" + mMinuteTimerView);
        Log.i("candy:", "mSecondTimerView===" + mSecondTimerView);

        // Each wheel writes its selection into the matching running field, and startTimerCount
        // later reads those fields.
        mHourTimerView.setOnSelectListner(new TimerView.onSelectListener() {
            @Override
            public void onSelect(String text) {

                // Empty text is skipped because Integer.parseInt throws on it. Other entries are
                // the zero-padded labels from initPickerData, which parse back to numbers, e.g.
                // "07" to 7.
                if (!text.equals("")) {
                    hour = Integer.parseInt(text);
                    Log.i("candy:", "hour===" + String.valueOf(hour));
                }

            }
        });
        mMinuteTimerView.setOnSelectListner(new TimerView.onSelectListener() {
            @Override
            public void onSelect(String text) {

                // As with the hour wheel, an empty label is skipped before parsing.
                if (!text.equals("")) {
                    minute = Integer.parseInt(text);
                    Log.i("candy:", "minute===" + String.valueOf(minute));

                }
            }
        });
        mSecondTimerView.setOnSelectListner(new TimerView.onSelectListener() {
            @Override
            public void onSelect(String text) {

                if (!text.equals("")) {
                    second = Integer.parseInt(text);
                    Log.i("candy:", "second===" + String.valueOf(second));

                }
            }
        });
    }

    /**
     * function:加载默认数据
     */
    private List<String> initPickerData(int count) {
        // Single digits get a leading zero, so count 24 yields 24 labels from "00" to "23". A
        // count of 0 or less returns an empty list.
        List<String> mDatas = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            mDatas.add(i < 10 ? "0" + i : i + "");
        }
        return mDatas;
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id to the four buttons, and any other id is ignored.
        switch (v.getId()) {
            case R.id.start_timer:
                startTimerCount();
                break;
            case R.id.start_or_pause_timer:
                startOrPauseTimerCount();
                break;
            case R.id.refresh_timer:
                reFreshTimerCount();
                break;
            case R.id.delete_timer:
                deleteTimerCount();
                break;
        }
    }

    private void startTimerCount() {
        Log.d("candy", "====h=" + hour + "&&m==" + minute + "&&s==" + second);
        // A pick of 00:00:00 is rejected with a toast and nothing changes.
        if (hour == 0 && minute == 0 && second == 0) {
            Toast.makeText(this, "Please chenck", Toast.LENGTH_SHORT).show();
            return;
        }
        timerPickerLayout.setVisibility(View.GONE);
        timerCountLayout.setVisibility(View.VISIBLE);
        timerCountTxt.setVisibility(View.VISIBLE);

        startLayout.setVisibility(View.GONE);
        functionLayout.setVisibility(View.VISIBLE);

        // The picked time is stored twice: as the current counter, which startCount shows and
        // pause overwrites, and as the original length, which reFreshTimerCount restores.
        TimerCountManeger.setTimerCounting(true);
        refreshHour = hour;
        refreshMinute = minute;
        refreshSecond = second;

        // startCount computes this value again from the manager's counter, and its result is the
        // one sent to the timer.
        countTotalTime = hour * HOUR_TIME_LONG + minute * MINUTE_TIME_LONG + second * SECOUND_TIME_LONG;
        TimerCountManeger.setTimerCounterHour(hour);
        TimerCountManeger.setTimerCounterMinute(minute);
        TimerCountManeger.setTimerCounterSecond(second);
        //保存当前倒计时长
        TimerCountManeger.setOriginalTimerCounterHour(hour);
        TimerCountManeger.setOriginalTimerCounterMinute(minute);
        TimerCountManeger.setOriginalTimerCounterSecond(second);
        startCount();
        // The label is set after the counting flag has been raised, so it reads "Pause".
        setStartOrPauseTxt();
    }

    /**
     * The starting text is drawn at once, and START_COUNTING is posted 1000 ms later. A counter of
     * 0, 1, 5 shows "00 : 01 : 05" and sends 65,000 ms. The values come from the manager, not from
     * the fields, so a resume continues from whatever pause stored there.
     */
    private void startCount() {

        int counterHour = TimerCountManeger.getTimerCounterHour();
        int counterMinute = TimerCountManeger.getTimerCounterMinute();
        int counterSecond = TimerCountManeger.getTimerCounterSecond();

        timerCountTxt.setText((counterHour >= 10 ? counterHour + "" : "0" + counterHour) + " : "
                + (counterMinute >= 10 ? counterMinute + "" : "0" + counterMinute) + " : "
                + (counterSecond >= 10 ? counterSecond + "" : "0" + counterSecond));

        countTotalTime = counterHour * HOUR_TIME_LONG + counterMinute * MINUTE_TIME_LONG + counterSecond * SECOUND_TIME_LONG;

        Message msg = new Message();
        msg.what = START_COUNTING;
        msg.obj = countTotalTime;
        updateHanler.sendMessageDelayed(msg, 1000);
    }

    /**
     * The counting flag chooses the branch. A pause copies the running fields, which the ticks
     * have lowered, into the manager's counter. For example, 00 : 01 : 05 paused after five ticks
     * stores 0, 1, 0, and resuming shows 00 : 01 : 00 and counts 60,000 ms.
     */
    private void startOrPauseTimerCount() {

        if (TimerCountManeger.getTimerCounting()) {
            TimerCountManeger.setTimerCounting(false);
            pauseTimerCount();
            TimerCountManeger.setTimerCounterHour(hour);
            TimerCountManeger.setTimerCounterMinute(minute);
            TimerCountManeger.setTimerCounterSecond(second);
        } else {
            TimerCountManeger.setTimerCounting(true);
            setTimerCounterViewShow();
            startCount();
        }
        setStartOrPauseTxt();
    }

    /**
     * The pending START_COUNTING is removed so that a start still inside its one-second delay
     * never builds a timer. The cancel itself is done by the Handler.
     */
    private void pauseTimerCount() {
        TimerCountManeger.setTimerCounting(false);
        updateHanler.removeMessages(START_COUNTING);
        Message msg = new Message();
        msg.what = PAUSE_COUNTING;
        updateHanler.sendMessage(msg);
    }

    /**
     * The label follows the counting flag, so callers change the flag before calling this.
     */
    private void setStartOrPauseTxt() {
        if (TimerCountManeger.getTimerCounting()) {
            startOrPauseTimerBtn.setText("Pause");
        } else {
            startOrPauseTimerBtn.setText("Start");
        }
    }

    private void setTimerCounterViewShow() {
        timerPickerLayout.setVisibility(View.GONE);
        timerCountLayout.setVisibility(View.VISIBLE);
        timerCountTxt.setVisibility(View.VISIBLE);

        startLayout.setVisibility(View.GONE);
        functionLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The count view is hidden, the picker is shown and the function row stays up. pauseTimerCount
     * clears the counting flag, so the button then reads "Start", and pressing it runs
     * startOrPauseTimerCount's resume branch from the original length.
     */
    private void reFreshTimerCount() {
        timerCountLayout.setVisibility(View.GONE);
        timerPickerLayout.setVisibility(View.VISIBLE);
        pauseTimerCount();

        // The count stops and goes back to the saved original length: both the manager's counter,
        // which startCount shows, and the running fields, which each tick decrements.
        hour = TimerCountManeger.getOriginalTimerCounterHour();
        minute = TimerCountManeger.getOriginalTimerCounterMinute();
        second = TimerCountManeger.getOriginalTimerCounterSecond();

        TimerCountManeger.setTimerCounterHour(hour);
        TimerCountManeger.setTimerCounterMinute(minute);
        TimerCountManeger.setTimerCounterSecond(second);
        setStartOrPauseTxt();
    }

    /**
     * Returns the screen to its first state: the picker and the Start row are shown, the counter
     * is zeroed and the counting flag is cleared. onFinish also calls this when the count ends.
     */
    private void deleteTimerCount() {

        timerCountLayout.setVisibility(View.GONE);
        timerPickerLayout.setVisibility(View.VISIBLE);

        functionLayout.setVisibility(View.GONE);
        startLayout.setVisibility(View.VISIBLE);

        TimerCountManeger.setTimerCounterHour(0);
        TimerCountManeger.setTimerCounterMinute(0);
        TimerCountManeger.setTimerCounterSecond(0);
        TimerCountManeger.setTimerCounting(false);
        // Each tick counted the running fields down; they are reloaded from what the wheels show.
        mHourTimerView.performSelect();
        mMinuteTimerView.performSelect();
        mSecondTimerView.performSelect();

        // The timer is static and may outlive the activity that created it, so it is cancelled and
        // cleared here, together with a start still waiting to build it.
        updateHanler.removeMessages(START_COUNTING);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 当倒计时服务中断后再进入时需要重新倒计时
     *
     * @param millisUntilFinished
     */
    private void reSetTimerCount(long millisUntilFinished) {
        // Integer division drops any part of a second. For example, 3,725,400 ms becomes 3725 s.
        int finishedSeconds = (int) (millisUntilFinished / 1000);
        Log.d("candy","====millisUntilFinished== + " + finishedSeconds);
        timerPickerLayout.setVisibility(View.GONE);
        timerCountLayout.setVisibility(View.VISIBLE);

        startLayout.setVisibility(View.GONE);
        functionLayout.setVisibility(View.VISIBLE);

        int computeHour = 0;
        int computeMinute = 0;
        int computeSecond = 0;
        // The branches split the seconds by size. Under 60 only seconds are set, under 3600
        // minutes and seconds, and otherwise all three. For 3725 s: hour 1, minute (3725 - 3600) /
        // 60 = 2, second 3725 - 3600 - 120 = 5, which shows "01 : 02 : 05".
        if (finishedSeconds < 60) {
            computeSecond = finishedSeconds;
        } else if (finishedSeconds >= 60 && finishedSeconds < 3600) {
            computeMinute = finishedSeconds / 60;
            computeSecond = finishedSeconds - computeMinute * 60;
        } else if (finishedSeconds >= 3600) {
            computeHour = finishedSeconds / 3600;
            computeMinute = (finishedSeconds - computeHour * 60 * 60) / 60;
            computeSecond = finishedSeconds - computeHour * 60 * 60 - computeMinute * 60;
        }
        timerCountTxt.setText(
                (computeHour >= 10 ? computeHour + "" : "0" + computeHour) +
                        " : " + (computeMinute >= 10 ? computeMinute + "" : "0" + computeMinute) + " : " +
                        (computeSecond >= 10 ? computeSecond + "" : "0" + computeSecond));

        TimerCountManeger.setOnResume(false);
        TimerCountManeger.setOnPause(false);
        // Loading the fields here lets the next tick go on counting down from the restored time.
        hour = computeHour;
        minute = computeMinute;
        second = computeSecond;
    }

    /**
     * The no-argument Handler is bound to the looper of the thread that creates the activity, so
     * timers are built and cancelled on that thread.
     */
    private Handler updateHanler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case START_COUNTING:
                    // The object is the boxed Long sent by startCount or onCreate, and the cast
                    // unboxes it.
                    long totalTime = (long) msg.obj;
                    Log.d("candy", "countTotalTime===" + totalTime);
                    // The tick interval is 1000 ms. Each tick saves the remaining milliseconds to
                    // the manager, so onCreate can restore them, and takes one second off the
                    // running fields.
                    countDownTimer = new CountDownTimer(totalTime, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            Log.d("candy", "===isOnResume==" + TimerCountManeger.getOnResume() + "&&isOnPause==" + TimerCountManeger.getOnPause() + "&&isFinishing==" + isFinishing());
                            Log.d("candy", "seconds remaining: " + millisUntilFinished / 1000);
                            TimerCountManeger.setTimerCountingLong(millisUntilFinished);
                            reFreshCountTxt();

                        }

                        @Override
                        public void onFinish() {
                            Log.d("candy", "Count Finish!!");
                            // The anonymous timer belongs to the activity that built it. The reset
                            // runs only if that activity is not finishing.
                            TimerCountManeger.setTimerCounting(false);
                            timerCountTxt.setText("00 : 00 : 00");
                            Toast.makeText(TimerCountActivity.this, "Count Finish!!", Toast.LENGTH_LONG).show();
                            if (!isFinishing())
                                deleteTimerCount();
                        }
                    };
                    countDownTimer.start();
                    break;
                case PAUSE_COUNTING:
                    // When no timer has been built yet, there is nothing to cancel.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * function:每次倒计时结束自动刷新时分秒
     */
    private void reFreshCountTxt() {
        Log.d("candy", "===hour==" + hour + "&&minute==" + minute + "&&second==" + second);

        try {
            if (hour == 0) {//hour=0
                if (minute == 0) {//minute=0,hour=0
                    // At 00 : 00 : 00 nothing changes, and onFinish sets the final text.
                    if (second != 0) {//second!=0,minute=0,hour=0
                        second--;
                        if (second < 10) {
                            timerCountTxt.setText("0" + hour + " : " + "0" + minute + " : " + "0" + second);
                        } else {
                            timerCountTxt.setText("0" + hour + " : " + "0" + minute + " : " + second);
                        }
                    }
                } else {//minute!=0,hour=0
                    // A zero second borrows a minute, so 00 : 10 : 00 becomes 00 : 09 : 59.
                    if (second == 0) {//second=0,minute!=0,hour=0
                        second = 59;
                        minute--;
                        if (minute < 10) {
                            timerCountTxt.setText("0" + hour + " : " + "0" + minute + " : " + second);
                        } else {
                            timerCountTxt.setText("0" + hour + " : " + minute + " : " + second);
                        }
                    } else {//second!=0,minute!=0,hour=0
                        // With both minute and second above zero, only the second drops. For
                        // example, 00 : 05 : 10 becomes 00 : 05 : 09.
                        second--;
                        if (second < 10) {
                            if (minute < 10) {
                                timerCountTxt.setText("0" + hour + " : " + "0" + minute + " : " + "0" + second);
                            } else {
                                timerCountTxt.setText("0" + hour + " : " + minute + " : " + "0" + second);
                            }
                        } else {
                            if (minute < 10) {
                                timerCountTxt.setText("0" + hour + " : " + "0" + minute + " : " + second);
                            } else {
                                timerCountTxt.setText("0" + hour + " : " + minute + " : " + second);
                            }
                        }


                    }
                }
            } else {//hour不为0
                // A zero second borrows a minute, and a zero minute borrows an hour, e.g. 01 : 00 :
                // 00 becomes 00 : 59 : 59.
                if (second != 0) {
                    second--;
                } else if (minute != 0) {
                    minute--;
                    second = 59;
                } else {
                    hour--;
                    minute = 59;
                    second = 59;
                }
                timerCountTxt.setText((hour >= 10 ? hour + "" : "0" + hour) + " : "
                        + (minute >= 10 ? minute + "" : "0" + minute) + " : "
                        + (second >= 10 ? second + "" : "0" + second));
            }
        } catch (Exception e) {
            Log.d("candy", "=====e==" + e.toString());
            e.printStackTrace();
        }

    }

}
