/*
 * Shows scenic spots as cards with a picture, a location line, a name and a summary, and opens
 * FindDetailsActivity for the tapped spot. Callers fill the list through setSpots, which replaces
 * it, or addSpots, which appends. When a spot has no usable first picture URL, a placeholder is
 * picked from a cycle of eight drawables by row position. The chosen id is written back onto the
 * spot, so it travels with the spot into the details screen.
 */
package com.telratro.weather.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telratro.weather.activity.FindDetailsActivity;
import com.dudu.tianqi.R;
import com.evlavo.commonapi.bean.response.ScenicSpots;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FindAdapter extends RecyclerView.Adapter<FindAdapter.FindViewHolder> {

    private Context context;
    private List<ScenicSpots.ScenicSpotItem> spots = new ArrayList<>();
    /**
     * The array's length sets the cycle used by position % placeholderIcons.length, so adding or
     * removing drawables changes which rows share an image.
     */
    private int[] placeholderIcons = {
            R.drawable.no_picture_a, R.drawable.no_picture_b, R.drawable.no_picture_c, R.drawable.no_picture_d,
            R.drawable.no_picture_e, R.drawable.no_picture_f, R.drawable.no_picture_g, R.drawable.no_picture_h
    };

    public FindAdapter(Context context) {
        this.context = context;
    }

    public void addSpots(List<ScenicSpots.ScenicSpotItem> spotList){
        // Appends to the current list without notifying the RecyclerView; if setSpots has stored
        // null, this throws NullPointerException.
        spots.addAll(spotList);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(final FindViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if(spots==null || spots.get(position)==null){
            return;
        }
        final ScenicSpots.ScenicSpotItem spot = spots.get(position);
        // A URL is used only when the list is non-empty and its first entry is non-null with a
        // non-empty picUrl; later pictures are never tried.
        if(spot.picList != null && spot.picList.size() > 0 && spot.picList.get(0) != null && !TextUtils.isEmpty(spot.picList.get(0).picUrl)){
            Picasso .get()
                    .load(spot.picList.get(0).picUrl)
                    .into(holder.iconView);
        }else{
            // A load still running for the spot this holder showed before would replace the
            // placeholder.
            Picasso.get().cancelRequest(holder.iconView);
            // For example, position 10 gives 10 % 8 = 2, which is no_picture_c.
            int iconRes = placeholderIcons[position % placeholderIcons.length];
            holder.iconView.setImageResource(iconRes);
            // Writes to the shared bean, so the value stays until a later bind overwrites it.
            spot.resId = iconRes;
        }

        // Joins area, city and province in that order, each of the first two followed by a dot;
        // for example, area "A", city "B" and an empty province give "A.B.", while only a province
        // "P" gives "P".
        String location = "";

        if(!TextUtils.isEmpty(spot.areaName)){
            location = spot.areaName + ".";
        }

        if(!TextUtils.isEmpty(spot.cityName)){
            location += spot.cityName + ".";
        }

        if(!TextUtils.isEmpty(spot.proName)){
            location += spot.proName;
        }

        holder.locationView.setText(location);
        holder.nameView.setText(spot.name);
        holder.descView.setText(spot.summary);
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FindDetailsActivity.class);
                // The spot is passed as an intent extra, so its type must be Serializable or
                // Parcelable for this overload to compile.
                intent.putExtra("item", spot);
                // The stored context may be an application context, and starting an activity from
                // a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public FindViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.find_item, parent, false);
        return new FindViewHolder(itemView);
    }

    public void setSpots(List<ScenicSpots.ScenicSpotItem> spots) {
        // Replaces the list by reference and does not notify.
        this.spots = spots;
    }

    @Override
    public int getItemCount() {
        if (spots != null){
            return spots.size();
        }else {
            return 0;
        }
    }


    class FindViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mainLayout;
        ImageView iconView;
        TextView locationView;
        TextView nameView;
        TextView descView;

        public FindViewHolder(View view) {
            super(view);
            mainLayout = view.findViewById(R.id.mainLayout);
            iconView = view.findViewById(R.id.iconView);
            locationView = view.findViewById(R.id.location);
            nameView = view.findViewById(R.id.name);
            descView = view.findViewById(R.id.desc);
        }
    }

}
