/*
 * Shows a time picker made of an hour wheel, a minute wheel and an AM/PM wheel that is visible
 * only in 12-hour mode, and keeps the picked values in one shared Time object. Construction reads
 * the 12/24-hour setting, fills the hour and minute label lists, then inflates the layout and
 * binds each wheel to its list. A caller then passes a Calendar to setOriginTime, which re-reads
 * the setting, adjusts margins and scrolls the wheels to that time. From then on each wheel's
 * selection listener writes its value into the Time object that getSelectTime returns.
 */
package alrera.clockmaster.view.wheelview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import alrera.clockmaster.ClockApplication;
import alrera.clockmaster.R;
import alrera.clockmaster.adapter.DateWheelAdapter;
import alrera.clockmaster.common.utils.CommonLog;
import alrera.clockmaster.common.utils.DimensionUtils;
import alrera.clockmaster.config.CommonConfig;
import alrera.clockmaster.proto.Time;
import alrera.clockmaster.view.wheelview.util.WheelUtils;
import alrera.clockmaster.view.wheelview.widget.WheelView;

public class TimeWheelsView extends LinearLayout {
    /**
     * Two-digit hour labels, "01" to "12" in 12-hour mode or "00" to "23" in 24-hour mode; the
     * hour wheel is bound to this same list instance.
     */
    private List<String> hours = new ArrayList<>();
    /**
     * Mode as last read from CommonConfig; setOriginTime compares the current setting against it
     * to detect a change.
     */
    private boolean isTwelveHours;
    private WheelView mHourWheel;
    private WheelView mMinuteWheel;
    private WheelView mAmPmWheel;
    /**
     * Labels for the AM/PM wheel; setSelection uses the Calendar.AM_PM value (0 or 1) directly as
     * an index into them.
     */
    private String[] amPm = ClockApplication.mApp.getResources().getStringArray(R.array.array_ap_pm);
    private List<String> minutes = new ArrayList<>();
    private Calendar originTime;
    /**
     * Result object written by setSelection and by all three wheel listeners; in 24-hour mode its
     * AM/PM field holds -1.
     */
    private Time mTimeData;

    public TimeWheelsView(Context context) {
        super(context);
        init(context);
    }

    public TimeWheelsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TimeWheelsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The label lists are filled before the layout is inflated because initView hands them to the
     * wheels.
     */
    private void init(Context context) {
        isTwelveHours = CommonConfig.getInstance(getContext()).isTwelveHours();
        initData();
        initView(context);
    }

    private void initData() {
        if (isTwelveHours) {
            initTwelveTime();
        } else {
            initTwentyFourTime();
        }
    }

    /**
     * Rebuilds the hour labels in place after the 12/24-hour setting changes and starts a fresh
     * Time; AM/PM is set to -1 only for 24-hour mode, while the 12-hour branch leaves it for
     * setSelection to fill.
     */
    private void resetHour(boolean twelveHours) {
        hours.clear();
        mTimeData = new Time();
        if (twelveHours) {
            for (int i = 1; i <= 12; i++) {
                hours.add(i < 10 ? "0" + i : i + "");
            }
        } else {
            for (int i = 0; i <= 23; i++) {
                hours.add(i < 10 ? "0" + i : i + "");
            }
            mTimeData.setAmPm(-1);
        }
    }

    /**
     * No AM/PM wheel is shown in this mode, so the Time starts with AM/PM set to -1.
     */
    private void initTwentyFourTime() {
        for (int i = 0; i <= 23; i++) {
            hours.add(i < 10 ? "0" + i : i + "");
        }
        initMinutes();
        mTimeData = new Time();
        mTimeData.setAmPm(-1);
    }

    /**
     * Labels start at 1, so an hour's list index is the hour minus one, which setSelection relies
     * on.
     */
    private void initTwelveTime() {
        for (int i = 1; i <= 12; i++) {
            hours.add(i < 10 ? "0" + i : i + "");
        }
        initMinutes();
        mTimeData = new Time();
    }

