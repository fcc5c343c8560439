// What the data-binding compiler would generate: maps a layout id to its binding class.
package androidx.databinding;

import android.view.View;

import com.dudu.tianqi.R;
import com.telratro.weather.databinding.*;

/**
 * Each supported layout resource id is matched to a binding class that is built over an already
 * inflated root view.
 */
public class DataBinderMapperImpl {
    /**
     * Checks layoutId against each R.layout id in turn and returns a new binding for the first
     * match, so every call creates a fresh binding object.
     */
    public static ViewDataBinding bind(View root, int layoutId) {
        if (layoutId == R.layout.activity_find_details) return new ActivityFindDetailsBinding(root);
        if (layoutId == R.layout.activity_login) return new ActivityLoginBinding(root);
        if (layoutId == R.layout.activity_settings) return new ActivitySettingsBinding(root);
        if (layoutId == R.layout.activity_vip_center) return new ActivityVipCenterBinding(root);
        if (layoutId == R.layout.fragment_find) return new FragmentFindBinding(root);
        if (layoutId == R.layout.fragment_home) return new FragmentHomeBinding(root);
        if (layoutId == R.layout.fragment_my) return new FragmentMyBinding(root);
        if (layoutId == R.layout.fragment_new_home) return new FragmentNewHomeBinding(root);
        if (layoutId == R.layout.fragment_star) return new FragmentStarBinding(root);
        if (layoutId == R.layout.fragment_weather) return new FragmentWeatherBinding(root);
        if (layoutId == R.layout.star_change_activity) return new StarChangeActivityBinding(root);
        if (layoutId == R.layout.weather_more_activity) return new WeatherMoreActivityBinding(root);
        // Any id not listed above, including 0, ends here with IllegalArgumentException, so a new
        // layout needs its own check before bind can serve it.
        throw new IllegalArgumentException("no binding for layout " + layoutId);
    }
}
