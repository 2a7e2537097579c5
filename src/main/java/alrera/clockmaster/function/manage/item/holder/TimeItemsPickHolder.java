/*
 * Edits an alarm's list of daily ring times, each held as seconds after midnight (hour × 3600 +
 * minute × 60). The root LinearLayout holds one row per time followed by the add button as its
 * last child. Binding rebuilds the rows from getRingTimes(), and the add dialog, each row's edit
 * dialog and the close buttons change that list and the rows together. A time already in the list
 * is refused with a toast, and the add button hides once MAX_TIME_COUNT rows exist.
 */
package alrera.clockmaster.function.manage.item.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import alrera.clockmaster.R;
import alrera.clockmaster.config.CommonConfig;
import alrera.clockmaster.database.proto.AlarmDbInfo;
import alrera.clockmaster.view.RingTimesSubItem;
import alrera.clockmaster.view.TimePickerDialog;

public class TimeItemsPickHolder extends BaseViewHolder implements View.OnClickListener {

    private static final int MAX_TIME_COUNT = 30;
    private LinearLayout mRootView;
    private View mAddBtn;
    /**
     * Read from CommonConfig on each bind; rows added or edited afterwards are formatted with this
     * value.
     */
    private boolean twelveHours;
    /**
     * One dialog reused for every add; editing a row builds a fresh dialog per tap.
     */
    private TimePickerDialog timePickerDialog;

    public TimeItemsPickHolder(ViewGroup parent) {
        super(parent, R.layout.item_clock_times);
        mRootView = (LinearLayout) itemView;
    }

