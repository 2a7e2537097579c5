/*
 * Draws a white strip with a dashed line across its middle and a circle centred on each side edge.
 * The circles use the PorterDuff CLEAR mode, so they clear the pixels under them instead of adding
 * color. That gives a notch at each end. Drawing order matters: background, then line, then
 * circles, so the circles clear what lies beneath them. The line stops one radius in from each
 * edge.
 */
package com.zalvilor.charge_protect.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import alrera.clockmaster.R;

public class DividerView extends View {
    private Paint mBgPaint;
    private Paint mCirclePaint;
    private int mCircleRadius;

    private Paint mLinePaint;

    private int mLineDashWidth;
    private int mLineHeight;
    public DividerView(Context context) {
        super(context);
        initStyle();
    }

    public DividerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initStyle();
    }

    public DividerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyle();
    }

    private void initStyle(){
        mBgPaint = new Paint();
        mBgPaint.setColor(getResources().getColor(R.color.white));

        mCirclePaint = new Paint();
        mCirclePaint.setAlpha(255);
        // CLEAR makes anything drawn with this paint clear the destination pixels, so its color
        // and alpha have no effect.
        mCirclePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mCirclePaint.setAntiAlias(true);
        // Radius in pixels; it also sets how far in from each edge the dashed line starts and
        // ends.
        mCircleRadius = getResources().getDimensionPixelSize(R.dimen.charge_ad_divider_circle_radius);

        mLineHeight = getResources().getDimensionPixelSize(R.dimen.charge_ad_divider_line_height);
        mLineDashWidth = getResources().getDimensionPixelSize(R.dimen.charge_ad_divider_line_dash_width);
        mLinePaint = new Paint();
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(getResources().getColor(R.color.clean_ad_divider_line_color));

        // Dash and gap both equal the dash width, so a 4-pixel width gives 4 on and 4 off,
        // starting with a dash at phase 0.
        mLinePaint.setPathEffect(new DashPathEffect(new float[]{mLineDashWidth, mLineDashWidth}, 0));
        mLinePaint.setStrokeWidth(mLineHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background goes first because the circles drawn later clear part of it.
        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), mBgPaint);
        // The line starts and ends one radius in from each edge, stopping where the notches begin.
        // The stroke is centred on its y, so y is half the height.
        canvas.drawLine(mCircleRadius, getMeasuredHeight()/2f,
                getMeasuredWidth() - mCircleRadius, getMeasuredHeight()/2f, mLinePaint);
        // Centred on the edge, so only the inner half of each circle falls inside the view.
        // Integer division here but float above: for a height of 25 the circles sit at y 12 and
        // the line at 12.5.
        canvas.drawCircle(0, getMeasuredHeight()/2, mCircleRadius, mCirclePaint);
        canvas.drawCircle(getMeasuredWidth(), getMeasuredHeight()/2, mCircleRadius, mCirclePaint);
    }
}
