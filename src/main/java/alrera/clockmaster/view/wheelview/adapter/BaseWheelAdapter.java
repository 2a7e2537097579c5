package alrera.clockmaster.view.wheelview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the wheel adapters. The WheelView hands it the data, the loop flag, the number of
 * visible rows and the row height; subclasses only bind one data item to a row view.
 *
 * Rows of the list: a plain wheel has wheelSize / 2 empty rows before and after the data, so that
 * the first and last item can reach the middle row. A looping wheel repeats the data: row r shows
 * item r % size.
 */
public abstract class BaseWheelAdapter<T> extends BaseAdapter {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_EMPTY = 1;

    protected List<T> mList = null;
    private boolean mLoop = false;
    private int mWheelSize = 3;
    private int mItemHeight = 0;

    /**
     * Binds the item at data position {@code position} (0 to the data size - 1).
     */
    protected abstract View bindView(int position, View convertView, ViewGroup parent);

    public final void setData(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public final void setLoop(boolean loop) {
        if (loop != mLoop) {
            mLoop = loop;
            notifyDataSetChanged();
        }
    }

    public final void setItemHeight(int itemHeight) {
        mItemHeight = itemHeight;
        notifyDataSetChanged();
    }

    public final void setWheelSize(int wheelSize) {
        mWheelSize = wheelSize;
        notifyDataSetChanged();
    }

    private int getDataSize() {
        return mList == null ? 0 : mList.size();
    }

    private int getPadding() {
        return mWheelSize / 2;
    }

    @Override
    public final int getCount() {
        int size = getDataSize();
        if (size == 0) {
            return 0;
        }
        return mLoop ? Integer.MAX_VALUE : size + getPadding() * 2;
    }

    /**
     * The data position shown by a list row, or -1 for an empty row.
     */
    public int getDataPosition(int row) {
        int size = getDataSize();
        if (size == 0) {
            return -1;
        }
        if (mLoop) {
            return row % size;
        }
        int position = row - getPadding();
        return position >= 0 && position < size ? position : -1;
    }

    /**
     * The row to put at the top so that data position {@code position} sits in the middle row.
     */
    public int getTopRow(int position) {
        if (!mLoop) {
            return position;
        }
        int size = getDataSize();
        int base = Integer.MAX_VALUE / 2 / size * size;
        return base + position - getPadding();
    }

    /**
     * Takes a data position, like bindView.
     */
    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    /**
     * A looping wheel's row id is its data position; a plain wheel's is its row.
     */
    @Override
    public long getItemId(int row) {
        return mLoop ? getDataPosition(row) : row;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int row) {
        return getDataPosition(row) < 0 ? TYPE_EMPTY : TYPE_ITEM;
    }

    @Override
    public final View getView(int row, View convertView, ViewGroup parent) {
        int position = getDataPosition(row);
        View view;
        if (position < 0) {
            view = convertView != null ? convertView : new View(parent.getContext());
        } else {
            view = bindView(position, convertView, parent);
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight));
        } else if (lp.height != mItemHeight) {
            lp.height = mItemHeight;
            view.setLayoutParams(lp);
        }
        return view;
    }
}
