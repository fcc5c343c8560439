/*
 * Finds the views of the newer home layout once, in the constructor. They include a refresh
 * wrapper, the city-manager and expand controls, three weather icons, the rvHour24 and rvDay15
 * lists, and a long run of TextViews for current conditions and index values.
 */
package com.telratro.weather.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.dudu.tianqi.R;

/** Binding for layout fragment_new_home. */
public class FragmentNewHomeBinding extends ViewDataBinding {
    /**
     * The refresh spinner stays visible until the fragment calls setRefreshing(false).
     */
    public final SwipeRefreshLayout refreshLayout;
    /**
     * cityManager and expandToggle are plain Views, so only clicks and visibility are reachable
     * without a cast.
     */
    public final View cityManager, expandToggle;
    /**
     * ivExpandArrow is a field of its own, separate from expandToggle. The other three icons
     * follow the same today, tomorrow and after-tomorrow order as the temperature texts.
     */
    public final ImageView ivExpandArrow, ivWeather, ivTomorrowWeather, ivAfterTomorrowWeather;
    /**
     * Both lists stay empty until the fragment gives each one a layout manager and an adapter.
     */
    public final RecyclerView rvHour24, rvDay15;
    /**
     * Adding a view needs both a declaration here and a lookup in the constructor; a final field
     * left unassigned will not compile.
     */
    public final TextView tvAirQuality, tvCity, tvTemperature, tvWeather, tvTodayTemperature,
            tvTomorrowTemperature, tvAfterTomorrowTemperature, tvHumidity, tvPrecipitation, tvAirPressure,
            tvUltraviolet, tvIndexYh, tvIndexLs, tvIndexClothes, tvIndexDy, tvIndexBeauty, tvIndexXq,
            tvIndexTravel, tvIndexHc, tvIndexZs, tvIndexCold, tvIndexGj, tvIndexCl, tvIndexWashCar, tvIndexPj,
            tvIndexMf;

    /**
     * Built on the inflated root; a view missing from that root leaves its field null.
     */
    public FragmentNewHomeBinding(View root) {
        super(root);
        refreshLayout = root.findViewById(R.id.refreshLayout);
        cityManager = root.findViewById(R.id.cityManager);
        expandToggle = root.findViewById(R.id.expandToggle);
        ivExpandArrow = root.findViewById(R.id.ivExpandArrow);
        ivWeather = root.findViewById(R.id.ivWeather);
        ivTomorrowWeather = root.findViewById(R.id.ivTomorrowWeather);
        ivAfterTomorrowWeather = root.findViewById(R.id.ivAfterTomorrowWeather);
        rvHour24 = root.findViewById(R.id.rvHour24);
        rvDay15 = root.findViewById(R.id.rvDay15);
        tvAirQuality = root.findViewById(R.id.tvAirQuality);
        tvCity = root.findViewById(R.id.tvCity);
        tvTemperature = root.findViewById(R.id.tvTemperature);
        tvWeather = root.findViewById(R.id.tvWeather);
        tvTodayTemperature = root.findViewById(R.id.tvTodayTemperature);
        tvTomorrowTemperature = root.findViewById(R.id.tvTomorrowTemperature);
        tvAfterTomorrowTemperature = root.findViewById(R.id.tvAfterTomorrowTemperature);
        tvHumidity = root.findViewById(R.id.tvHumidity);
        tvPrecipitation = root.findViewById(R.id.tvPrecipitation);
        tvAirPressure = root.findViewById(R.id.tvAirPressure);
        tvUltraviolet = root.findViewById(R.id.tvUltraviolet);
        tvIndexYh = root.findViewById(R.id.tvIndexYh);
        tvIndexLs = root.findViewById(R.id.tvIndexLs);
        tvIndexClothes = root.findViewById(R.id.tvIndexClothes);
        tvIndexDy = root.findViewById(R.id.tvIndexDy);
        tvIndexBeauty = root.findViewById(R.id.tvIndexBeauty);
        tvIndexXq = root.findViewById(R.id.tvIndexXq);
        tvIndexTravel = root.findViewById(R.id.tvIndexTravel);
        tvIndexHc = root.findViewById(R.id.tvIndexHc);
        tvIndexZs = root.findViewById(R.id.tvIndexZs);
        tvIndexCold = root.findViewById(R.id.tvIndexCold);
        tvIndexGj = root.findViewById(R.id.tvIndexGj);
        tvIndexCl = root.findViewById(R.id.tvIndexCl);
        tvIndexWashCar = root.findViewById(R.id.tvIndexWashCar);
        tvIndexPj = root.findViewById(R.id.tvIndexPj);
        tvIndexMf = root.findViewById(R.id.tvIndexMf);
    }
}