    @Override
    public void initView(View itemView) {
        mAddBtn = itemView.findViewById(R.id.add_alarm);
        mAddBtn.setOnClickListener(this);
        timePickerDialog = new TimePickerDialog(itemView.getContext());
        timePickerDialog.setPickOnListener(new TimePickerDialog.OnTimePickOnListener() {
            @Override
            public void onPickOn(int amPm, int hourOfDay, int minute) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.AM_PM, amPm);
                // Calendar.HOUR runs 0–11, so 12 is set as 0 and AM_PM decides: PM 12:30 gives
                // HOUR_OF_DAY 12 and 45000 seconds, AM 12:30 gives 0 and 1800.
                calendar.set(Calendar.HOUR, hourOfDay == 12 ? 0 : hourOfDay);
                calendar.set(Calendar.MINUTE, minute);

                int ringTime = calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60;

                addTimeData(ringTime);
            }

            @Override
            public void onTwentyFourPickOn(int hourOfDay, int minute) {
                int ringTime = hourOfDay * 3600 + minute * 60;

                addTimeData(ringTime);
            }
        });

    }

    /**
     * Appends to the record's list and to the rows only when the value is new, so the same second
     * is not stored twice.
     */
    private void addTimeData(int ringTime) {
        List<Integer> times = getData().getRingTimes();

        if (times.contains(ringTime)) {
            tipExist();
        } else {
            times.add(ringTime);
            addTimeItemView(ringTime);
        }
    }

    private void tipExist() {
        Toast.makeText(getContext(), R.string.time_exist, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBind(AlarmDbInfo model) {
        super.onBind(model);
        CommonConfig commonConfig = new CommonConfig(getContext());
        twelveHours = commonConfig.isTwelveHours();
        initTimeItems();
    }

    private void initTimeItems() {
        // Rows of an earlier bind go first; only the add button stays.
        mRootView.removeViews(0, mRootView.getChildCount() - 1);
        for (Integer timeItem : getData().getRingTimes()) {
            addTimeItemView(timeItem);
        }
    }

    private void addTimeItemView(int ringTime) {
        RingTimesSubItem subItemView = new RingTimesSubItem(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getContext().getResources().getDimensionPixelSize(R.dimen.ring_item_height));
        subItemView.setLayoutParams(lp);
        subItemView.setText(getTime(ringTime, twelveHours));
        subItemView.setTag(ringTime);
        subItemView.setCloseOnclickListener(new OnItemCloseClickListener());
        subItemView.setTextClickListener(new OnTextClickListener());
        // Close icons follow the row count so a lone row cannot be removed: the first row is added
        // with its icon hidden, and adding the second (two children, one row plus the button)
        // turns the first row's icon back on.
        if (mRootView.getChildCount() == 1) {
            subItemView.showCloseIcon(false);
        }
        if (mRootView.getChildCount() == 2) {
            RingTimesSubItem firstChild = (RingTimesSubItem) mRootView.getChildAt(0);
            firstChild.showCloseIcon(true);
        }
        // Inserting at childCount - 1 keeps the add button last.
        mRootView.addView(subItemView, mRootView.getChildCount() - 1);
        checkAddBtnShow();
    }

    // The last child is the add button, so the list is full at MAX_TIME_COUNT + 1 children
    private void checkAddBtnShow() {
        mAddBtn.setVisibility(mRootView.getChildCount() == MAX_TIME_COUNT + 1 ? View.GONE : View.VISIBLE);
    }

    class OnTextClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            final RingTimesSubItem subItemView = (RingTimesSubItem) v;
            // The tag holds the row's seconds value, which editTimeData later compares and
            // replaces.
            int rowTime = (int) subItemView.getTag();
            TimePickerDialog timePickerDialog = new TimePickerDialog(itemView.getContext());
            timePickerDialog.setPickOnListener(new TimePickerDialog.OnTimePickOnListener() {
                @Override
                public void onPickOn(int amPm, int hourOfDay, int minute) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.AM_PM, amPm);
                    calendar.set(Calendar.HOUR, hourOfDay == 12 ? 0 : hourOfDay);
                    calendar.set(Calendar.MINUTE, minute);

                    int ringTime = calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60;
                    
                    editTimeData(subItemView, ringTime);                    
                }

                @Override
                public void onTwentyFourPickOn(int hourOfDay, int minute) {
                    int ringTime = hourOfDay * 3600 + minute * 60;

                    editTimeData(subItemView, ringTime);
                }
            });
            // The dialog's origin is the record's ring timestamp plus the row's seconds as
            // milliseconds; a row of 25500 seconds adds 25,500,000 ms.
            timePickerDialog.setOriginTime(getData().getRingTimeStamp() + rowTime * 1000L);
            timePickerDialog.showDialog();
        }
    }

    class OnItemCloseClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            //remove this item
            mRootView.removeView(v);
            
            checkAddBtnShow();

            // getTag() returns an Object, so this calls List.remove(Object) and drops the entry
            // equal to that Integer rather than the one at that index.
            getData().getRingTimes().remove(v.getTag());
            // Back to a single row: hide its close icon again, the reverse of the rule in
            // addTimeItemView.
            if (mRootView.getChildCount() == 2) {
                RingTimesSubItem firstChild = (RingTimesSubItem) mRootView.getChildAt(0);
                firstChild.showCloseIcon(false);
            }
        }
    }

    private String getTime(int ringTime, boolean twelveHours) {
        // Splits the seconds into hour and minute, e.g. 45000 gives 12 and (45000 − 43200) / 60 =
        // 30, then formats them on today's calendar with the 12- or 24-hour pattern from
        // resources.
        int hour = ringTime / 3600;
        int minutes = (ringTime - hour * 3600) / 60;
        Calendar c = Calendar.getInstance();
        c.set(Calendar.MINUTE, minutes);
        c.set(Calendar.HOUR_OF_DAY, hour);
        String format = getContext().getResources()
                .getString(twelveHours ? R.string.hour_12_time_apm : R.string.hour_24_time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
        return simpleDateFormat.format(c.getTime());
    }

    @Override
    public void onClick(View v) {
        timePickerDialog.showDialog();

    }
    
    private void editTimeData(RingTimesSubItem itemView, int newTime) {
        int oldTime = (int) itemView.getTag();
        // An unchanged pick does nothing and a pick equal to another row is refused; otherwise the
        // value is replaced at its old index so the list keeps its order, and the row's text and
        // tag follow.
        if (oldTime != newTime) {
            List<Integer> times = getData().getRingTimes();
            if (times.contains(newTime)) {
                tipExist();
            } else {
                int index = times.indexOf(oldTime);
                times.set(index, newTime);
                itemView.setText(getTime(newTime, twelveHours));
                itemView.setTag(newTime);
            }
        }
    }
}
