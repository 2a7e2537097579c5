/*
 * Draws a six-by-seven month grid on a canvas and turns taps on it into a selected day. onDraw
 * recomputes cell sizes from the current view size and fills cellDays with the selected month's
 * day numbers. It pads the leading and trailing cells with the neighbouring months' days and
 * records the clickable range in the mNoClick fields. onTouchEvent maps a short tap to a cell, and
 * doClickAction accepts it only when isInvalidRegion, which reads that range and cellDays, says
 * the cell belongs to the month, so tap handling relies on state left by the last draw.
 * onLeftClick, onRightClick and the setters change the selected date, which the next draw picks
 * up.
 */
package alrera.clockmaster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.List;

import alrera.clockmaster.common.utils.CommonLog;
import alrera.clockmaster.common.utils.DimensionUtils;
import alrera.clockmaster.utils.DateUtils;

public class MonthDateView extends View {

	private DateClick dateClick;
	private int mColumnSize, mRowSize;
	/**
	 * Selected date; the month is zero-based, as the 0 and 11 bounds in onLeftClick and
	 * onRightClick show.
	 */
	private int mSelYear, mSelMonth, mSelDay;
	private static final int NUM_COLUMNS = 7;
	private static final int NUM_ROWS = 6;
	private static final String TAG = "MonthDateView";
	/**
	 * Text size for today's number, multiplied by scaledDensity like mDaySize.
	 */
	private static final int SELECT_TEXT_SIZE = 13;
    private int mPreRow;
    private int mPreColumn;
    private Paint mPaint;
    private int downX=0;
    private int downY=0;
    private int weekRow;

    private int mCircleColor = Color.parseColor("#000000");
    private int mCircleRadius = 3;
    private int mCurrentColor = Color.parseColor("#DD000000");
    /**
     * Translucent fills for alternating columns: dark for columns 0, 2, 4 and 6, light for the
     * rest.
     */
    private int mDarkBGColor=Color.parseColor("#0A000000");
    private int mDayColor=Color.parseColor("#000000");
    private int mDaySize=12;
    private DisplayMetrics mDisplayMetrics=getResources().getDisplayMetrics();
    private int mLightBGColor=Color.parseColor("#05000000");
    private List<Integer> mMonthEventList;
    /**
     * Where the month's own cells start and stop; onDraw and drawNextMonth set these on every draw
     * and isInvalidRegion reads them.
     */
    private int mNoClickEndColumn;
    private int mNoClickEndRow;
    private int mNoClickStartColumn;
    private int mNoClickStartRow;
    /**
     * Text colour for the days of the previous and next month.
     */
    private int mPolishingColor=Color.parseColor("#66000000");
    private int mSelectBGColor=Color.parseColor("#14000000");
    private int mSelectDayColor=Color.parseColor("#DEF7EFEF");
    /**
     * Today's date, read once in the constructor and never refreshed, so "today" stays the day the
     * view was built.
     */
    private int mCurrYear, mCurrMonth, mCurrDay;
    /**
     * Baseline y of today's number, set only when today is shown but not selected; otherwise it
     * keeps its last value, starting at 0.
     */
    private int mCircleY;
    
    /**
     * Day number for each cell of the last drawn month, 0 for cells of other months; rebuilt on
     * each draw and read by doClickAction.
     */
    private int[][] cellDays;
    
    /**
     * Starts with today as both the current and the selected date.
     */
    public MonthDateView(Context context, AttributeSet attrs) {
		super(context, attrs);
        Calendar calendar = Calendar.getInstance();
        this.mPaint = new Paint();
        this.mPaint.setAntiAlias(true);
        mCurrYear = calendar.get(Calendar.YEAR);
        mCurrMonth = calendar.get(Calendar.MONTH);
        mCurrDay = calendar.get(Calendar.DAY_OF_MONTH);
		this.setSelectYearMonth(mCurrYear, mCurrMonth, mCurrDay);
	}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

