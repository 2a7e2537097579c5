/*
 * Caches the views of one calendar event row so the code that binds it can set name, time, start,
 * description and switch without repeated lookups.
 */
package alrera.clockmaster.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import alrera.clockmaster.R;

public class CalendarEventsHolder extends RecyclerView.ViewHolder {

    public TextView mEventNameView;
    public TextView mEventTimeView;
    public TextView mEventDesc;
    public RelativeLayout mEventContainer;
    public RelativeLayout mItem;
    public RelativeLayout mShadowItem;
    public ImageView mEventSwitch;
    public TextView mEventStartView;

    public CalendarEventsHolder(View itemView) {
        super(itemView);
        mEventSwitch = itemView.findViewById(R.id.event_switch);
        // Field names and view ids differ here: mShadowItem holds card_view, mItem holds
        // rl_event_container, and mEventContainer holds event_content.
        mShadowItem = itemView.findViewById(R.id.card_view);
        mEventNameView = itemView.findViewById(R.id.tv_event_name);
        mEventTimeView = itemView.findViewById(R.id.tv_event_time);
        mEventStartView = itemView.findViewById(R.id.tv_event_start);
        mEventDesc = itemView.findViewById(R.id.tv_event_desc);
        mItem = itemView.findViewById(R.id.rl_event_container);
        mEventContainer = itemView.findViewById(R.id.event_content);
    }
}
