/*
 * Shows WheelData items as WheelItem rows, taking each row's image from the item's id and its text
 * from its name, read from mList by index.
 */
package alrera.clockmaster.view.wheelview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import alrera.clockmaster.view.wheelview.common.WheelData;
import alrera.clockmaster.view.wheelview.widget.WheelItem;

public class SimpleWheelAdapter extends BaseWheelAdapter<WheelData> {

    private Context mContext;

    public SimpleWheelAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public View bindView(int i, View v, ViewGroup parent) {
        // A new WheelItem is made only when no recycled view is passed in.
        if(v == null){
           v = new WheelItem(mContext);
        }
        WheelItem itemView = (WheelItem) v;
        itemView.setImage(mList.get(i).getId());
        itemView.setText(mList.get(i).getName());
        return v;
    }
}
