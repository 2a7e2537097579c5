package alrera.clockmaster.view.wheelview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import alrera.clockmaster.view.wheelview.adapter.BaseWheelAdapter;

/**
 * A vertical wheel picker: a list showing wheelSize rows of equal height whose middle row is the
 * selection. A looping wheel repeats its data endlessly; a plain one has empty rows before the
 * first and after the last item. When a scroll stops, the wheel snaps to the nearest row and
 * selects the item in the middle. The selected listener is called on the main looper after a
 * selection is set (setSelection) or scrolled to.
 */
public class WheelView<T> extends ListView {

    public enum Skin {
        None
    }

    /**
     * Text look of the rows: colour and size (sp) of their text, and the alpha of every row but
     * the middle one. A colour of 0 or a size of 0 keeps the row's own.
     */
    public static class WheelViewStyle {
        public float textAlpha = 1f;
        public int textColor;
        public int textSize;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    /**
     * position is the clicked row of the list (a plain wheel's first item is row wheelSize / 2),
     * id is the adapter's row id (the data position for a looping wheel, the row for a plain one).
     */
    public interface OnWheelItemClickListener {
        void onItemClick(int position, long id, Object item);
    }

    private static final int ITEM_HEIGHT_DP = 48;
    private static final int SNAP_DURATION = 150;

    private BaseWheelAdapter<T> mAdapter;
    private List<T> mList;
    private boolean mLoop;
    private int mWheelSize = 3;
    private int mItemHeight;
    private int mSelection;
    private boolean mClickable;
    private WheelViewStyle mStyle;
    private OnWheelItemSelectedListener<T> mSelectedListener;
    private OnWheelItemClickListener mClickListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mNotifySelected = new Runnable() {
        @Override
        public void run() {
            if (mSelectedListener != null && mList != null && mSelection >= 0 && mSelection < mList.size()) {
                mSelectedListener.onItemSelected(mSelection, mList.get(mSelection));
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP,
                getResources().getDisplayMetrics());
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setDivider(null);
        setDividerHeight(0);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    onScrollIdle();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                refreshRows();
            }
        });
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int row, long id) {
                onRowClick(row, id);
            }
        });
    }

    public void setSkin(Skin skin) {
        // Skin.None: no frame or selection band, only the rows.
        setBackground(null);
    }

    public void setLoop(boolean loop) {
        mLoop = loop;
        if (mAdapter != null) {
            mAdapter.setLoop(loop);
        }
        restorePosition();
    }

    /**
     * The number of visible rows, an odd number so that one row is in the middle.
     */
    public void setWheelSize(int wheelSize) {
        mWheelSize = wheelSize;
        if (mAdapter != null) {
            mAdapter.setWheelSize(wheelSize);
        }
        requestLayout();
        restorePosition();
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
        refreshRows();
    }

    /**
     * Sets the items; the list may be the same object refilled. The selection is kept, cut to the
     * new size.
     */
    public void setWheelData(List<T> list) {
        mList = list;
        if (mSelection >= list.size()) {
            mSelection = Math.max(list.size() - 1, 0);
        }
        if (mAdapter != null) {
            mAdapter.setData(list);
        }
        restorePosition();
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        mAdapter = adapter;
        adapter.setLoop(mLoop);
        adapter.setWheelSize(mWheelSize);
        adapter.setItemHeight(mItemHeight);
        adapter.setData(mList);
        super.setAdapter(adapter);
        restorePosition();
    }

    public void setAdapter(BaseWheelAdapter<T> adapter) {
        setWheelAdapter(adapter);
    }

    /**
     * Puts the item at {@code position} (a data position, cut to the data) in the middle row and
     * reports it to the selected listener.
     */
    @Override
    public void setSelection(int position) {
        mSelection = position;
        if (mList != null) {
            mSelection = Math.max(0, Math.min(position, mList.size() - 1));
        }
        restorePosition();
        notifySelected();
    }

    /**
     * Selection for a wheel that does not loop (the AM/PM wheels).
     */
    public void setNoLoopSelection(int position) {
        setSelection(position);
    }

    /**
     * With true, a tap on a row selects it.
     */
    public void setWheelClickable(boolean clickable) {
        mClickable = clickable;
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        mSelectedListener = listener;
    }

    public void setOnWheelItemClickListener(OnWheelItemClickListener listener) {
        mClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(mItemHeight * mWheelSize + getPaddingTop() + getPaddingBottom(),
                        MeasureSpec.EXACTLY));
    }

    private void notifySelected() {
        mHandler.removeCallbacks(mNotifySelected);
        mHandler.post(mNotifySelected);
    }

    /**
     * Scrolls the list so that the selection is in the middle row.
     */
    private void restorePosition() {
        if (mAdapter == null || mList == null || mList.isEmpty()) {
            return;
        }
        setSelectionFromTop(mAdapter.getTopRow(mSelection), 0);
    }

    /**
     * A stopped scroll snaps to the nearest row; once aligned, the middle row is selected.
     */
    private void onScrollIdle() {
        if (mAdapter == null || getChildCount() == 0) {
            return;
        }
        // The list may keep a row that has just left the top edge: start at the first one shown.
        int first = 0;
        while (first < getChildCount() - 1 && getChildAt(first).getBottom() <= getPaddingTop()) {
            first++;
        }
        int top = getChildAt(first).getTop() - getPaddingTop();
        if (top != 0) {
            smoothScrollBy(-top < mItemHeight / 2 ? top : mItemHeight + top, SNAP_DURATION);
            return;
        }
        int position = mAdapter.getDataPosition(getFirstVisiblePosition() + first + mWheelSize / 2);
        if (position >= 0) {
            mSelection = position;
            notifySelected();
        }
    }

    private void onRowClick(int row, long id) {
        if (mAdapter == null) {
            return;
        }
        int position = mAdapter.getDataPosition(row);
        if (position < 0) {
            return;
        }
        if (mClickable) {
            setSelection(position);
        }
        if (mClickListener != null) {
            mClickListener.onItemClick(row, id, mAdapter.getItem(position));
        }
    }

    /**
     * Styles the text of the shown rows and dims all but the middle one.
     */
    private void refreshRows() {
        if (mStyle == null) {
            return;
        }
        int center = getPaddingTop() + mItemHeight * mWheelSize / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            boolean middle = Math.abs((row.getTop() + row.getBottom()) / 2 - center) < mItemHeight / 2;
            row.setAlpha(middle ? 1f : mStyle.textAlpha);
            styleText(row);
        }
    }

    private void styleText(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (mStyle.textColor != 0) {
                text.setTextColor(mStyle.textColor);
            }
            if (mStyle.textSize > 0) {
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, mStyle.textSize);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                styleText(group.getChildAt(i));
            }
        }
    }
}
