/*
 * Turns each item of a typed list into a WheelItem row showing its text, using CharSequence items
 * as they are and any other item through toString.
 */
package alrera.clockmaster.view.wheelview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import alrera.clockmaster.view.wheelview.widget.WheelItem;

/**
 * @param <T> 数据类型
 */

public class ArrayWheelAdapter<T> extends BaseWheelAdapter<T> {
    private Context mContext;

    public ArrayWheelAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View bindView(int i, View v, ViewGroup parent) {
        // A WheelItem is created only when no recycled view is passed in, so the cast below relies
        // on recycled views being WheelItems too.
        if (v == null) {
            v = new WheelItem(mContext);
        }
        WheelItem itemView = (WheelItem) v;
        T data = getItem(i);
        if (data instanceof CharSequence) {
            itemView.setText((CharSequence) data);
        } else {
            itemView.setText(data.toString());
        }
        return v;
    }

}
