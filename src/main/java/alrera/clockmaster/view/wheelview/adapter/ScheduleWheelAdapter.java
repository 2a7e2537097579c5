/*
 * Base adapter whose rows are inflated from the item_date_text layout, with each subclass
 * supplying the row text through getText. A ViewHolder kept as the view's tag holds the TextView
 * so recycled rows skip findViewById.
 */
package alrera.clockmaster.view.wheelview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import alrera.clockmaster.R;

public abstract class ScheduleWheelAdapter extends BaseWheelAdapter {

    private Context mContext;

    public ScheduleWheelAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    protected View bindView(int i, View v, ViewGroup parent) {
        ViewHolder holder;
        View view = v;
        // The first use inflates and tags the row; a recycled view must carry the ViewHolder tag
        // set here, or the cast below fails.
        if (v == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_date_text, null);
            holder.textView = view.findViewById(R.id.item_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        holder.textView.setText(getText(i));
        return view;
    }

    // 重写此方法，回调要显示的文字
    protected abstract String getText(int position);
    
    static class ViewHolder {
        TextView textView;
    }
}