    /**
     * Labels "00" to "59", so a minute's list index equals its value.
     */
    private void initMinutes() {
        for (int i = 0; i < 60; i++) {
            minutes.add(i < 10 ? "0" + i : i + "");
        }
    }

    private void initView(Context context) {
        // The layout must exist before the init methods below, as each finds its wheel by id
        // inside it.
        inflate(context, R.layout.time_wheels, this);
        initAmPmView();
        initHourView();
        initMinuteView();
    }

    /**
     * A null time falls back to the current time in setSelection. The setting is read again
     * because it may have changed after the view was built; only on a change are the hour labels
     * rebuilt and the AM/PM wheel shown or hidden, while margins and selection are applied on
     * every call.
     */
    public void setOriginTime(Calendar time) {
        this.originTime = time;
        boolean twelveHours = CommonConfig.getInstance(getContext()).isTwelveHours();
        if (twelveHours != isTwelveHours) {
            isTwelveHours = twelveHours;
            resetHour(isTwelveHours);
            setAmpViewVisibility();
        }
        resetUIParams();
        setSelection(time);
    }

    /**
     * In 24-hour mode the AM/PM wheel is gone, so the hour wheel gets a 20dp left margin and the
     * minute wheel a 20dp right margin; both are 0 in 12-hour mode.
     */
    private void resetUIParams() {
        LinearLayout.LayoutParams lp = (LayoutParams) mHourWheel.getLayoutParams();
        if (isTwelveHours) {
            lp.leftMargin = DimensionUtils.dpToPx(0);
            mHourWheel.setLayoutParams(lp);
        } else {
            lp.leftMargin = DimensionUtils.dpToPx(20);
            mHourWheel.setLayoutParams(lp);
        }
        LinearLayout.LayoutParams minuteLp = (LayoutParams) mMinuteWheel.getLayoutParams();
        if (isTwelveHours) {
            minuteLp.rightMargin = DimensionUtils.dpToPx(0);
            mMinuteWheel.setLayoutParams(minuteLp);
        } else {
            minuteLp.rightMargin = DimensionUtils.dpToPx(20);
            mMinuteWheel.setLayoutParams(minuteLp);
        }
    }

    private void setAmpViewVisibility() {
        if (isTwelveHours) {
            mAmPmWheel.setVisibility(VISIBLE);
        } else {
            mAmPmWheel.setVisibility(GONE);
        }
    }

    /**
     * Example: 00:15 in 12-hour mode gives HOUR 0, stored as 12 with AM_PM 0, so the hour wheel
     * goes to index 11 and the minute wheel to index 15; 13:05 in 24-hour mode puts the hour wheel
     * at index 13.
     */
    private void setSelection(Calendar time) {
        if (time == null) {
            time = Calendar.getInstance();
        }
        if (isTwelveHours) {
            // Calendar.HOUR runs 0 to 11, with noon and midnight both 0, so 0 is shown as 12.
            int hour = time.get(Calendar.HOUR);
            if (hour == 0) {
                hour = 12;
            }
            mTimeData.setHour(hour);
            mTimeData.setAmPm(time.get(Calendar.AM_PM));
            mAmPmWheel.setNoLoopSelection(mTimeData.getAmPm());
            mHourWheel.setSelection(mTimeData.getHour() - 1);
        } else {
            mTimeData.setHour(time.get(Calendar.HOUR_OF_DAY));
            mHourWheel.setSelection(mTimeData.getHour());
        }
        mTimeData.setMinute(time.get(Calendar.MINUTE));
        CommonLog.e(TAG, mTimeData.toString());
        mMinuteWheel.setSelection(mTimeData.getMinute());
    }

