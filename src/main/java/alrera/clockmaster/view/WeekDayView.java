/*
 * Paints a one-row week strip. The width is split into sevenths and each column gets a centred day
 * label from a string array. The column matching today gets a shaded circle behind a darker label,
 * and the columns alternate between two background tints. The current day is read once from
 * Calendar when the view is created.
 */
package alrera.clockmaster.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.Calendar;

import alrera.clockmaster.R;

public class WeekDayView extends View {
    private String[] mWeeks;
    private Paint mPaint;
    private DisplayMetrics mDisplayMetrics;
    private int mWeedayColor;
    private int mSelectBGColor;
    private int mSelWeekColor;
    private int mLightBGColor;
    private int mDarkBGColor;
    private int mWeekSize;

    /**
     * Calendar counts Sunday as 1 and Saturday as 7, so this gives 0 for Sunday through 6 for
     * Saturday, which onDraw compares with the column index.
     */
    private int mCurWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;

    public WeekDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();// 创建画笔
        mWeekSize = 12; //设置字体大小,单位是sp
        //默认颜色
        mWeedayColor = Color.parseColor("#000000"); //星期X的颜色
        mSelWeekColor = Color.parseColor("#DD000000"); //选中的星期X的颜色
        mSelectBGColor = Color.parseColor("#1A000000");//选中的星期背景颜色
        mLightBGColor = Color.parseColor("#05000000");//亮色背景底色
        mDarkBGColor = Color.parseColor("#0A000000");//暗色背景底色

        mDisplayMetrics = getResources().getDisplayMetrics(); // 获取显示器参数,用于像素密度的换算
        mWeeks = getResources().getStringArray(R.array.week_array); // 获取资源数组
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthmode = MeasureSpec.getMode(widthMeasureSpec);

        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightmode = MeasureSpec.getMode(heightMeasureSpec);

        //宽度
        if (widthmode == MeasureSpec.AT_MOST) {
            // With wrap_content the size falls back to 300 × 30 dp, converted by densityDpi / 160;
            // at densityDpi 480 that is 900 × 90 px. Other modes keep the given size.
            width = 300 * mDisplayMetrics.densityDpi / 160;
        }
        //高度
        if (heightmode == MeasureSpec.AT_MOST) {
            height = 30 * mDisplayMetrics.densityDpi / 160;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        mPaint.setStyle(Paint.Style.FILL);// 画笔实心
        mPaint.setAntiAlias(true); //抗锯齿，边缘平滑
        // 12 sp times scaledDensity gives pixels, so the labels follow the user's font scale.
        mPaint.setTextSize(mWeekSize * mDisplayMetrics.scaledDensity); //设置画笔字体大小

        /**
         * 画星期X
         */
        int everyWidth = width / 7; //每个星期占的宽度
        // Integer division leaves width % 7 pixels unpainted on the right: a 900 px width gives
        // 128 px columns that cover 896 px.
        for (int i = 0; i < mWeeks.length; i++) {
            String weekstr = mWeeks[i];
            int startX = everyWidth * i;
            // Centres the label horizontally by adding half of the column width left over after
            // the text.
            int startTextX = startX + (everyWidth - (int) mPaint.measureText(weekstr)) / 2;
            int startY = height / 2;

            // ascent is negative, so subtracting half of ascent + descent moves the baseline down
            // until the glyphs straddle the centre line.
            int startTextY = (int) (startY - (mPaint.ascent() + mPaint.descent()) / 2);
            if (mCurWeek == i) {
                mPaint.setColor(mSelectBGColor);
                // The radius is half the column minus a 15 px margin, so the circle stays inside
                // its column.
                canvas.drawCircle(startX + everyWidth / 2, startY, everyWidth / 2 - 15, mPaint);
                mPaint.setColor(mSelWeekColor);
            } else {
                mPaint.setColor(mWeedayColor);
            }
            canvas.drawText(weekstr, startTextX, startTextY, mPaint);
            //画背景
            int endX = startX + everyWidth;
            int endY = 0 + height;
            // Even columns get the darker tint and odd ones the lighter tint.
            if (i == 0 || i == 2 || i == 4 || i == 6) {
                mPaint.setColor(mDarkBGColor);
            } else {
                mPaint.setColor(mLightBGColor);
            }
            // The stripe is drawn after the circle and the label, so it lies on top of them.
            canvas.drawRect(startX, 0, endX, endY, mPaint);
        }

    }


}
