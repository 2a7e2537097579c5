package alrera.clockmaster.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import alrera.clockmaster.R;
import alrera.clockmaster.config.CommonConfig;
import alrera.clockmaster.utils.DateUtils;
import alrera.clockmaster.utils.LanguageUtils;

/**
 * The alarm tab's dial clock: the analog face (SecondDialPlateCircleView), with the time and the
 * date written below it. The face follows the clock by itself; the texts change on rectify() and
 * on a switch between the 12- and 24-hour formats.
 */
public class AlarmDialView extends LinearLayout {

    private TextView mTimeView;
    private TextView mDateView;
    private boolean mHour12;

    public AlarmDialView(Context context) {
        this(context, null);
    }

    public AlarmDialView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        int diameter = (int) getResources().getDimension(R.dimen.out_circle_diameter);
        SecondDialPlateCircleView dialPlate = new SecondDialPlateCircleView(context);
        addView(dialPlate, new LayoutParams(diameter, diameter));

        mTimeView = new TextView(context);
        mTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        mTimeView.setTextColor(getResources().getColor(R.color.main_text_color));
        addView(mTimeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mDateView = new TextView(context);
        mDateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mDateView.setTextColor(getResources().getColor(R.color.main_sub_text_color));
        addView(mDateView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mHour12 = new CommonConfig(context).isTwelveHours();
        rectify();
        dialPlate.startRun();
    }

    /**
     * Writes the current time and date again; called each minute and when the clock or the time
     * zone changes.
     */
    public void rectify() {
        Calendar now = Calendar.getInstance();
        String pattern = getResources().getString(mHour12 ? R.string.hour_12_time_apm : R.string.hour_24_time);
        mTimeView.setText(new SimpleDateFormat(pattern, Locale.getDefault()).format(now.getTime()));
        if (LanguageUtils.isArabStyle()) {
            mDateView.setText(LanguageUtils.parseArabDate(getContext(), now));
        } else if (LanguageUtils.isRussian()) {
            mDateView.setText(DateUtils.getFullCalendarTimeForRussian(getContext(), now.getTimeInMillis()));
        } else {
            mDateView.setText(DateUtils.getFullCalendarTime(getContext(), now.getTimeInMillis()));
        }
    }

    /**
     * @param isHour12 true for the 12-hour clock, as TimeFormatChangeMessage.isHour12() passes it
     */
    public void notifyHour24Changed(boolean isHour12) {
        mHour12 = isHour12;
        rectify();
    }
}
