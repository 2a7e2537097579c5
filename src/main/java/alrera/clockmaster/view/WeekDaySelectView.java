/*
 * Shows seven day toggles, Sunday first, and keeps their combined repeat value in a RepeatType. A
 * tap builds the value the toggle would produce on a separate RepeatType and offers it to the
 * listener. Only if it is accepted, or if there is no listener, is it applied to the stored value
 * and the tapped view's selected state flipped. setOriginRepeatType loads a value without asking
 * the listener, and getRepeatType reads the current one.
 */
package alrera.clockmaster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import alrera.clockmaster.R;
import alrera.clockmaster.database.RepeatType;

public class WeekDaySelectView extends LinearLayout implements View.OnClickListener {

    // 记录重复设置的类型
    private RepeatType mRepeatType;

    /**
     * Day views in index order, 0 for Sunday to 6 for Saturday; refreshUIState maps index i to day
     * number i + 1.
     */
    private List<TextView> mRepeatViewList;

    public WeekDaySelectView(Context context) {
        super(context);
        init(context);
    }

    public WeekDaySelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WeekDaySelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Replaces the stored value and syncs every toggle to it; the listener is not consulted here.
     */
    public void setOriginRepeatType(int originRepeatType) {
        mRepeatType.setRepeatType(originRepeatType);
        refreshUIState(originRepeatType);
    }

    private void init(Context context){
        mRepeatType = RepeatType.create();
        LayoutInflater.from(context).inflate(R.layout.view_weekday_select, this, true);
        mRepeatViewList = new ArrayList<>();
        mRepeatViewList.add(findViewById(R.id.sunday));
        mRepeatViewList.add(findViewById(R.id.monday));
        mRepeatViewList.add(findViewById(R.id.tuesday));
        mRepeatViewList.add(findViewById(R.id.wednesday));
        mRepeatViewList.add(findViewById(R.id.thursday));
        mRepeatViewList.add(findViewById(R.id.friday));
        mRepeatViewList.add(findViewById(R.id.saturday));

        // Labels come from the string array by the same index, so the array's order has to match
        // the list's Sunday-first order.
        for (int i = 0; i < mRepeatViewList.size(); i++) {
            TextView textView = mRepeatViewList.get(i);
            textView.setOnClickListener(this);
            // 更改显示信息
            textView.setText(getResources().getStringArray(R.array.array_week_of_day)[i]);
        }
    }

    private void refreshUIState(int originRepeatType){
        for (int i = 0; i < mRepeatViewList.size(); i++) {
            TextView textView = mRepeatViewList.get(i);
            textView.setSelected(RepeatType.isRepeat(originRepeatType, i + 1));
        }
    }


    @Override
    public void onClick(View v) {
        // 星期序号：周日为 1，周六为 7
        int checkRepeat = 0;
        // Only the seven day views register this listener, so one of the cases always matches.
        switch (v.getId()){
            case R.id.sunday:
                checkRepeat = RepeatType.SUNDAY;
                break;
            case R.id.monday:
                checkRepeat = RepeatType.MONDAY;
                break;
            case R.id.tuesday:
                checkRepeat = RepeatType.TUESDAY;
                break;
            case R.id.wednesday:
                checkRepeat = RepeatType.WEDNESDAY;
                break;
            case R.id.thursday:
                checkRepeat = RepeatType.THURSDAY;
                break;
            case R.id.friday:
                checkRepeat = RepeatType.FRIDAY;
                break;
            case R.id.saturday:
                checkRepeat = RepeatType.SATURDAY;
                break;
        }

        // The candidate is built on a fresh RepeatType copied from the stored value, so a refusal
        // by the listener leaves both mRepeatType and the view as they were.
        if(v.isSelected()){
            // repeat值
            int newRepeatType = RepeatType.create()
                    .setRepeatType(mRepeatType.getRepeatType())
                    .removeRepeatType(checkRepeat).getRepeatType();

            if(handleCheck(newRepeatType)){
                mRepeatType.removeRepeatType(checkRepeat);
                // The view flips only after the stored value has changed, which keeps the two in
                // step.
                v.setSelected(!v.isSelected());
            }

        }else {

            int newRepeatType = RepeatType.create()
                    .setRepeatType(mRepeatType.getRepeatType())
                    .addRepeatType(checkRepeat).getRepeatType();

            if (handleCheck(newRepeatType)){
                mRepeatType.addRepeatType(checkRepeat);
                // 判断重复类型
                int repeatType = mRepeatType.getRepeatType();
                RepeatType.isRepeatEveryday(repeatType);
                v.setSelected(!v.isSelected());
            }
        }
    }

    /**
     * 操作回调
     */
    private OnSelectChangeListener mChangeListener;

    /**
     * Returning false vetoes the tap; the value passed is the one the tap would produce.
     */
    public interface OnSelectChangeListener{
        boolean onSelect(int repeatType);
    }

    /**
     * Returns the listener's verdict on the candidate value; without a listener every change is
     * accepted.
     */
    private boolean handleCheck(int newRepeatType) {
        boolean accepted = true;
        if(mChangeListener != null){
            accepted = mChangeListener.onSelect(newRepeatType);
        }
        return accepted;
    }

    private void selectAllRepeatType(boolean isSelect){
        for (View view : mRepeatViewList) {
            view.setSelected(isSelect);
            if(isSelect){
                mRepeatType.setRepeatEveryday();
            }else{
                mRepeatType.setRepeatType(RepeatType.DISPOSAL);
            }
        }
    }

    public int getRepeatType() {
        return mRepeatType.getRepeatType();
    }

    /**
     * Passing null removes the veto, so every later tap is accepted.
     */
    public void setSelectListener(OnSelectChangeListener changeListener) {
        this.mChangeListener = changeListener;
    }
}
