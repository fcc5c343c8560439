/*
 * Finds the detail page's root, weather icon, detail list, and temperature and weather texts once,
 * keeping them in final fields.
 */
package com.telratro.weather.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.dudu.tianqi.R;

/** Binding for layout weather_more_activity. */
public class WeatherMoreActivityBinding extends ViewDataBinding {
    /**
     * rootLayout is looked up by id like the other fields. findViewById also checks the root
     * itself, so this can be the root view or a view inside it.
     */
    public final View rootLayout;
    public final ImageView ivWeather;
    public final RecyclerView rvDetails;
    public final TextView tvTemperature, tvWeather;

    public WeatherMoreActivityBinding(View root) {
        super(root);
        rootLayout = root.findViewById(R.id.rootLayout);
        ivWeather = root.findViewById(R.id.ivWeather);
        rvDetails = root.findViewById(R.id.rvDetails);
        tvTemperature = root.findViewById(R.id.tvTemperature);
        tvWeather = root.findViewById(R.id.tvWeather);
    }
}
