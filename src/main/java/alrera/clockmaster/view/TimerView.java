/*
 * Draws a vertical, wrapping picker of strings and lets the user drag it. The item at the selected
 * index is painted on the centre line and the others one gap above and below it, each shrunk and
 * faded by a parabola of its distance from the centre. Touch events add the finger's travel to a
 * shared offset, mMoveLen. Whenever that offset passes half a gap, the backing list is rotated one
 * place and the offset is shifted back by one gap, so the items seem to scroll endlessly. On
 * release a Timer task posts to updateHandler every 5 ms, which walks the offset back to zero and
 * then reports the centred item to the listener.
 */
package alrera.clockmaster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 *
 *  01 数据存储 list
 *  02 纵向绘制数据
 *  03 y值抛物线处理字体
 *  04 滑动逻辑处理
 *    01 获取点击事件类型 down up move
 *    02 获取 move 的间距，累计到 移动距离上
 *    03 处理 数据是否需要挪动
 *    04 选中的区间后，自动滚动到中间
 *    05 添加回调
 */
public class TimerView extends View {

    // 数据接收
    private List<String> mDataList;

    // 自动滚动的Timer执行和任务
    private Timer timer;
    /**
     * The settle task that is running, or null; doDown, doUp and updateHandler cancel and clear
     * it, so only one task is referenced at a time.
     */
    private MyTimerTask mTimerTask;

    // 画笔，用来绘制字体
    private Paint mPaint;
    // 控件宽高
    private int mViewHeight, mViewWidth;
    // 控件中字体、字体颜色
    private int mColor,mMaxTextSize = 56,mMinTextSize = 35;
    // 选中项
    private static int mCurrentSelected;

    // 最后点击位置 y
    private float mLastDownY;
    // 滑动间距
    private float mMoveLen = 0;
    // 关于字体的透明度
    private int mMaxTextAlpha = 250;
    /**
     * Alpha goes from 130 at scale 0 to 250 at scale 1, on Paint's 0 to 255 scale.
     */
    private int mMinTextAlpha = 130;

