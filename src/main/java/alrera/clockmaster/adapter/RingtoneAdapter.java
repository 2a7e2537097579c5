/*
 * Shows ringtone titles in a RecyclerView, with one row marked as selected by a check image and a
 * distinct text color. The selected index lives in mRingtonePos. Clicking another row stores its
 * index, passes it to the registered OnItemClickListener, then redraws every row so the old mark
 * clears. Register the listener before rows can be clicked. Call setRingtonePos before the list
 * first binds, since it does not redraw anything.
 */
package alrera.clockmaster.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import alrera.clockmaster.R;
import alrera.clockmaster.adapter.holder.RingtoneHolder;
import alrera.clockmaster.common.utils.CommonLog;

public class RingtoneAdapter extends RecyclerView.Adapter<RingtoneHolder> {

    private Context mContext;
    /**
     * Index of the marked row. It defaults to 0, so the first title shows as selected until
     * setRingtonePos changes it.
     */
    private int mRingtonePos;
    private List<String> mTitles = null;
    private OnItemClickListener mListener = null;

    public RingtoneAdapter(Context context, List<String> titles){
        mContext = context;
        mTitles = titles;
    }

    @Override
    public RingtoneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RingtoneHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ringtone_name, parent, false));
    }

    @Override
    public void onBindViewHolder(RingtoneHolder holder, int position) {
        holder.mRingtoneName.setText(mTitles.get(position));
        if (position == mRingtonePos) {
            holder.mRingtoneCheck.setImageResource(R.drawable.ic_sected);
            holder.mRingtoneName.setTextColor(mContext.getResources().getColor(R.color.ring_item_check_color));
        } else {
            // Resource 0 clears the image, which matters because a recycled row may still show the
            // check from its earlier position.
            holder.mRingtoneCheck.setImageResource(0);
            holder.mRingtoneName.setTextColor(mContext.getResources().getColor(R.color.ring_item_uncheck_color));
        }
        setListener(holder, position);
    }

    private void setListener(RingtoneHolder holder, final int position) {
        holder.mRingItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonLog.d("candy", "====origin.position==" + position);
                // Clicking the row that is already marked does nothing, so the listener fires only
                // when the selection changes.
                if (position != mRingtonePos) {
                    mRingtonePos = position;
                    mListener.onItemClick(position);
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTitles == null || mTitles.size() == 0 ? 0 : mTitles.size();
    }

    public void setRingtonePos(int mRingtonePos) {
        this.mRingtonePos = mRingtonePos;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mListener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}
