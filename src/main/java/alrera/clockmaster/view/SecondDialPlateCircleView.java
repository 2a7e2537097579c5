/*
 * Draws an analog clock face from bitmaps: a background dial plus hour, minute and second hand
 * bitmaps rotated about the dial centre to the current time. The constructors load every bitmap
 * and build every rectangle once. Each measure pass rebuilds the gradient arc geometry. Each draw
 * reads the clock and redraws the dial and hands. After startRun, the view repaints itself about
 * every 30 ms by posting itself as a Runnable, until it is detached. The chain starts again when a
 * started view is attached again.
 */
package alrera.clockmaster.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

import alrera.clockmaster.R;

public class SecondDialPlateCircleView extends View implements Runnable{

    private float mBgDiameter;//背景直径
    private float innerDialCircleDiameter;

    private Bitmap mBgBitmap;
    private RectF mBgRectF;




    private float mSecondDiameter;
    private Bitmap mSecondBitmap;
    private RectF mSecondRectF;
    private PointF mSecondPointF;



    private Paint mHourIndicatorPaint;
    private Paint mMinuteIndicatorPaint;
    private Paint mSeconedIndicatorPaint;


    private Bitmap mHourIndicatorBitmap;
    private Bitmap mMinuteIndicatorBitmap;
    private Bitmap mSeconedIndicatorBitmap;

    private RectF mHourIndicatorRectF;
    private RectF mMinuteIndicatorRectF;
    private RectF mSeconedIndicatorRectF;


    private int currentHour;
    private int currentMinute;
    private int currentSecoend;


    private int mTotalWidth;
    private int mTotalHeight;




    private float mTraceDiameter;
    private RectF mTraceRectF;

    private Paint mTracePaint;
    private float mTraceStroke;


    private PaintFlagsDrawFilter drawFilter;

    // Set by startRun, so a view attached again restarts its redraw chain.
    private boolean mRunning;


    public SecondDialPlateCircleView(Context context) {
        super(context);
        init();

    }
    public SecondDialPlateCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SecondDialPlateCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Rendering setup comes first, then sizes, because the bitmap and hand rectangles are computed
     * from mBgDiameter. The software layer lets the shadow layers set on the hand paints render on
     * bitmaps. The draw filter adds anti-aliasing and bitmap filtering to every draw made on the
     * canvas.
     */
    private void init() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        initDimension();
        initBg();