    private void initMinuteView() {
        mMinuteWheel = findViewById(R.id.wheel_view_minute);
        mMinuteWheel.setSkin(WheelView.Skin.None);
        mMinuteWheel.setLoop(true);
        mMinuteWheel.setWheelSize(3);
        mMinuteWheel.setStyle(initStyle());
        mMinuteWheel.setWheelData(minutes);
        mMinuteWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<Object>() {
            @Override
            public void onItemSelected(int position, Object o) {
                WheelUtils.log("selected:" + position);
                int minute;
                // Positions 0 to 9 have a leading zero, so only the second character is parsed,
                // e.g. "07" gives 7; from 10 on the selected item's text is parsed whole.
                if (position < 10) {
                    minute = Integer.parseInt(minutes.get(position).charAt(1) + "");
                } else {
                    minute = Integer.parseInt(o.toString());
                }
                mTimeData.setMinute(minute);
            }
        });
        mMinuteWheel.setOnWheelItemClickListener(new WheelView.OnWheelItemClickListener() {
            @Override
            public void onItemClick(int position, long id, Object item) {
                // A tap scrolls the wheel to the tapped row by its id.
                mMinuteWheel.setSelection((int) id);
            }
        });
        mMinuteWheel.setWheelAdapter(new DateWheelAdapter(getContext()));
    }

    private void initHourView() {
        mHourWheel = findViewById(R.id.wheel_view_hour);
        mHourWheel.setWheelSize(3);
        mHourWheel.setWheelData(hours);

        mHourWheel.setSkin(WheelView.Skin.None);
        mHourWheel.setLoop(true);
        mHourWheel.setStyle(initStyle());
        mHourWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<Object>() {
            @Override
            public void onItemSelected(int position, Object o) {
                WheelUtils.log("selected:" + position);
                int hour = 0;
                // In 12-hour mode position 8 is "09", parsed from its second character as 9, and
                // position 9 is "10"; in 24-hour mode "09" sits at position 9 and parses whole to
                // the same 9.
                if (position < 9) {
                    hour = Integer.parseInt(hours.get(position).charAt(1) + "");
                } else {
                    hour = Integer.parseInt(o.toString());
                }
                mTimeData.setHour(hour);
            }
        });
        mHourWheel.setOnWheelItemClickListener(new WheelView.OnWheelItemClickListener() {
            @Override
            public void onItemClick(int position, long id, Object item) {
                mHourWheel.setSelection((int) id);
            }
        });
        mHourWheel.setWheelAdapter(new DateWheelAdapter(getContext()));
    }

    private void initAmPmView() {
        mAmPmWheel = findViewById(R.id.wheel_view_ap_pm);
        setAmpViewVisibility();
        mAmPmWheel.setSkin(WheelView.Skin.None);
        // No looping, so the two AM/PM rows keep a fixed order matching the Calendar.AM_PM values.
        mAmPmWheel.setLoop(false);
        mAmPmWheel.setWheelData(Arrays.asList(amPm));
        mAmPmWheel.setWheelSize(3);
        mAmPmWheel.setStyle(initStyle());
        mAmPmWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<Object>() {
            @Override
            public void onItemSelected(int position, Object o) {
                // The row index is stored as the AM/PM value, the same 0/1 convention setSelection
                // reads from Calendar.
                mTimeData.setAmPm(position);
                CommonLog.e(TAG, "pos:" + position + " amp:" + o.toString());
            }
        });
        mAmPmWheel.setOnWheelItemClickListener(new WheelView.OnWheelItemClickListener() {
            @Override
            public void onItemClick(int position, long id, Object item) {
                //使得用户无法移动选定条，点击AM PM选项，通过selector变化实现选择
                if (position == 1) {
                    // Tapping either row selects the other one, so each tap flips between AM and
                    // PM.
                    mAmPmWheel.setSelection(0);
                } else {
                    mAmPmWheel.setSelection(1);
                }
            }
        });
        mAmPmWheel.setWheelAdapter(new DateWheelAdapter(getContext()));
    }

    /**
     * Each call builds a fresh style with text size 24 and the dialog item colour, one per wheel.
     */
    private WheelView.WheelViewStyle initStyle() {
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.textAlpha = 0.2f;

        style.textColor = getContext().getResources().getColor(R.color.dialog_item_name_color);
        style.textSize = 24;
        return style;
    }

    /**
     * Returns the live shared object, so later scrolling keeps changing what the caller holds.
     */
    public Time getSelectTime() {
        return mTimeData;
    }

    private static final String TAG = "TimeWheelsView";
}