    private Handler mHander = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };

    //新建一个Handler对象
    Handler updateHandler = new Handler(){
        // Runs once per timer tick on the handler's looper rather than on the Timer thread, so
        // changing mMoveLen and invalidating happen where the view is drawn.
        public void handleMessage(Message msg) {
            // Example: an offset of 48 drops by 1.5 each tick and reaches 0 after 32 ticks. The
            // next tick finds it below 1.5, stops the task and reports the selection, so about 33
            // ticks of 5 ms follow the 100 ms start delay.
            if(Math.abs(mMoveLen) < SPEED){
                mMoveLen = 0;
                // Ticks still queued when the task was cancelled find it null here, so
                // performSelect runs once per settle.
                if(mTimerTask != null){
                    mTimerTask.cancel();
                    mTimerTask = null;
                    // 处理选中的对象，将其置于中央
                    performSelect();
                }
            }else {
                // 每次向 0 靠近 SPEED
                mMoveLen = mMoveLen - mMoveLen / Math.abs(mMoveLen) * SPEED;
            }
            invalidate();
        }
    };


    public TimerView(Context context) {
        super(context);
        init();
    }

    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // init already made a timer; this only builds a new one after onDetachedFromWindow has
        // cleared it.
        if (timer == null) {
            timer = new Timer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the settle timer's thread; attaching again starts a new one.
        super.onDetachedFromWindow();
        timer.cancel();
        timer = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawData(canvas);
    }

    /**
     * mColor is still 0 here, so the paint starts as transparent black; the draw methods later set
     * only its alpha, which leaves the text black. It also resets the selected index, which is
     * static and so shared by every instance.
     */
    private void init(){
        timer = new Timer();
        mDataList = new ArrayList<>();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(mColor);
        mCurrentSelected = 0;
    }

    /**
     * The measured height fixes the centre line and the reach of the size curve: with a 400 px
     * height, items 100 px or more from the centre are drawn at the minimum size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mViewHeight = getMeasuredHeight();
        mViewWidth = getMeasuredWidth();
        invalidate();
    }

    private void drawData(Canvas canvas){
        // 画中间选中的，处于mMoveLen中
        float scale = parabola(mViewHeight/4.0f,mMoveLen);
        // Example with height 400 and mMoveLen 50: scale is 1 - (50/100)² = 0.75, giving size 35 +
        // 21 × 0.75 = 50.75 and alpha 130 + 120 × 0.75 = 220.
        float size = (mMaxTextSize - mMinTextSize)*scale + mMinTextSize;
        mPaint.setTextSize(size);
        mPaint.setAlpha((int) ((mMaxTextAlpha - mMinTextAlpha) * scale + mMinTextAlpha));

        float x = (float) (mViewWidth / 2.0);
        float y = (float) (mViewHeight / 2.0 + mMoveLen);
        Paint.FontMetricsInt fmi_0 = mPaint.getFontMetricsInt();
        // Moves from the centre line to a baseline by half of top (negative) plus bottom, so the
        // glyphs sit vertically centred on y.
        float baseLine_0 = (float) (y - (fmi_0.bottom / 2.0 + fmi_0.top / 2.0));
        canvas.drawText(mDataList.get(mCurrentSelected), x, baseLine_0, mPaint);
        // 绘制上方数据
        if(mCurrentSelected == 0){
            // Nothing comes before index 0 in the list, so the slot above is filled by the last
            // item, which drawOtherText picks for this exact case.
            drawOtherText(canvas, 1, -1);
        }

        // Draws every item before the selected index above it; the loop body never runs when the
        // index is 0.
        for (int i = 1; (mCurrentSelected - i) >= 0; i++) {
            drawOtherText(canvas, i, -1);
        }
        // 绘制下方data
        for (int i = 1; (mCurrentSelected + i) < mDataList.size(); i++) {
            drawOtherText(canvas, i, 1);
        }
    }

    /**
     *  smoothValue / totalValue
     *  1 - (1)
     *  1 - (0.5 * 0.5)
     *
     * @param moveTotalValue y轴中线距离上下边沿的距离
     * @param moveSmoothValue y轴上大小的最终距离可能是 + 或者 -,也可能超出 当前控件的大小边沿之间的距离，即-y -> y
     * @return 缩放比例，不小于 0
     */
    private float parabola(float moveTotalValue, float moveSmoothValue){
        float value = (float) (1.0 - Math.pow(moveSmoothValue/moveTotalValue,2)) ;
        // The square passes 1 once the distance exceeds the total, and without the clamp size and
        // alpha would drop below their minimums.
        return value < 0 ? 0 : value;
    }

    /**
     *  1 绘制中间选中的上下方文字，从中间的开始，根据 位置的不同，进行绘制。单位是 1
     *  2 根据下表获取对应的数据项
     *  3 重点抛物线
     *  4 注意左右边界
     * @param canvas
     * @param position 这里是指与中间项的距离间隔
     * @param type 方向，-1 为上方，1 为下方
     */
    private void drawOtherText(Canvas canvas, int position, int type){
        // Item centres are 98 px apart (2.8 × 35), and adding type × mMoveLen makes d the item's
        // distance from the centre. Example: the first item below with mMoveLen 0 gives d = 98
        // and, at height 400, a scale of 1 - 0.98² ≈ 0.04, near the minimum size.
        float d = SPACING_FACTOR * mMinTextSize * position + type * mMoveLen;
        // 字体缩放、透明度的等级值
        float scale = parabola(mViewHeight/4.0f,d);
        float size = (mMaxTextSize - mMinTextSize)*scale + mMinTextSize;
        mPaint.setTextSize(size);
        mPaint.setAlpha((int) ((mMaxTextAlpha - mMinTextAlpha) * scale + mMinTextAlpha));

        // Both directions reduce to h/2 ± 98 × position + mMoveLen, so the whole column moves by
        // the same drag offset.
        float y = (float) (mViewHeight / 2.0 + type * d);
        float x = (float) (mViewWidth / 2.0);
        Paint.FontMetricsInt fmi_1 = mPaint.getFontMetricsInt();
        float baseLine_1 = (float) (y - (fmi_1.bottom + fmi_1.top) / 2.0);
        // 边缘效应处理，当前选中项为第 0 时，移动 - 1 ，则选中最后一个 list.size() - 1
        if(mCurrentSelected == 0 && type == -1 && position == 1){
            canvas.drawText(mDataList.get(mDataList.size() - 1), x, baseLine_1, mPaint); // 文字水平居中绘制
        }else {
            canvas.drawText(mDataList.get(mCurrentSelected + type * position), x, baseLine_1, mPaint); // 文字水平居中绘制
        }
    }


    // 设置 数据
    public void setDataList(List<String> dataList) {
        // Keeps the caller's list itself; dragging removes and re-adds its elements in place, so
        // it must be modifiable and the caller sees the rotated order.
        this.mDataList = dataList;
        invalidate();
    }

    private static final int DO_UP_ACTION = 1000;
    private static final int DO_SLOW_STOP = 1001;
    // y轴间隙
    public final float SPACING_FACTOR = 2.8f;
    // 下拉滑动的速度
    public final float SPEED = 1.5f;

    /**
     * 1 down 记录当前
     * 2 move 不断记录纵轴移动间距的值，move的y值大于 0 和小于 0 的时候，处理数据移动
     * 3 up 进行缓动滑动，使选中项位于中间，moveLen 值回到0
     * @param event
     * @return 始终消费事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()){
            case MotionEvent.ACTION_DOWN:
                doDown(event);
                break;
            case MotionEvent.ACTION_UP:
                doUp(event);
                break;
            case MotionEvent.ACTION_MOVE:
                doMove(event);
                break;

        }
        return true;
    }

    /**
     * Stops any settle that is still running, so a new drag starts from the current offset instead
     * of competing with the timer.
     */
    private void doDown(MotionEvent event){
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        mLastDownY = event.getY();
    }

    // y值变大为下拉：尾部元素移到顶部；y值变小为上划：头部元素移到尾部
    private void doMove(MotionEvent event){
        // This is the distance since the previous event, not since the down, because mLastDownY is
        // moved to each event's y below.
        float moveLen = event.getY() - mLastDownY;

        // 滑动间距进行累加
        mMoveLen += moveLen;

        // moveLen > 0 ，说明是 下拉操作
        if(mMoveLen > SPACING_FACTOR * mMinTextSize / 2){
            // 数据的处理移动 来实现真正的滑动效果
            moveTailToHead();
            // An offset past half an item gap (49 px) rotates the list by one and shifts the
            // offset by one gap (98 px). For example, +50 becomes -48, so the text that was 48 px
            // above centre stays where it was.
            mMoveLen = mMoveLen - SPACING_FACTOR * mMinTextSize;
        }else if(mMoveLen < -SPACING_FACTOR * mMinTextSize / 2){
            // 常规数据的移动
            moveHeadToTail();
            // Mirror of the branch above: -50 becomes +48 after the head moves to the tail. Only
            // one rotation happens per event; an offset still beyond half a gap is rotated again
            // on the next move.
            mMoveLen = mMoveLen + SPACING_FACTOR * mMinTextSize;
        }

        mLastDownY = event.getY();
        invalidate();
    }

    private void doUp(MotionEvent event){
        // 抬起手后mCurrentSelected的位置由当前位置move到中间选中位置
        if (Math.abs(mMoveLen) < 0.0001) {
            // With no offset there is nothing to settle, so no task is scheduled and the listener
            // is not called.
            mMoveLen = 0;
            return;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        mTimerTask = new MyTimerTask(updateHandler);
        // The first tick comes after 100 ms and then every 5 ms on the Timer's own thread, until
        // updateHandler cancels the task.
        timer.schedule(mTimerTask, 100, 5);
    }

    /**
     * Rotates left by one: [A, B, C] becomes [B, C, A]; used when dragging up.
     */
    private void moveHeadToTail() {
        String head = mDataList.get(0);
        mDataList.remove(0);
        mDataList.add(head);
    }

    /**
     * Rotates right by one: [A, B, C] becomes [C, A, B]; used when dragging down, bringing the
     * last item to index 0.
     */
    private void moveTailToHead() {
        String tail = mDataList.get(mDataList.size() - 1);
        mDataList.remove(mDataList.size() - 1);
        mDataList.add(0, tail);
    }

    /**
     * Runs on the Timer's background thread and only posts an empty message, leaving every view
     * change to updateHandler.
     */
    private class MyTimerTask extends TimerTask {
        private Handler mHandler;

        public MyTimerTask(Handler handler) {
            this.mHandler = handler;
        }

        @Override
        public void run() {
            mHandler.sendMessage(mHandler.obtainMessage());
        }
    }

    // 暴露中间选项
    private onSelectListener mSelectListener;
    public interface onSelectListener {
        void onSelect(String text);
    }

    public void setOnSelectListner(onSelectListener listener) {
        mSelectListener = listener;
    }
    /**
     * Reports the string now at the selected index of the rotated list; updateHandler calls it
     * when a settle ends, and it does nothing without a listener.
     */
    public void performSelect() {
        if (mSelectListener != null)
            mSelectListener.onSelect(mDataList.get(mCurrentSelected));
    }
}
