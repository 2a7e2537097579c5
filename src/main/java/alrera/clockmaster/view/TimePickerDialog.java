/*
 * Shows a wheel-based time picker in either 12-hour form (AM/PM, hours 01 to 12, minutes) or
 * 24-hour form (hours 00 to 23, minutes), chosen from CommonConfig. The constructor fills the
 * label lists first, because the wheels are given these lists while initView builds them. It then
 * selects either the time passed to setOriginTime or the current time. The selection listeners of
 * the wheels keep mSelectAmp, mSelectHour and mSelectMinute up to date. showDialog wraps the
 * inflated view in a new AlertDialog. Its confirm view passes those values to the registered
 * listener, using onPickOn or onTwentyFourPickOn depending on the mode.
 */
package alrera.clockmaster.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import alrera.clockmaster.ClockApplication;
import alrera.clockmaster.R;
import alrera.clockmaster.adapter.DateWheelAdapter;
import alrera.clockmaster.common.utils.CommonLog;
import alrera.clockmaster.config.CommonConfig;
import alrera.clockmaster.view.wheelview.util.WheelUtils;
import alrera.clockmaster.view.wheelview.widget.WheelView;

/**
 *  自定义时间选择器
 */
public class TimePickerDialog extends AlertDialog{

    private static final String TAG = "TimePickerDialog";
    /**
     * Read through the application object when the instance is created, so the labels are
     * available before the context-based setup runs.
     */
    private String[] amPm = ClockApplication.mApp.getResources().getStringArray(R.array.array_ap_pm);
    private List<String> hours = new ArrayList<>();// 小时
    private List<String> minutes= new ArrayList<>();// 分钟
    private WheelView mAmPmWheel;
    private WheelView mHourWheel;
    private WheelView mMinuteWheel;

    private AlertDialog.Builder mBuilder;
    private View mView;

    private OnTimePickOnListener mListener;
    private boolean isTwelveHours;//是否12小时制
    private TextView mPositiveView;
    //选中的时间；如果无初始化时间，就用当前系统时间

    private int mSelectAmp,mSelectHour,mSelectMinute;

    /**
     * A value of 0 means no time was set, and setSelection then uses the current system time.
     */
    private long originTime;//需要设置初始时间

    public TimePickerDialog(Context context) {
        super(context);
        isTwelveHours = new CommonConfig(getContext()).isTwelveHours();
        if (isTwelveHours){
            initTwelveTime();
        }else {
            initTwentyFourTime();
        }
        initView();
    }

    private void initTwentyFourTime() {
        for (int i = 0; i<=23; i++) {
            hours.add(i<10?"0"+i:i+"");
        }
        initMinutes();
    }

    private void initTwelveTime() {// 12小时
        for (int i = 1; i<=12;i++){
            hours.add(i<10?"0"+i:i+"");
        }
        initMinutes();
    }

    private void initMinutes() {
        for(int i = 0;i<60;i++){
            minutes.add(i<10?"0"+i:i+"");
        }
    }

    /**
     * Selecting again is needed because the constructor has already placed the wheels on the
     * current time.
     */
    public void setOriginTime(long originTime) {
        this.originTime = originTime;
        setSelection();
    }

    private void initView() {
        mView = View.inflate(getContext(), R.layout.view_timer_picker, null);
        initAmPmView();
        initHourView();
        initMinuteView();
        setSelection();
        mPositiveView = mView.findViewById(R.id.positive_view);

    }