	@Override
	protected void onDraw(Canvas canvas) {
		// Sizes come from getWidth and getHeight on every draw, so a resize needs no extra
		// handling; integer division leaves any remainder pixels unused at the right and bottom
		// edges.
		this.initSize();
		cellDays = new int[NUM_ROWS][NUM_COLUMNS];
		this.mPaint.setTextSize(mDaySize*mDisplayMetrics.scaledDensity);
		
		int monthDays = DateUtils.getMonthDays(mSelYear, mSelMonth);
		//该月1号是周几
		int firstDay = DateUtils.getFirstDayWeek(mSelYear, mSelMonth);
		
		int startRow = 0;//第一行
		// firstDay is treated as one-based: the 1st lands in column firstDay - 1 of row 0.
		int startColumn = (firstDay - 1)%NUM_COLUMNS;
		mNoClickStartRow=startRow;
		mNoClickStartColumn=startColumn;
		//画选中月当天之前 和当天之后  的淡色天数
		drawPreMonth(startColumn,canvas);
		CommonLog.d("DateView","DateView:"+(mSelMonth+1)+"月1号周"+firstDay);
		// Each day's cell index is i + firstDay - 1. Example: with firstDay 4, day 30 (i = 29)
		// gives index 32, so row 4, column 4.
		for (int i = 0; i < monthDays; i++) {
			String day = (i + 1) + "";
			int column = (i + firstDay - 1) % NUM_COLUMNS;
			int row = (i + firstDay - 1) / NUM_COLUMNS;
            cellDays[row][column] = (i + 1);
            // The number is measured at its own size: larger for today, as set again below.
            this.mPaint.setTextSize((day.equals(String.valueOf(mCurrDay)) && mCurrMonth==mSelMonth && mCurrYear==mSelYear
                    ? SELECT_TEXT_SIZE : mDaySize) * mDisplayMetrics.scaledDensity);
            int dayStartX = (int) (column * mColumnSize + (mColumnSize - this.mPaint.measureText(day)) / 2f);
            // ascent is negative, so subtracting half of ascent + descent moves the baseline down
            // far enough to center the glyphs vertically in the cell.
            int dayStartY = (int) (row * mRowSize + (mRowSize) / 2 - (mPaint.ascent() + mPaint.descent()) / 2f);

            //Draw CheckerBoard
            final int left = column * mColumnSize;
            final int top = row * mRowSize;
            int right = (column + 1) * mColumnSize;
            int bottom = (row + 1) * mRowSize;
            //Color columns darker
            if(column==0||column==2||column==4||column==6){
                mPaint.setColor(mDarkBGColor);
            }else {
                mPaint.setColor(mLightBGColor);
            }
            // The cell fill is drawn first so the selection circle, event dot and number sit on
            // top of it.
            canvas.drawRect(left, top, right, bottom, this.mPaint);

            //Draw Selected Circle
            if(day.equals(String.valueOf(mSelDay))){
                mPaint.setColor(mSelectBGColor);
                // Selection highlight: a circle centered in the cell with a radius 15 px less than
                // half the column width.
                canvas.drawCircle((right + left) / 2, (bottom + top) / 2,
                        (right - left) / 2 - 15, mPaint);
                weekRow = row + 1;
            }
            //Draw messageday circle
            drawCircle(row, column, i + 1, canvas);
            // Only a selected day that is also today gets mCurrentColor here; a selected day that
            // is not today falls to the default branch and keeps mDayColor.
            if(day.equals(String.valueOf(mSelDay)) && mCurrDay==mSelDay && mCurrMonth==mSelMonth &&mCurrYear==mSelYear){//绘制选中日
                this.mPaint.setColor(mCurrentColor);
                this.mPaint.setTextSize(SELECT_TEXT_SIZE * mDisplayMetrics.scaledDensity);//设置选中时字体大小
            }//选中不是今天
            else if(!day.equals(String.valueOf(mSelDay)) && day.equals(String.valueOf(mCurrDay))&& mCurrMonth==mSelMonth && mCurrYear==mSelYear){//今天不是选中 绘制今天
                // Recorded for getcircleY.
                mCircleY=dayStartY;
                this.mPaint.setColor(mCurrentColor);
                this.mPaint.setTextSize(SELECT_TEXT_SIZE * mDisplayMetrics.scaledDensity);//设置选中时字体大小
            }
            else{
                this.mPaint.setTextSize(mDaySize * mDisplayMetrics.scaledDensity);//恢复默认原大小
                this.mPaint.setColor(mDayColor);
            }
            canvas.drawText(day, dayStartX, dayStartY, this.mPaint);

        }
		// The next month's days use the default size, even after today as the last day.
		this.mPaint.setTextSize(mDaySize*mDisplayMetrics.scaledDensity);
		// Passes firstDay, which drawNextMonth receives as its startColumn argument.
		drawNextMonth(monthDays,firstDay,canvas);

	}

