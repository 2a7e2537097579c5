package alrera.clockmaster.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import alrera.clockmaster.R;

/**
 * Caches the views of one calendar event row so binding skips repeated lookups. Each field is null
 * if its id is absent from the inflated layout. mShadowItem comes from the card_view id.
 */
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
        mEventSwitch = (ImageView)itemView.findViewById(R.id.event_switch);
        mShadowItem = (RelativeLayout) itemView.findViewById(R.id.card_view);
        mEventNameView = (TextView) itemView.findViewById(R.id.tv_event_name);
        mEventTimeView = (TextView) itemView.findViewById(R.id.tv_event_time);
        mEventStartView = (TextView) itemView.findViewById(R.id.tv_event_start);
        mEventDesc = (TextView) itemView.findViewById(R.id.tv_event_desc);
        mItem = (RelativeLayout) itemView.findViewById(R.id.rl_event_container);
        mEventContainer = (RelativeLayout) itemView.findViewById(R.id.event_content);
    }
}
