/*
 * Holds a wave view over a background block whose height follows a level ratio. setWaveLevel sets
 * that height to the given fraction of the display height in pixels.
 */
package com.zalvilor.charge_protect.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import alrera.clockmaster.R;

public class BatteryWaveView extends RelativeLayout {

    private View mWaveBg;
    private WaveView mWaveView;
    private int mMaxWaveBgHeight;

    public BatteryWaveView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public BatteryWaveView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BatteryWaveView(@NonNull Context context, @Nullable AttributeSet attrs,
            @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        inflate(context, R.layout.part_battery_wave, BatteryWaveView.this);
        mWaveBg = findViewById(R.id.wave_bg);
        mWaveView = findViewById(R.id.wave_view);
        // The display height is read once at inflation; a later rotation does not update it.
        mMaxWaveBgHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    public void setWaveLevel(float shownWaveRation) {
        // Ratios under 0.2 are raised to 0.2, so 0.05 on a 1920-pixel display gives 384 pixels;
        // there is no upper clamp, so 1.5 gives 2880.
        if (shownWaveRation < 0.2) {
            shownWaveRation = 0.2f;
        }
        // The cast needs the parent of wave_bg to be a RelativeLayout.
        LayoutParams layoutParams = (LayoutParams) mWaveBg.getLayoutParams();
        layoutParams.height = (int) (mMaxWaveBgHeight * shownWaveRation);
        mWaveBg.setLayoutParams(layoutParams);
    }
}
