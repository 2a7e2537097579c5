/*
 * Caches the title text, check image and clickable row layout of one ringtone row, which
 * RingtoneAdapter fills and marks on each bind.
 */
package alrera.clockmaster.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import alrera.clockmaster.R;

public class RingtoneHolder extends RecyclerView.ViewHolder {
    public TextView mRingtoneName;
    public ImageView mRingtoneCheck;
    public RelativeLayout mRingItemLayout;

    public RingtoneHolder(View itemView) {
        super(itemView);
        mRingtoneName = itemView.findViewById(R.id.item_ringtone_name);
        mRingtoneCheck = itemView.findViewById(R.id.iv_check_ringtone);
        // RingtoneAdapter attaches its click listener to this layout, so the whole row responds,
        // not just the text.
        mRingItemLayout = itemView.findViewById(R.id.ring_item_layout);
    }
}
