/*
 * Lets the user quickly set up an alarm by choosing a time, repeat days and a title, and hands all
 * three to an OnTimePickOnListener on confirm. The view is built once in the constructor. Each
 * time the dialog opens, show resets the time wheel to the current time and the title to a default
 * text. A touch flag and the text watcher together decide when the clear-title button is visible.
 */
package alrera.clockmaster.function.alarm;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;

import alrera.clockmaster.MainActivity;
import alrera.clockmaster.R;
import alrera.clockmaster.common.analytics.Analytics;
import alrera.clockmaster.database.RepeatType;
import alrera.clockmaster.function.analytics.EventName;
import alrera.clockmaster.proto.Time;
import alrera.clockmaster.view.WeekDaySelectView;
import alrera.clockmaster.view.wheelview.TimeWheelsView;

public class AlarmQuickAddDialog extends AlertDialog implements View.OnClickListener, TextWatcher, View.OnTouchListener
{
    private TimeWheelsView mTimeWheelsView;
    private WeekDaySelectView mRepeatView;
    private TextView confirm;
    private TextView cancel;
    private EditText mEditText;
    private ImageView mEditDelete;
    /**
     * Becomes true on the first touch of the title field and is never reset. Before that touch,
     * any text change, such as the preset title set in show, keeps the clear button hidden.
     */
    private boolean isEditClick = false;

    private OnTimePickOnListener mListener;


    public AlarmQuickAddDialog(@NonNull Context context)
    {
        super(context);
        View view = init(context);
        setView(view);

        this.setCanceledOnTouchOutside(true);//点击空白处取消
    }
    private View init(Context context)
    {
        View view = View.inflate(context , R.layout.dialog_quick_add_alarm ,null);
        mTimeWheelsView = view.findViewById(R.id.time_wheel);
        mRepeatView = view.findViewById(R.id.week_day_repeat_select_view);

        // The repeat selector starts from the default repeat value of a fresh RepeatType.
        mRepeatView.setOriginRepeatType(RepeatType.create().getRepeatType());
        confirm = view.findViewById(R.id.confirm);
        cancel = view.findViewById(R.id.cancel);
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);

        mEditText = view.findViewById(R.id.title);
        mEditText.setPaintFlags(mEditText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mEditText.addTextChangedListener(AlarmQuickAddDialog.this);
        mEditText.setOnTouchListener(AlarmQuickAddDialog.this);


        mEditDelete = view.findViewById(R.id.edit_delete);
        mEditDelete.setOnClickListener(this);
        return view;
    }

    public void setPickOnListener(OnTimePickOnListener l)
    {
        this.mListener = l;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.confirm:
                // Sets MainActivity's static flag and posts its runnable on its shared handler
                // after 3000 ms, before the listener runs.
                MainActivity.fbshow = true;
                MainActivity.fbShowHandler.postDelayed(MainActivity.fbShowRunnable, 3000);
                Analytics.getEventSender(EventName.CLOCK_QUICK_ADD_CONFIRM_CLICK).sendEvent();
                // Without a listener the choice is discarded, but the dialog still closes; the
                // title is passed as typed and may be empty.
                if (mListener != null)
                {
                    mListener.onPickOn(mTimeWheelsView.getSelectTime(), mRepeatView.getRepeatType(),mEditText.getText().toString());
                }
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                Analytics.getEventSender(EventName.CLOCK_QUICK_ADD_CANCEL_CLICK).sendEvent();
                break;
            case R.id.edit_delete:
                // setText fires onTextChanged, and the explicit GONE afterwards hides the button
                // whatever isEditClick holds.
                mEditText.setText("");
                mEditDelete.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // The button shows only after a touch and only while the text is non-empty.
        if(isEditClick){
            mEditDelete.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(mEditText.getText().toString()))
            {
                mEditDelete.setVisibility(View.GONE);
            }
        }else{
            mEditDelete.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s)
    {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if (v.getId() == R.id.title)
        {
            isEditClick = true;
            mEditDelete.setVisibility(View.VISIBLE);
        }
        // Returning false lets the EditText still handle the touch for focus and cursor placement.
        return false;
    }

    @Override
    public void show()
    {
        // Runs on every show, so reopening discards the previous time and title; the cursor is
        // placed after the preset text.
        mTimeWheelsView.setOriginTime(Calendar.getInstance());
        mEditText.setText(getContext().getResources().getString(R.string.custom_title_new));
        mEditText.setSelection(mEditText.getText().length());
        super.show();
    }

    public interface OnTimePickOnListener
    {
        /**
         * Receives the picked time, the repeat value from WeekDaySelectView and the title text.
         */
        void onPickOn(Time time, int repeatType, String cusTomTittle);
    }
}