        initSecondCircle();
        initIndicators();





    }

    /**
     * The inner dial is 80% of the background, e.g. 300 px gives 240 px. This inner diameter is
     * also the base for the trace arc and the second-circle path.
     */
    private void initDimension(){
        mBgDiameter = getResources().getDimension(R.dimen.out_circle_diameter);
        innerDialCircleDiameter = mBgDiameter * 0.8f;


    }

    /**
     * The background is drawn scaled into a square of side mBgDiameter anchored at the view's
     * top-left corner. Every other centre in this class is therefore mBgDiameter/2, not the view's
     * measured centre.
     */
    private void initBg() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = (int) mBgDiameter;
        options.outHeight = (int) mBgDiameter;
        mBgBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.index_clock,options);
        mBgRectF = new RectF();
        mBgRectF.set(0,0,mBgDiameter,mBgDiameter);
    }

    private void initSecondCircle(){
        mSecondDiameter = getResources().getDimension(R.dimen.second_circle_diameter);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = (int) mSecondDiameter;
        options.outHeight = (int) mSecondDiameter;
        mSecondBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.dial_second_circle,options);
        mSecondRectF = new RectF();
        mSecondPointF = new PointF();
    }

    private void initIndicators() {//初始化指针
        mHourIndicatorPaint = new Paint();
        mMinuteIndicatorPaint = new Paint();
        mSeconedIndicatorPaint = new Paint();

        mHourIndicatorPaint.setAntiAlias(true);
        mMinuteIndicatorPaint.setAntiAlias(true);
        mSeconedIndicatorPaint.setAntiAlias(true);

        //设置阴影
        mHourIndicatorPaint.setShadowLayer(3,1.5f,0,0x99000000);
        mMinuteIndicatorPaint.setShadowLayer(3,1.5f,0,0x99000000);
        mSeconedIndicatorPaint.setShadowLayer(3,1.5f,0,0x99000000);

        mHourIndicatorBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.index_clock_hour);
        mMinuteIndicatorBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.index_clock_min);
        mSeconedIndicatorBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.index_clock_s);

        // Each hand rectangle is centred on the dial centre and spans width/3 and height/6 of its
        // bitmap on each side. Its corners are computed with integer division. For example, a
        // 90x30 bitmap with centre 150 gives the rectangle 120..180 by 145..155. The hands are
        // later rotated about this same centre.
        int left = (int) (mBgDiameter/2);
        int top = (int) (mBgDiameter/2);
        mHourIndicatorRectF = new RectF(left - mHourIndicatorBitmap.getWidth()/3, top - mHourIndicatorBitmap.getHeight()/6,
                left + mHourIndicatorBitmap.getWidth()/3, top+mHourIndicatorBitmap.getHeight()/6);
        mMinuteIndicatorRectF = new RectF(left - mMinuteIndicatorBitmap.getWidth()/3, top - mMinuteIndicatorBitmap.getHeight()/6,
                left + mMinuteIndicatorBitmap.getWidth()/3, top+mMinuteIndicatorBitmap.getHeight()/6);

        mSeconedIndicatorRectF = new RectF(left - mSeconedIndicatorBitmap.getWidth()/3, top - mSeconedIndicatorBitmap.getHeight()/6,
                left + mSeconedIndicatorBitmap.getWidth()/3, top+mSeconedIndicatorBitmap.getHeight()/6);
    }

    /**
     * Stroke is centred on the path. A diameter of inner plus stroke therefore puts the stroke's
     * inner edge exactly on the inner dial circle. For example, inner 240 and stroke 10 give
     * diameter 250 and start (300-250)/2 = 25, so the rectangle is 25..275.
     */
    private void initTrace() {//初始化弧线
        mTraceStroke = getResources().getDimension(R.dimen.trace_stroke);

        mTraceDiameter = innerDialCircleDiameter + mTraceStroke;
        float startPoint = (getDialDiameter() - mTraceDiameter) / 2;

        mTraceRectF = new RectF(startPoint, startPoint,
                startPoint + mTraceDiameter,
                startPoint + mTraceDiameter);

        mTracePaint = new Paint();
        mTracePaint.setAntiAlias(true);
        mTracePaint.setStyle(Paint.Style.STROKE);
        mTracePaint.setStrokeWidth(mTraceStroke);

        SweepGradient sweepGradient = new SweepGradient(mTraceRectF.centerX(), mTraceRectF.centerY(),
                new int[]{
                        getResources().getColor(R.color.alarm_dial_trace_start_color),
                        getResources().getColor(R.color.alarm_dial_trace_end_color)
                },
                null);

        // A SweepGradient begins at 3 o'clock. Rotating it by -90 degrees moves the colour start
        // to 12 o'clock, where drawArc starts at -90.
        Matrix matrix = new Matrix();
        matrix.setRotate(-90, mTraceRectF.centerX(), mTraceRectF.centerY());
        sweepGradient.setLocalMatrix(matrix);

        mTracePaint.setShader(sweepGradient);
    }


    public void startRun(){
        // A chain already posted is dropped first, so repeated calls keep a single chain.
        mRunning = true;
        removeCallbacks(SecondDialPlateCircleView.this);
        post(SecondDialPlateCircleView.this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A started view attached again resumes the chain that detaching ended.
        if (mRunning) {
            startRun();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the chain, which would otherwise keep this view and its screen referenced.
        removeCallbacks(SecondDialPlateCircleView.this);
        super.onDetachedFromWindow();
    }
    /**
     * mTotalWidth and mTotalHeight keep the raw measure specs, which pack a mode together with the
     * size. The trace is rebuilt on every measure pass, but it depends only on dimension
     * resources.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mTotalWidth = widthMeasureSpec;
        mTotalHeight = heightMeasureSpec;
        initTrace();
    }

    private float getDialDiameter() {
        return mBgDiameter;
    }
    /**
     * The angle is in degrees clockwise from 12 o'clock, on a radius halfway through the trace
     * stroke. The cosine term is subtracted because screen y grows downward. For example, 90
     * degrees gives (c + r, c), which is 3 o'clock. The same PointF is returned each time, so each
     * call overwrites the previous result.
     */
    private PointF getCircleCenterPoint(float angle){
        double radian = Math.toRadians(angle);
        mSecondPointF.x = (float) (mBgDiameter/2f + (innerDialCircleDiameter/2+mTraceStroke/2)* Math.sin(radian));
        mSecondPointF.y = (float) (mBgDiameter/2f - (innerDialCircleDiameter/2+mTraceStroke/2)* Math.cos(radian));
        return mSecondPointF;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        canvas.setDrawFilter(drawFilter);
        drawBg(canvas);
        getAngle();
        drawIndicators(canvas);




    }

    private void drawBg(Canvas canvas) {//背景
        canvas.drawBitmap(mBgBitmap, null,mBgRectF,null);
    }
    /**
     * The radius is the diameter divided by 2.3, slightly under half. For example, diameter 46
     * gives 20, so the bitmap is drawn 40 px wide, centred on the trace point.
     */
    private void drawSecondCircle(Canvas canvas,float angle){

        PointF pf = getCircleCenterPoint(angle);
        float radius = mSecondDiameter/2.3f;
        mSecondRectF.set(pf.x-radius,pf.y-radius,pf.x+radius,pf.y+radius);
        canvas.drawBitmap(mSecondBitmap,null,mSecondRectF,null);
    }


    /**
     * Each hand is rotated in its own save/restore pair, so the rotations do not add up. The hour
     * angle is hour*30 + minute/2 with integer division. For example, 15:40 gives 450 + 20 = 470,
     * the same as 110 degrees. Minutes and seconds turn 6 degrees per unit, so the second hand
     * steps once per second.
     */
    private void drawIndicators(Canvas canvas) {//绘制时分秒针

        canvas.save();
        canvas.rotate(currentHour*30+currentMinute/2,mBgDiameter/2f,mBgDiameter/2f);
        canvas.drawBitmap(mHourIndicatorBitmap,null,mHourIndicatorRectF,mHourIndicatorPaint);
        canvas.restore();

        canvas.save();
        canvas.rotate(currentMinute*6,mBgDiameter/2f,mBgDiameter/2f);
        canvas.drawBitmap(mMinuteIndicatorBitmap,null,mMinuteIndicatorRectF,mMinuteIndicatorPaint);
        canvas.restore();

        canvas.save();
        canvas.rotate(currentSecoend*6,mBgDiameter/2f,mBgDiameter/2f);
        canvas.drawBitmap(mSeconedIndicatorBitmap,null,mSeconedIndicatorRectF,mSeconedIndicatorPaint);
        canvas.restore();

    }

    /**
     * The arc starts at 12 o'clock and sweeps clockwise by currentAngle degrees. For example, 180
     * fills the half down to 6 o'clock.
     */
    private void drawTrace(Canvas canvas, double currentAngle) {
        canvas.drawArc(mTraceRectF, -90, (float) (currentAngle), false, mTracePaint);
    }


    @Override
    public void run() {
        // Reposts itself until the view is detached from its window.
        invalidate();
        postDelayed(SecondDialPlateCircleView.this, 30);
    }



    /**
     * The result is the second-hand angle including milliseconds. For example, 15.5 s gives 93
     * degrees. The hour comes from HOUR_OF_DAY, so it runs 0 to 23.
     */
    private float getAngle() {
        Calendar calendar = Calendar.getInstance();
        currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        currentMinute = calendar.get(Calendar.MINUTE);
        currentSecoend = calendar.get(Calendar.SECOND);
        return ( calendar.get(Calendar.SECOND) + calendar.get(Calendar.MILLISECOND) / 1000f)*6;
    }




}
