/*
 * Shows one editable alarm as a RecyclerView whose rows come from a list of ItemType values, and
 * every row binds against the same AlarmDbInfo. getItemViewType passes each row's enum ordinal as
 * the view type, and onCreateViewHolder turns it back into the enum to build the matching holder.
 */
package alrera.clockmaster.function.manage;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import alrera.clockmaster.database.proto.AlarmDbInfo;
import alrera.clockmaster.function.manage.item.ItemType;
import alrera.clockmaster.function.manage.item.holder.BaseViewHolder;

public class DiscoveryAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private List<ItemType> mTypes;
    private AlarmDbInfo mData;

    public DiscoveryAdapter() {
        // With this constructor mData stays null, but the empty type list means no row binds it
        // until setData supplies both.
        mTypes = new ArrayList<>();
    }
    public DiscoveryAdapter(final List<ItemType> types, final AlarmDbInfo data) {
        this.mTypes = types;
        // Holds the result of clone() rather than the caller's object, and getData returns that
        // same held instance.
        this.mData = data.clone();
    }

    public void setData(final List<ItemType> types, final AlarmDbInfo data) {
        this.mTypes = types;
        this.mData = data.clone();
        notifyDataSetChanged();
    }

    public AlarmDbInfo getData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        return mTypes.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(final ViewGroup parent,
                                          final int viewType) {
        // viewType is the ordinal produced by getItemViewType, so indexing values() with it
        // recovers the same ItemType constant.
        return ItemType.values()[viewType].getHolder(parent);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        holder.onBind(mData);
    }

    @Override
    public int getItemViewType(final int position) {
        return mTypes.get(position).ordinal();
    }
}