	/**
	 * Meaningful only after a draw in which today was visible and not selected.
	 */
	public int getcircleY() {
		return mCircleY;
	}

	/**
	 * Fills columns 0 to startColumn - 1 of row 0 with the previous month's last days, wrapping
	 * from January to December of the prior year. Example: startColumn 3 and a 31-day previous
	 * month give 29, 30 and 31.
	 */
	private void drawPreMonth(int startColumn,Canvas canvas) {
		if (startColumn>0) {
			int preMonth = mSelMonth - 1;
			int preYear = mSelYear;
			if (preMonth<0) {
				preMonth=11;
				preYear = mSelYear -1;
			}
			int preMonthDays = DateUtils.getMonthDays(preYear, preMonth);
			CommonLog.e(TAG,
					"endColumn:" + startColumn+" preMonth:"+preMonth+" preYear:"+preYear+" preMonthDays:"+preMonthDays);
			String day;
			int dayStartX,dayStartY;
			int bottom,left,right;
			for (int i = 0; i < startColumn; i++) {//画当前有效行前段：之前月最后几天
			 day = preMonthDays - startColumn + i + 1 + "";
			 dayStartX= (int) (i * mColumnSize + (mColumnSize - this.mPaint.measureText(day)) / 2f);
			 dayStartY = (int) (mRowSize / 2 - (mPaint.ascent() + mPaint
					.descent()) / 2f);
			 mPaint.setColor(mPolishingColor);
			 canvas.drawText(day, dayStartX, dayStartY, mPaint);
			 //画格子
			 final int top = 0;
			 left = i * mColumnSize;
			 right = (i + 1) * mColumnSize;
			 // All these cells are in row 0, so the bottom edge is one row height.
			 bottom = (0 + 1) * mRowSize;
			//Color columns darker
			 if(i==0||i==2||i==4||i==6){
				 mPaint.setColor(mDarkBGColor);
			 }
			 else{
				 mPaint.setColor(mLightBGColor);
			 }
			 canvas.drawRect(left,top,right,bottom, mPaint);

			}
		}
	}
	
	/**
	 * Fills the cells after the month's last day with 1, 2, 3 and so on in the polishing colour,
	 * and stores the first such cell as the end of the clickable range.
	 */
	private void drawNextMonth(int monthDays,int startColumn,Canvas canvas) {
		// Index of the first cell after the month. Example: firstDay 4 and 30 days give 33, so row
		// 4, column 5, and that cell shows 1.
		int i = monthDays+startColumn-1;
		int endRow = (i) / NUM_COLUMNS;
		int endColumn = (i) % NUM_COLUMNS;
		mNoClickEndRow=endRow;
		mNoClickEndColumn=endColumn;
		// j starts at monthDays so the shown number j - monthDays + 1 begins at 1, and the cell
		// index continues as j + startColumn - 1.
		for (int j = monthDays; j < 42; j++) {
			String day = j - monthDays + 1 + "";
			int column = (j + startColumn - 1) % NUM_COLUMNS;
			int row = (j + startColumn - 1) / NUM_COLUMNS;
			// 填充天
			int dayStartX = (int) (column * mColumnSize + (mColumnSize - mPaint.measureText(day)) / 2f);
			int dayStartY=(int) (row*mRowSize+mRowSize/2-(mPaint.ascent()+mPaint.descent())/2f);
			mPaint.setColor(mPolishingColor);
			canvas.drawText(day, dayStartX, dayStartY, mPaint);
			 //画格子
			final int top = row * mRowSize;
			final int left = column * mColumnSize;
			int right = (column + 1) * mColumnSize;
			int bottom = (row + 1) * mRowSize;
			//Color columns darker
			if(column==0||column==2||column==4||column==6){
				mPaint.setColor(mDarkBGColor);
			}
			else{
				mPaint.setColor(mLightBGColor);
			}
			canvas.drawRect(left, top, right, bottom, mPaint);
		}
		
	}
	/**
	 * Draws an event dot under the number when the day is in mMonthEventList; a null or empty list
	 * draws nothing.
	 */
	private void drawCircle(int row,int column,int day,Canvas canvas) {
		if (mMonthEventList!=null && mMonthEventList.size()>0) {
			if (mMonthEventList.contains(Integer.valueOf(day)) ) {//day 在 mMonthEventList内
				mPaint.setColor(mCircleColor);
					
				// Dot centered horizontally at 80% of the row height, with mCircleRadius passed
				// through DimensionUtils.dpToPx.
				canvas.drawCircle((float) (mColumnSize * column + 0.5
                        * mColumnSize), (float) (mRowSize * row + 0.8 * mRowSize),
                        DimensionUtils.dpToPx(mCircleRadius), mPaint);
			}
		}
		
	}

