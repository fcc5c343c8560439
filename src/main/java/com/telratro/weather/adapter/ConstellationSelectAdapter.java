/*
 * Lists constellations with an icon, name and date range and marks exactly one row as selected.
 * The starting selection is read from CityStorage when the adapter is built. A tap only changes
 * the in-memory index and redraws; callers read the final choice through getSelectedIndex.
 */
package com.telratro.weather.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telratro.weather.bean.ConstellationInfo;
import com.telratro.weather.utils.CityStorage;
import com.dudu.tianqi.R;

import java.util.ArrayList;
import java.util.List;

public class ConstellationSelectAdapter extends RecyclerView.Adapter<ConstellationSelectAdapter.ConstellationViewHolder> {

    private Context context;
    private List<ConstellationInfo> items = new ArrayList<>();

    private Activity activity;
    /**
     * An index into items, not an id, so it must stay in range for the list passed to setItems or
     * no row shows as selected.
     */
    private int selectedIndex = 0;

    public ConstellationSelectAdapter(Activity activity) {
        this.context = activity.getApplicationContext();
        this.activity = activity;

        selectedIndex = CityStorage.getConstellationIndex(activity);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(final ConstellationViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if(items==null || items.get(position)==null){
            return;
        }
        ConstellationInfo info = items.get(position);
        // The selected row uses the item's selected icon and every other row its normal icon; the
        // icon is set in both branches because recycled holders keep the previous image.
        if(selectedIndex == position){
            holder.iconView.setImageResource(info.getSelectedIcon());
        }else{
            holder.iconView.setImageResource(info.getIcon());
        }
        holder.nameView.setText(info.getName());
        holder.descView.setText(info.getDate());
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the position captured when this row was bound.
                selectedIndex = position;
                // Rebinds every row, so the old selection goes back to its normal icon and each
                // click listener picks up its current position again.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public ConstellationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.constellation_item, parent, false);
        return new ConstellationViewHolder(itemView);
    }

    public void setItems(List<ConstellationInfo> items) {
        // Keeps the caller's reference and does not notify, so it should be set before the list is
        // first laid out or followed by a notify call.
        this.items = items;
    }

    @Override
    public int getItemCount() {
        if (items != null){
            return items.size();
        }else {
            return 0;
        }
    }


    class ConstellationViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mainLayout;
        ImageView iconView;
        TextView nameView;
        TextView descView;

        public ConstellationViewHolder(View view) {
            super(view);
            mainLayout = view.findViewById(R.id.mainLayout);
            iconView = view.findViewById(R.id.iconView);
            nameView = view.findViewById(R.id.name);
            descView = view.findViewById(R.id.desc);
        }
    }

}
