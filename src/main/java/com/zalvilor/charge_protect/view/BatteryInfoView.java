/*
 * Compound view showing the battery percentage, a level icon and a charging label. Each
 * constructor inflates the same layout into the view. setBatteryInfo is the single entry point: it
 * always updates the number and the icon, then shows or hides the icon and the label depending on
 * whether the status counts as charging. Callers pass a percent, expected to be 0-100, and a
 * BatteryManager status constant.
 */
package com.zalvilor.charge_protect.view;

import android.content.Context;
import android.os.BatteryManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import alrera.clockmaster.R;

public class BatteryInfoView extends RelativeLayout {

    private static final int EMERGENCY_PERCENT = 20;
    private static final int WARN_PERCENT = 80;
    private TextView batteryInfoVIew;
    private TextView chargeStatusTextView;
    private ImageView chargeStatusView;

    public BatteryInfoView(Context context) {
        super(context);
        initView(context);
    }

    public BatteryInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BatteryInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // This view is passed as the parent, so the inflated children attach to it and the
        // findViewById calls below can find them.
        inflate(context, R.layout.part_battery_charge_info, BatteryInfoView.this);

        batteryInfoVIew = findViewById(R.id.battery_percent_number_tv);
        chargeStatusTextView = findViewById(R.id.battery_status);
        chargeStatusView = findViewById(R.id.battery_icon);
    }

    public void setBatteryInfo(int percent, int status) {
        // FULL counts as charging, so a full battery still on the charger keeps its label; every
        // other status, unknown included, hides it.
        boolean isCharging = (status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL);

        setBatteryLevelText(percent);
        setBatteryLevelImage(percent);

        if (isCharging) {
            // At exactly 100 the full-charge text is shown; for example 85 while charging shows
            // the Charging text.
            String status2Display = percent == 100 ? getResources()
                    .getString(R.string.full_charge) : getResources().getString(
                    R.string.Charging);
            chargeStatusView.setVisibility(View.VISIBLE);
            chargeStatusTextView.setVisibility(View.VISIBLE);
            chargeStatusTextView.setText(status2Display);
        } else {
            // INVISIBLE rather than GONE keeps their space, so the layout does not shift when
            // charging starts or stops.
            chargeStatusView.setVisibility(View.INVISIBLE);
            chargeStatusTextView.setVisibility(View.INVISIBLE);
        }
    }

    private void setBatteryLevelText(int percent) {
        String s = String.valueOf(percent);
        // The "%" is drawn at half the size of the digits: for 57 the span covers index 2 to 3 of
        // "57%".
        SpannableString spannableString = new SpannableString(s + "%");
        spannableString.setSpan(new RelativeSizeSpan(0.5f),
                s.length(),
                spannableString.length(),
                Spannable.SPAN_MARK_MARK);
        batteryInfoVIew.setText(spannableString);
    }

    private void setBatteryLevelImage(int percent) {
        int drawableRes = R.drawable.battery_red;
        // Ranges: 0-20 red, 21-80 yellow, exactly 100 full-charged, and 81-99 (or anything above
        // 100) green; each branch overwrites the red default.
        if (percent <= EMERGENCY_PERCENT) {
            drawableRes = R.drawable.battery_red;
        } else if ((percent <= WARN_PERCENT) && (percent > EMERGENCY_PERCENT)) {
            drawableRes = R.drawable.battery_yellow;
        } else if (percent == 100) {
            drawableRes = R.drawable.battery_full_charged;
        } else {
            drawableRes = R.drawable.battery_green;
        }
        chargeStatusView.setImageResource(drawableRes);
    }

}