	/**
	 * Only delegates; onTouchEvent calls it for each accepted tap so click listeners and
	 * accessibility services see the tap.
	 */
	@Override
	public boolean performClick() {
		return super.performClick();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true for every event keeps the view receiving the UP after it took the DOWN.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
			}
			case MotionEvent.ACTION_UP: {
				int upX = (int) event.getX();
				int upY = (int) event.getY();
				int offsetX = Math.abs(upX - downX);
				int offsetY = Math.abs(upY - downY);
				// A tap counts only if the finger moved less than 10 px on each axis; the cell is
				// then found from the midpoint of down and up. Example: down (100, 205) and up
				// (104, 209) give (102, 207).
				if (offsetX < 10 && offsetY < 10) {
					this.performClick();
					int touchX = (this.downX + upX) / 2;
					int touchY = (this.downY + upY) / 2;
					this.doClickAction(touchX, touchY);
				}
				break;
			}
		}
		return true;
	}
	
	private void initSize() {
		mColumnSize = this.getWidth() / NUM_COLUMNS;
		mRowSize = this.getHeight() / NUM_ROWS;
	}
	
	/**
	 * Only stores the values; callers invalidate when they want a redraw.
	 */
	private void setSelectYearMonth(int year, int month, int day) {
		this.mSelYear = year;
		this.mSelMonth = month;
		this.mSelDay = day;
	}

	private void doClickAction(int x, int y) {
        // Example: a 700 by 600 view has 100 px cells, so a tap at (250, 330) falls in row 3,
        // column 2.
        int row = y / this.mRowSize;
        int column = x / this.mColumnSize;
        if(!isInvalidRegion(row, column)){
            Log.e(TAG, row + " " + column + " " + cellDays.length);
            this.setSelectYearMonth(this.mSelYear, this.mSelMonth,
                    cellDays[row][column]);
            this.invalidate();
            if (this.dateClick != null) {
                // Tells the listener whether this cell is the same one tapped last time.
                this.dateClick.onClickOnDate(isSamePos(row,column));
            }

        }
    }
    /**
     * Returns true when the cell matches the remembered one, otherwise remembers it and returns
     * false. The memory starts at row 0, column 0 and is not cleared when the month changes, so
     * the same cell in another month counts as the same position.
     */
    private boolean isSamePos(int row, int column){
        if(row==mPreRow && column==mPreColumn){
            return true;
        }else{
            mPreRow=row;
            mPreColumn=column;
            return false;
        }
    }
    private boolean isInvalidRegion(int row, int column){
        // Rejects taps beyond the sixth row or seventh column, as in the remainder strip left when
        // the size is not a multiple of the cell size.
        if(row >= cellDays.length || column >= cellDays[row].length){
            return true;
        }
        // Rejects row 0 before the 1st and everything from the first cell after the last day.
        // Example: an end at row 4, column 5 rejects columns 5 and 6 of row 4 and all of row 5; a
        // month ending in column 6 sets the end to column 0 of the next row, rejecting that whole
        // row.
        if((row==mNoClickStartRow && column<mNoClickStartColumn)
                ||(row==mNoClickEndRow && column >= mNoClickEndColumn)
                ||row > mNoClickEndRow){
            return true;
        }
        else{
            return false;
        }
    }
    //roll to previous month
    public void onLeftClick() {
        int tempYear=mSelYear;
        int tempMonth=mSelMonth;
        int tempDay=mSelDay;
        // January goes to month 11 of the previous year with the day kept; a selected last day
        // maps to the previous month's last day, so March 31 becomes the last of February;
        // otherwise the month just drops by one.
        if(mSelMonth==0){
            tempYear-=1;
            tempMonth=11;
        }else if(DateUtils.getMonthDays(mSelYear, mSelMonth)==mSelDay){
            tempMonth-=1;
            tempDay=DateUtils.getMonthDays(mSelYear,tempMonth);
        }else{
            tempMonth-=1;
        }
        // keep the selected day inside the new month
        if(tempDay >DateUtils.getMonthDays(tempYear,tempMonth)){
            tempDay=DateUtils.getMonthDays(tempYear,tempMonth);
        }
        this.setSelectYearMonth(tempYear, tempMonth, tempDay);
        this.invalidate();
    }
    //roll to next month
    public void onRightClick() {
        int tempYear=mSelYear;
        int tempMonth=mSelMonth;
        int tempDay=mSelDay;
        // December goes to January of the next year; a selected last day maps to the next month's
        // last day, so February 28 in a non-leap year becomes March 31; otherwise the month rises
        // by one and January 30 is clamped below to February 28 or 29.
        if(mSelMonth==11){
            tempYear+=1;
            tempMonth=0;
        }else if(DateUtils.getMonthDays(mSelYear, mSelMonth)==mSelDay){
            tempMonth+=1;
            tempDay=DateUtils.getMonthDays(tempYear,tempMonth);
        }else{
            tempMonth+=1;
        }
        // keep the selected day inside the new month
        if(tempDay > DateUtils.getMonthDays(tempYear,tempMonth)){
            tempDay=DateUtils.getMonthDays(tempYear,tempMonth);
        }

        this.setSelectYearMonth(tempYear,tempMonth,tempDay);
        this.invalidate();
    }

    public int getSelYear() {
        return mSelYear;
    }
    public int getSelMonth() {
        return mSelMonth;
    }
    public int getSelDay() {
        return mSelDay;
    }

    //自定义背景色 文字颜色 圆点半径等Set方法

    public void setDayColor(int dayColor) {
        mDayColor = dayColor;
    }
    public void setSelectDayColor(int color) {
        mSelectDayColor=color;
    }
    public void setSelectBGColor(int color) {
        mSelectBGColor=color;
    }
    public void setCurrentColor(int color) {
        mCurrentColor=color;
    }
    /**
     * Size in scaled pixels, since onDraw multiplies it by scaledDensity.
     */
    public void setDaySize(int size) {
        mDaySize=size;
    }
    /**
     * Stores the list itself and redraws; entries are day numbers of the displayed month, and
     * later changes to the list show at the next draw.
     */
    public void setMonthEventList(List<Integer> monthEventList) {
        mMonthEventList=monthEventList;
        this.invalidate();

    }
    public void setCircleRadius(int circleRadius) {
        mCircleRadius=circleRadius;
    }
    public void setCircleColor(int circleColor) {
        mCircleColor=circleColor;
    }
    /**
     * Called after a tap selects a day; isSamePos is true when the same cell was also the previous
     * tap.
     */
    public interface DateClick {
        public abstract void onClickOnDate(boolean isSamePos);
    }
    public void setDateClick(DateClick dateClick) {
        this.dateClick = dateClick;
    }
    public void setTodayToView() {
        this.invalidate();
    }
    /**
     * Resets the selection to the construction-time today without redrawing, so setTodayToView or
     * invalidate must follow.
     */
    public void setDateToToday() {
        this.setSelectYearMonth(mCurrYear,mCurrMonth,mCurrDay);
    }

    /**
     * month is zero-based like Calendar.MONTH; the day is stored without any range check.
     */
    public void setCalendarFromLocal(int year,int month,int day){
        this.setSelectYearMonth(year, month,day);
        this.invalidate();
    }


}
