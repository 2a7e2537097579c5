/*
 * Animates two filled waves of the same shape, one in the theme color and one in a translucent
 * theme color. The translucent one is drawn first, behind, and starts shifted by a third of the
 * width so the crests don't line up. Each PathInfo holds one wave's control points, horizontal
 * offset, paint and Path. The view size is read once, on the first layout, and the paths are built
 * from it. onDraw draws both paths and posts a delayed message. Its handler advances both offsets
 * and invalidates the view. The next draw posts again, so drawing and stepping keep each other
 * going about every 33 ms.
 */
package com.zalvilor.charge_protect.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.zalvilor.charge_protect.DimentionUtils;

import java.util.ArrayList;
import java.util.List;

import alrera.clockmaster.R;

public class WaveView extends View {
    /**
     * Pixels each wave moves per frame: 5 dp, converted in init.
     */
    private int SPEED;
    private PathInfo mPathInfo;
    private PathInfo mSecondPathInfo;
    /**
     * Delay in milliseconds between frames, about 30 per second.
     */
    private int FRESH_RATE = 33;
    /**
     * Lower bound for the height used to lay out the points; init replaces 48 with 16 dp.
     */
    int WAVE_HEIGHT = 48;
    private int mViewWidth;
    private int mViewHeight;
    /**
     * Set after the first layout, so later layouts do not rebuild the paths.
     */
    private boolean isMeasure = false;

    /**
     * Bound to the looper of the thread that builds the view; each message runs one animation
     * step.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            moveWave();
        }
    };

    public WaveView(Context context) {
        super(context);
        init();
    }

    public WaveView(Context context, @Nullable AttributeSet attrs) {
        // Delegates to the three-argument constructor so init runs only once.
        this(context, attrs, 0);
    }

    public WaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        SPEED = DimentionUtils.dp2px(getContext(), 5);
        mPathInfo = new PathInfo();
        mPathInfo.setSpeed(SPEED);
        mPathInfo.setWaveColor(getResources().getColor(R.color.app_theme_color1));

        mSecondPathInfo = new PathInfo();
        mSecondPathInfo.setSpeed(SPEED);
        mSecondPathInfo.setWaveColor(getResources().getColor(R.color.app_theme_color_trans));

        // Set after the PathInfo objects are made, but their points are built only in setWaveSize
        // during layout, so initPoints sees the 16 dp value.
        WAVE_HEIGHT = DimentionUtils.dp2px(getContext(), 16);
    }

    private void moveWave(){
        mPathInfo.moveWave();
        mSecondPathInfo.moveWave();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only the first layout counts; a later size change leaves both waves at the first width
        // and height.
        if(!isMeasure){
            mViewHeight = getMeasuredHeight();
            mViewWidth = getMeasuredWidth();
            mPathInfo.setWaveSize(mViewWidth, mViewHeight);
            mSecondPathInfo.setWaveSize(mViewWidth, mViewHeight);
            // Offsets the back wave by a third of the width, for example 360 pixels on a
            // 1080-pixel view.
            mSecondPathInfo.setLeftWaveMoveLength(mViewWidth/3);
            isMeasure = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mSecondPathInfo.draw(canvas);
        mPathInfo.draw(canvas);
        // Each draw schedules the next step, so the animation runs for as long as the view keeps
        // being drawn.
        handler.sendEmptyMessageDelayed(0, FRESH_RATE);
    }

    private final class PathInfo {

        /**
         * Nine points a quarter wavelength apart, from minus one wavelength to plus one, cover two
         * full wavelengths; the first one sits off the left edge.
         */
        private List<Point> mPoints;
        private Path mPath;
        private int mLeftWaveMoveLength;
        private Paint mPaint;

        private int mWaveLength;
        private int mLevelHeight;
        private int mWaveHeight;
        private int mSpeed = 5;

        public PathInfo(){

        }

