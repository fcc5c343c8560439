/*
 * Finds every view of the home weather layout in the constructor and keeps each in a final field.
 * The fields are a refresh wrapper, a WeatherView, background and header images, the header, today
 * and tomorrow texts, two air-level labels, a block of index texts, two buttons and the
 * day15RecyclerView list.
 */
package com.telratro.weather.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.dudu.tianqi.R;
import com.telratro.weather.views.WeatherView;

/** Binding for layout fragment_home. */
public class FragmentHomeBinding extends ViewDataBinding {
    /**
     * The SwipeRefreshLayout spinner stays visible until the fragment calls setRefreshing(false)
     * after a reload.
     */
    public final SwipeRefreshLayout refreshLayout;
    /**
     * WeatherView is this app's own view class, looked up in the same way as the platform views.
     */
    public final WeatherView weatherView;
    public final ImageView homeBackground, headerWeatherIcon;
    /**
     * The header, today and tomorrow fields come first, and the index fields follow. Every name
     * must match its layout id, so renaming an id in the layout means renaming the lookup here
     * too.
     */
    public final TextView headerAirLevel, headerCity, headerTemperature, headerWeather, headerHumidity,
            headerWind, todayTemperature, todayWeather, airLevel1, airLevel2, tomorrowTemperature,
            tomorrowWeather, indexYh, indexLs, indexClothes, indexDy, indexBeauty, indexXq, indexTravel,
            indexHc, indexZs, indexCold, indexGj, indexCl, indexWashCar, indexPj, indexMf, indexPk;
    /**
     * Typed as View, so the fragment can attach click listeners without a cast.
     */
    public final View cityManagerButton, weatherMoreButton;
    /**
     * Needs a layout manager and an adapter before it shows any rows.
     */
    public final RecyclerView day15RecyclerView;

    /**
     * The binding must be built on the inflated root of this layout; on any other root the lookups
     * return null.
     */
    public FragmentHomeBinding(View root) {
        super(root);
        refreshLayout = root.findViewById(R.id.refreshLayout);
        weatherView = root.findViewById(R.id.weatherView);
        homeBackground = root.findViewById(R.id.homeBackground);
        headerWeatherIcon = root.findViewById(R.id.headerWeatherIcon);
        headerAirLevel = root.findViewById(R.id.headerAirLevel);
        headerCity = root.findViewById(R.id.headerCity);
        headerTemperature = root.findViewById(R.id.headerTemperature);
        headerWeather = root.findViewById(R.id.headerWeather);
        headerHumidity = root.findViewById(R.id.headerHumidity);
        headerWind = root.findViewById(R.id.headerWind);
        todayTemperature = root.findViewById(R.id.todayTemperature);
        todayWeather = root.findViewById(R.id.todayWeather);
        airLevel1 = root.findViewById(R.id.airLevel1);
        airLevel2 = root.findViewById(R.id.airLevel2);
        tomorrowTemperature = root.findViewById(R.id.tomorrowTemperature);
        tomorrowWeather = root.findViewById(R.id.tomorrowWeather);
        indexYh = root.findViewById(R.id.indexYh);
        indexLs = root.findViewById(R.id.indexLs);
        indexClothes = root.findViewById(R.id.indexClothes);
        indexDy = root.findViewById(R.id.indexDy);
        indexBeauty = root.findViewById(R.id.indexBeauty);
        indexXq = root.findViewById(R.id.indexXq);
        indexTravel = root.findViewById(R.id.indexTravel);
        indexHc = root.findViewById(R.id.indexHc);
        indexZs = root.findViewById(R.id.indexZs);
        indexCold = root.findViewById(R.id.indexCold);
        indexGj = root.findViewById(R.id.indexGj);
        indexCl = root.findViewById(R.id.indexCl);
        indexWashCar = root.findViewById(R.id.indexWashCar);
        indexPj = root.findViewById(R.id.indexPj);
        indexMf = root.findViewById(R.id.indexMf);
        indexPk = root.findViewById(R.id.indexPk);
        cityManagerButton = root.findViewById(R.id.cityManagerButton);
        weatherMoreButton = root.findViewById(R.id.weatherMoreButton);
        day15RecyclerView = root.findViewById(R.id.day15RecyclerView);
    }
}
