/*
 * Shows a simple list of weather detail rows, each with an icon, a title and a value taken from a
 * WeatherDetailItem. Callers supply the list through setItems; there are no click handlers.
 */
package com.telratro.weather.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telratro.weather.bean.WeatherDetailItem;
import com.dudu.tianqi.R;

import java.util.ArrayList;
import java.util.List;

public class WeatherMoreAdapter extends RecyclerView.Adapter<WeatherMoreAdapter.WeatherMoreViewHolder> {

    private Context context;
    private List<WeatherDetailItem> items = new ArrayList<>();

    private Activity activity;
    public WeatherMoreAdapter(Activity activity) {
        this.context = activity.getApplicationContext();
        this.activity = activity;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(final WeatherMoreViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // A null entry leaves the holder as it was last bound.
        if(items==null || items.get(position)==null){
            return;
        }
        WeatherDetailItem info = items.get(position);
        holder.iconView.setImageResource(info.getIconRes());
        holder.titleView.setText(info.getTitle());
        holder.valueView.setText(info.getValue());
    }

    @Override
    public WeatherMoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.weather_more_item, parent, false);
        return new WeatherMoreViewHolder(itemView);
    }

    public void setItems(List<WeatherDetailItem> items) {
        // Stores the caller's list by reference without notifying the RecyclerView, so a notify
        // call must follow if the list is already showing.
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


    class WeatherMoreViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView titleView;
        TextView valueView;

        public WeatherMoreViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.iconView);
            // This id comes from com.evlavo.R, not the app's R, so weather_more_item must declare a
            // view with that library's title id or titleView is null.
            titleView = view.findViewById(com.evlavo.R.id.title);
            valueView = view.findViewById(R.id.value);
        }
    }

}