    /**
     * In 12-hour mode, Calendar.HOUR runs 0 to 11, so 0 is shown as 12. The wheel index is hour-1
     * because the list starts at "01". For example, 00:30 gives hour 12 at index 11. In 24-hour
     * mode, the hour equals its index.
     */
    private void setSelection() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(originTime == 0L?System.currentTimeMillis():originTime);
        if(isTwelveHours){//12小时制
            mSelectHour = calendar.get(Calendar.HOUR);
            if(mSelectHour == 0){
                mSelectHour = 12;
            }
            mSelectAmp = calendar.get(Calendar.AM_PM);
            mAmPmWheel.setNoLoopSelection(mSelectAmp);
            mHourWheel.setSelection(mSelectHour - 1);
        }else {//24小时制
            mSelectHour = calendar.get(Calendar.HOUR_OF_DAY);
            mHourWheel.setSelection(mSelectHour);
        }
        mSelectMinute = calendar.get(Calendar.MINUTE);
        CommonLog.e(TAG,"select"+mSelectHour+"  "+mSelectMinute);
        mMinuteWheel.setSelection(mSelectMinute);

    }

    private void initMinuteView() {
        mMinuteWheel = mView.findViewById(R.id.wheel_view_minute);
        mMinuteWheel.setSkin(WheelView.Skin.None);
        mMinuteWheel.setLoop(true);
        mMinuteWheel.setWheelSize(3);
        mMinuteWheel.setStyle(initStyle());
        mMinuteWheel.setWheelData(minutes);
        mMinuteWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                WheelUtils.log("selected:" + position);
                // Positions 0 to 9 hold "00" to "09", so the second character is parsed. For
                // example, position 7 gives "07", then '7', then 7. Later positions parse the item
                // text itself.
                mSelectMinute =  Integer.parseInt(position<10?"" + minutes.get(position).charAt(1)
                        : o.toString());

            }
        });
        mMinuteWheel.setWheelAdapter(new DateWheelAdapter(getContext()));
        mMinuteWheel.setOnWheelItemClickListener(new WheelView.OnWheelItemClickListener() {
            @Override
            public void onItemClick(final int position, long id, Object o) {
                mMinuteWheel.setSelection((int) id);

            }
        });
    }

    private void initHourView() {
        mHourWheel = mView.findViewById(R.id.wheel_view_hour);
        mHourWheel.setWheelSize(3);
        mHourWheel.setWheelData(hours);
        mHourWheel.setSkin(WheelView.Skin.None);
        mHourWheel.setLoop(true);
        mHourWheel.setStyle(initStyle());
        mHourWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                WheelUtils.log("selected:" + position);
                // Positions 0 to 8 hold two-character labels with a leading zero, so the second
                // character is parsed. In 12-hour mode, position 0 ("01") gives 1. In 24-hour
                // mode, position 0 ("00") gives 0. Later positions parse the item text.
                mSelectHour = Integer.parseInt(position<9? "" + hours.get(position).charAt(1): (o.toString()));
            }
        });
        mHourWheel.setWheelAdapter(new DateWheelAdapter(getContext()));
        mHourWheel.setOnWheelItemClickListener(new WheelView.OnWheelItemClickListener() {
            @Override
            public void onItemClick(final int position, long id, Object o) {
                mHourWheel.setSelection((int) id);

            }
        });
    }

    /**
     * The AM/PM wheel is always built and set up, and only hidden in 24-hour mode, because
     * setSelection and showDialog read its fields in 12-hour mode. It does not loop, so its
     * positions stay 0 and 1. These match the Calendar.AM_PM value that setSelection uses.
     */
    private void initAmPmView() {
        mAmPmWheel = mView.findViewById(R.id.wheel_view_ap_pm);
        if(isTwelveHours){
            mAmPmWheel.setVisibility(View.VISIBLE);
        }else {
            mAmPmWheel.setVisibility(View.GONE);
        }
        mAmPmWheel.setSkin(WheelView.Skin.None);
        mAmPmWheel.setLoop(false);
        mAmPmWheel.setWheelData(Arrays.asList(amPm));
        mAmPmWheel.setWheelSize(3);
        mAmPmWheel.setStyle(initStyle());
        mAmPmWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                mSelectAmp = position;
                CommonLog.e(TAG,"pos:"+position+" amp:"+o.toString());
            }
        });
        mAmPmWheel.setOnWheelItemClickListener(new WheelView.OnWheelItemClickListener() {
            @Override
            public void onItemClick(final int position, long id, Object o) {
                // Clicking either entry toggles the selection to the other one, whichever item was
                // tapped.
                if(position == 1){// PM切换为AM
                    mAmPmWheel.setSelection(0);
                }else {// AM切换为PM
                    mAmPmWheel.setSelection(1);
                }
            }
        });
        mAmPmWheel.setWheelAdapter(new DateWheelAdapter(getContext()));
    }

    /**
     * A new style object is built for each wheel, so changing one wheel's style does not affect
     * the others.
     */
    private WheelView.WheelViewStyle initStyle() {
        WheelView.WheelViewStyle wheelViewStyle = new WheelView.WheelViewStyle();
        wheelViewStyle.textAlpha = 0.2f;
        wheelViewStyle.textColor = getContext().getResources().getColor(R.color.dialog_item_name_color);
        wheelViewStyle.textSize = 22;
        return wheelViewStyle;
    }

    /**
     * A view can have only one parent. A view left in a dialog shown earlier is therefore removed
     * from it before being set on a new builder. Each call creates and shows a separate
     * AlertDialog. The click handler closes over that instance, so it dismisses the dialog just
     * shown.
     */
    public void showDialog(){
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null && parent.getChildCount() > 0){//从旧的父布局中移除视图
            parent.removeAllViews();
        }
        mBuilder = new AlertDialog.Builder(getContext());
        mView.invalidate();
        mBuilder.setView(mView);
        final AlertDialog dialog = mBuilder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        mPositiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, the tap is ignored and the dialog stays open.
                if (mListener == null) {
                    return;
                }
                if (isTwelveHours){
                    CommonLog.e(TAG,"12 hours: selectAmp:"+mSelectAmp+", selectHour:"+mSelectHour+", selectMinute:"+mSelectMinute);
                    // The hour passed here is 1 to 12 and the AM/PM value is the wheel position, 0
                    // or 1.
                    mListener.onPickOn(mSelectAmp, mSelectHour, mSelectMinute);
                    if (dialog != null && dialog.isShowing()){
                        dialog.dismiss();
                    }
                }else {
                    CommonLog.e(TAG,"24 hours: selectHour:"+mSelectHour+", selectMinute:"+mSelectMinute);
                    mListener.onTwentyFourPickOn(mSelectHour, mSelectMinute);
                    if (dialog != null && dialog.isShowing()){
                        dialog.dismiss();
                    }
                }

            }
        });
    }

    public void setPickOnListener(OnTimePickOnListener listener) {
        this.mListener = listener;
    }

    /**
     * Only one of the two methods is called per confirmation, chosen by the 12-hour setting read
     * at construction.
     */
    public interface OnTimePickOnListener {
        void onPickOn(int amp, int hour, int minute);//12小时制

        void onTwentyFourPickOn(int hour,int minute);//24小时制
    }
}
