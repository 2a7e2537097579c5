/*
 * Shows the lap list as rows built from item_lap. Each row's number is its 1-based position,
 * formatted through the lap_number string, and its time is the list's string at that position.
 * setListLap only swaps the reference; rows change when the adapter is next notified.
 */
package alrera.clockmaster.Timer_Stopwatch.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import alrera.clockmaster.R;

/**
 * One row per lap: its number (position + 1) and the elapsed time it was taken at.
 */
public class ListLapAdapter extends RecyclerView.Adapter<ListLapAdapter.LapHolder> {
    private final Context context;
    /**
     * Not final because setListLap replaces it.
     */
    private List<String> listLap;

    public ListLapAdapter(Context context, List<String> listLap) {
        this.context = context;
        this.listLap = listLap;
    }

    public void setListLap(List<String> listLap) {
        this.listLap = listLap;
    }

    @Override
    public LapHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LapHolder(LayoutInflater.from(context).inflate(R.layout.item_lap, parent, false));
    }

    @Override
    public void onBindViewHolder(LapHolder holder, int position) {
        // Position 0 shows as lap 1, so the third row reads lap 3.
        holder.lapNumber.setText(context.getString(R.string.lap_number, position + 1));
        holder.lapTime.setText(listLap.get(position));
    }

    @Override
    public int getItemCount() {
        // The row count follows whichever list is current, so an empty list shows no rows.
        return listLap.size();
    }

    static class LapHolder extends RecyclerView.ViewHolder {
        final TextView lapNumber;
        final TextView lapTime;

        LapHolder(View itemView) {
            super(itemView);
            lapNumber = itemView.findViewById(R.id.lap_number);
            lapTime = itemView.findViewById(R.id.lap_time);
        }
    }
}
