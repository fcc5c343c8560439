/*
 * Finds the weather tab's pager and its two no-city views once, as final fields.
 */
package com.telratro.weather.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import com.dudu.tianqi.R;

/** Binding for layout fragment_weather. */
public class FragmentWeatherBinding extends ViewDataBinding {
    /**
     * The pager's pages come from whatever adapter the fragment sets on it.
     */
    public final ViewPager viewPager;
    public final View noCity, addCity;

    public FragmentWeatherBinding(View root) {
        super(root);
        viewPager = root.findViewById(R.id.viewPager);
        noCity = root.findViewById(R.id.noCity);
        addCity = root.findViewById(R.id.addCity);
    }
}
