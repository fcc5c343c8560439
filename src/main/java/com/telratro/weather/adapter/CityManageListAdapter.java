/*
 * Shows one card per saved city with its name, current temperature, the day's weather text and a
 * high/low line, plus a background image picked from the day's weather code. Rows come from an
 * in-memory list that callers fill through addCity or setCityList. Tapping a card posts a
 * CityParam event on the default EventBus with the city's c5 value and then finishes the hosting
 * activity, so whichever subscriber receives the event decides what happens next.
 */
package com.telratro.weather.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telratro.weather.event.CityParam;
import com.telratro.weather.utils.WeatherIconUtils;
import com.dudu.tianqi.R;
import com.evlavo.commonapi.bean.response.WeatherOFGpsBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CityManageListAdapter extends RecyclerView.Adapter<CityManageListAdapter.CityViewHolder> {

    private Context appContext;
    /**
     * Starts empty, and setCityList may swap it for the caller's own list or for null;
     * getItemCount treats null as zero rows.
     */
    private List<WeatherOFGpsBean> cityList = new ArrayList<>();

    private Activity activity;
    public CityManageListAdapter(Activity activity) {
        this.appContext = activity.getApplicationContext();
        this.activity = activity;
    }

    /**
     * Codes 1 to 5 each pick one background; 3 and every other value, including 0 or negatives,
     * fall back to weather_background_dd.
     */
    private void setBackgroundByCode(int code, ImageView bgView){
        if(code == 1){
            bgView.setImageResource(R.drawable.weather_background_aa);
        }else if(code == 2){
            bgView.setImageResource(R.drawable.weather_background_bb);
        }else if(code == 3){
            bgView.setImageResource(R.drawable.weather_background_dd);
        }else if(code == 4){
            bgView.setImageResource(R.drawable.weather_background_cc);
        }else if(code == 5){
            bgView.setImageResource(R.drawable.weather_background_ee);
        }else{
            bgView.setImageResource(R.drawable.weather_background_dd);
        }
    }

    /**
     * Only appends to the list and does not notify the RecyclerView, so callers must call a notify
     * method before the new card appears.
     */
    public void addCity(WeatherOFGpsBean city){
        cityList.add(city);
    }

    /**
     * Returns the live list, not a copy, so changes made through it show up at the next bind.
     */
    public List<WeatherOFGpsBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<WeatherOFGpsBean> cityList) {
        // Keeps the caller's reference rather than copying it; later edits to that list change
        // what the adapter shows.
        this.cityList = cityList;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(final CityViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if(cityList==null || cityList.get(position)==null){
            return;
        }
        final WeatherOFGpsBean bean = cityList.get(position);
        holder.areaView.setText(bean.cityInfo.c5);
        setBackgroundByCode(WeatherIconUtils.getWeatherType(bean.f1.day_weather_code), holder.bgView);
        holder.currTempView.setText(bean.now.temperature + "℃");
        holder.weatherView.setText(bean.f1.day_weather);
        // Both temperatures must be integer strings such as "18", or Integer.valueOf throws
        // NumberFormatException and binding fails.
        int maxTemp = Integer.valueOf(bean.now.temperature);
        int dayTemp = Integer.valueOf(bean.f1.day_air_temperature);
        // The high shown is the larger of the current and the forecast day temperature; for
        // example, now "18" and day "16" display 18, while now "12" and day "16" display 16.
        if(dayTemp > maxTemp){
            maxTemp = dayTemp;
        }

        holder.tempBetweenView.setText("最高"+ maxTemp + "℃ 最低" + bean.f1.night_air_temperature + "℃");

        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries the same c5 value shown in areaView.
                EventBus.getDefault().post(new CityParam(bean.cityInfo.c5));
                // The activity passed to the constructor is finished right after posting, so the
                // list screen closes on every tap.
                if(activity != null){
                    activity.finish();
                }
            }
        });

    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the application context instead of the activity, which the constructor
        // stores separately.
        View itemView = LayoutInflater.from(appContext).inflate(R.layout.city_weather_item, parent, false);
        return new CityViewHolder(itemView);
    }


    @Override
    public int getItemCount() {
        if (cityList != null){
            return cityList.size();
        }else {
            return 0;
        }
    }


    class CityViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mainLayout;
        ImageView bgView;
        TextView areaView;
        TextView currTempView;
        TextView weatherView;
        TextView tempBetweenView;

        public CityViewHolder(View view) {
            super(view);
            areaView = view.findViewById(R.id.areaView);
            bgView = view.findViewById(R.id.bgView);
            currTempView = view.findViewById(R.id.currTemp);
            weatherView = view.findViewById(R.id.weatherView);
            tempBetweenView = view.findViewById(R.id.tempBetween);
            mainLayout = view.findViewById(R.id.mainLayout);
        }
    }

}
