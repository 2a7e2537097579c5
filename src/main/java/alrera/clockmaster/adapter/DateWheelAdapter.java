/*
 * Renders each string of a wheel picker list as a text row. Row views are reused through a
 * ViewHolder kept in the view's tag, and the text is aligned by a RelativeLayout rule chosen at
 * construction, centered by default.
 */
package alrera.clockmaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import alrera.clockmaster.R;
import alrera.clockmaster.view.wheelview.adapter.BaseWheelAdapter;

public class DateWheelAdapter extends BaseWheelAdapter<String>{

    private Context mContext;
    private int mGravity = RelativeLayout.CENTER_IN_PARENT;

    public DateWheelAdapter(Context context) {
        this.mContext = context;
    }

    public DateWheelAdapter(Context context, int gravity) {
        this.mContext = context;
        this.mGravity = gravity;
    }

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The alignment rule is added once, when a row is inflated, and recycled rows keep it. The
        // cast requires item_name to sit inside a RelativeLayout.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_date_text,null);
            holder.textView = convertView.findViewById(R.id.item_name);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.textView.getLayoutParams();
            params.addRule(mGravity);
            holder.textView.setLayoutParams(params);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // mList is inherited from BaseWheelAdapter, and position must fall within it.
        holder.textView.setText(mList.get(position));
        return convertView;
    }

    static class ViewHolder{
        TextView textView;
    }
}
