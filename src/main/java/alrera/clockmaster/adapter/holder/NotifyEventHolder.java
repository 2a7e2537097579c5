/*
 * Caches the two layouts of one notify row, notify_content and rl_event_container.
 */
package alrera.clockmaster.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import alrera.clockmaster.R;

public class NotifyEventHolder extends RecyclerView.ViewHolder {

    public RelativeLayout mNotifyItem;
    public View itemView;
    public RelativeLayout mItem;

    public NotifyEventHolder(View itemView) {
        super(itemView);
        // Stores the same row view given to the base class in this class's own public field.
        this.itemView = itemView;
        mNotifyItem = itemView.findViewById(R.id.notify_content);
        mItem = itemView.findViewById(R.id.rl_event_container);
    }
}