        /**
         * Builds paint, points and path at once, unlike the no-argument form, which waits for
         * setWaveColor and setWaveSize.
         */
        public PathInfo(int speed, int length, int waveHeight, int color) {
            this.mSpeed = speed;
            this.mWaveLength = length;
            this.mWaveHeight = waveHeight;
            initPaint(color);
            initPoints();
            initPath();
        }

        public void setSpeed(int speed){
            this.mSpeed = speed;
        }

        public void setWaveSize(int length, int waveHeight){
            // Points and path are rebuilt only when the length or height differs from the stored
            // values.
            if (waveHeight != this.mWaveHeight || this.mWaveLength != length) {
                this.mWaveHeight = waveHeight;
                this.mWaveLength = length;
                initPoints();
                initPath();
            }
        }

        public void setWaveColor(int color){
            // The paint is created on the first color and only recolored after that.
            if(mPaint == null){
                initPaint(color);
            }else{
                mPaint.setColor(color);
            }
        }

        public void setLeftWaveMoveLength(int length){
            this.mLeftWaveMoveLength = length;
        }

        private void initPaint(int color){
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mPaint.setColor(color);
        }

        private void initPoints(){
            mPoints = new ArrayList<>();

            // Uses the enclosing view's height, not mWaveHeight, raised to at least WAVE_HEIGHT
            // and written back to the view's field; for example a 30-pixel height with a 48-pixel
            // minimum becomes 48.
            mViewHeight = mViewHeight <= WAVE_HEIGHT ? WAVE_HEIGHT : mViewHeight;
            int yOffset = 0;
            for (int i = 0; i < 9; i++) {
                // y repeats middle, bottom, middle, top; for height 200 and length 1000 the points
                // are (-1000,100), (-750,200), (-500,100), (-250,0), (0,100), (250,200),
                // (500,100), (750,0), (1000,100).
                switch (i % 4) {
                    case 0:
                        yOffset = mViewHeight / 2;
                        break;
                    case 1:
                        yOffset = mViewHeight;
                        break;
                    case 2:
                        yOffset = mViewHeight / 2;
                        break;
                    default:
                        yOffset = 0;
                        break;
                }
                // Multiplying before dividing keeps integer precision: with length 1000 and i 3, x
                // is -1000 + 3000/4 = -250.
                mPoints.add(new Point(-mWaveLength + mWaveLength * i / 4, yOffset));
            }
        }

        private void initPath(){
            mPath = new Path();
            setPath();
        }

        public void moveWave(){
            // The offset grows by the speed and drops back to 0 on reaching a wavelength. The
            // points span two wavelengths, so any offset up to one still covers the view. With
            // length 1080 and speed 15 it resets after 72 steps.
            mLeftWaveMoveLength += mSpeed;
            if (mLeftWaveMoveLength >= mWaveLength) {
                mLeftWaveMoveLength = 0;
            }
            setPath();
        }

        private void setPath() {
            // The path is rebuilt from scratch each frame using the current offset.
            mPath.reset();
            mPath.moveTo(mPoints.get(0).x + mLeftWaveMoveLength, mPoints.get(0).y - mLevelHeight);
            int i = 0;
            // Each curve uses an odd point as its control and the next even point as its end,
            // giving four curves over nine points; the loop leaves i at 8, the last point.
            for (; i < mPoints.size() - 2; i = i + 2) {
                mPath.quadTo((mPoints.get(i + 1).x + mLeftWaveMoveLength),//坐标1x
                        mPoints.get(i + 1).y - mLevelHeight,//坐标1y
                        mPoints.get(i + 2).x + mLeftWaveMoveLength,//坐标2x
                        mPoints.get(i + 2).y - mLevelHeight);//坐标2y
            }
            // Drops down to the bottom of the view and back along it, so closing the path fills
            // the whole area under the wave.
            mPath.lineTo(mPoints.get(i).x + mLeftWaveMoveLength, mViewHeight);
            mPath.lineTo(mPoints.get(0).x + mLeftWaveMoveLength, mViewHeight);
            mPath.close();
        }

        public void draw(Canvas canvas){
            canvas.drawPath(mPath, mPaint);
        }
    }
}
