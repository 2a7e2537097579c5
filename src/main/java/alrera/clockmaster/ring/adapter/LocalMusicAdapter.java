/*
 * Shows a list of Music items in a RecyclerView and keeps one row selected. A row click clears the
 * flag on the previously clicked item, reports the position to the registered listener, flips the
 * clicked item's flag, stores its position and redraws every row. setData must run before the list
 * is laid out, because mMusicList stays null until then and getItemCount reads it directly.
 * setPosition lets a caller choose which row counts as the earlier selection.
 */
package alrera.clockmaster.ring.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import alrera.clockmaster.R;
import alrera.clockmaster.proto.Music;

public class LocalMusicAdapter extends RecyclerView.Adapter<LocalMusicHolder> {


    /**
     * Index of the last clicked row, or -1 for none. The next click clears that item's flag, and
     * getSelectPosition returns it.
     */
    private int oldPosition = -1;
    private Context mContext;
    private List<Music> mMusicList;


    public LocalMusicAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(List<Music> mMusicList) {
        // The adapter keeps its own list, so adding or removing items in the caller's list later
        // does not change the rows.
        this.mMusicList = new ArrayList<>(mMusicList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public LocalMusicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LocalMusicHolder(LayoutInflater.from(mContext).inflate(R.layout.item_local_music, null));
    }

    public void setPosition(int position) {
        this.oldPosition = position;
    }

    @Override
    public int getItemCount() {
        return mMusicList.size();
    }

    @Override
    public void onBindViewHolder(LocalMusicHolder holder, final int position) {

        final Music item = mMusicList.get(position);

        holder.onbind(item);
        holder.itemMusicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The range check skips the clear when nothing was clicked yet or the list has
                    // shrunk below the stored index. Clicking the same row twice clears its flag
                    // and then flips it back to true, so that row stays selected.
                    if (oldPosition > -1 && oldPosition < getItemCount())
                        mMusicList.get(oldPosition).setSelected(false);
                    // If no listener is registered, this call throws. The catch below logs it, and
                    // the flip, the position update and the redraw are skipped.
                    mListener.onItemClick(position);
                    item.isSelected = !item.isSelected;
                    oldPosition = position;
                    // Every row is redrawn because both the old row and the new row change.
                    notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public int getSelectPosition() {
        return oldPosition;
    }

    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);

    }

}
