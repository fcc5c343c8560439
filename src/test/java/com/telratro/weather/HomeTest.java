/*
 * Shows HomeFragment in the main activity for a given city and checks its header, 15-day list,
 * 24-hour chart and the details page behind "more" against the weather the page received. That
 * weather is read back from SmLakeApplication.gpsCache after idle. Each test removes its city from
 * gpsCache first, so the values compared come from this page's own fetch. The tall "h2000dp"
 * screen lets the lists lay out their rows, so holders can be looked up by position. The second
 * test also checks that the stored location city's weather shows before any reply arrives.
 */
package com.telratro.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dudu.tianqi.R;
import com.evlavo.commonapi.bean.response.WeatherOFGpsBean;
import com.telratro.weather.activity.NewMainActivity;
import com.telratro.weather.activity.WeatherMoreActivity;
import com.telratro.weather.activity.fragment.HomeFragment;
import com.telratro.weather.databinding.FragmentHomeBinding;
import com.telratro.weather.utils.CityStorage;
import com.telratro.weather.utils.TimeUtils;
import com.telratro.weather.utils.WeatherIconUtils;
import com.telratro.weather.views.ActionBarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** HomeFragment is started by nothing in the app: it is shown here in the main activity with a "city" argument. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HomeTest {
    private NewMainActivity main;

    @Before
    public void setUp() {
        TestApp.server();
        // A first start: the location dialog waits, so no other page fetches or caches weather.
        main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
    }

    /**
     * commitNow attaches the fragment at once, so its view and binding exist when this returns.
     * The method is package-visible static so other tests can reuse it.
     */
    static FragmentHomeBinding show(NewMainActivity main, String city) {
        HomeFragment home = new HomeFragment();
        Bundle args = new Bundle();
        args.putString("city", city);
        home.setArguments(args);
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        return home.binding;
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void showsTheCityWithChartsAndMoreOpensItsDetails() {
        CityStorage.saveLocationCity(main, "北京"); // located elsewhere: "more" still opens this page's city
        SmLakeApplication.gpsCache.remove("上海");
        FragmentHomeBinding home = show(main, "上海");
        TestApp.idle();
        WeatherOFGpsBean w = SmLakeApplication.gpsCache.get("上海"); // the stand-in's answer the page got
        // The header shows the lower of the current temperature and the day's high. For example,
        // now "30" with a high of "28" gives "28", and now "25" with a high of "28" gives "25".
        // Both must be integer strings for parseInt.
        String temp = Integer.parseInt(w.now.temperature) > Integer.parseInt(w.f1.day_air_temperature)
                ? w.f1.day_air_temperature : w.now.temperature;
        assertEquals("上海", text(home.headerCity));
        assertEquals(temp, text(home.headerTemperature));
        assertEquals(w.now.weather, text(home.headerWeather));
        assertEquals(w.now.sd, text(home.headerHumidity));
        assertEquals(w.now.wind_direction + w.now.wind_power, text(home.headerWind));
        assertEquals(w.now.aqiDetail.quality, text(home.headerAirLevel));
        // Tomorrow's range is f2's night low followed by its day high, written as "low~high℃".
        assertEquals(w.f2.night_air_temperature + "~" + w.f2.day_air_temperature + "℃", text(home.tomorrowTemperature));
        assertEquals(w.f1.index.pk.title, text(home.indexPk));

        assertEquals(15, home.day15RecyclerView.getAdapter().getItemCount());
        View today = home.day15RecyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("今天", text(today.findViewById(R.id.tv_week)));
        // The first day row is labelled "今天" and is the only one expected to use the day15_now_bg
        // colour.
        assertEquals(main.getColor(R.color.day15_now_bg), ((ColorDrawable) today.getBackground()).getColor());
        assertEquals(24, home.weatherView.getHours().size());
        assertEquals(temp, home.weatherView.getHours().get(0).temperature);
        // Five hours a visible width; the chart scrolls sideways through all 24.
        assertEquals(((View) home.weatherView.getParent()).getWidth() * 24 / 5f, home.weatherView.getWidth(), 24);

        home.weatherMoreButton.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The extra is this page's own city, not the location city "北京" saved at the start of the
        // test.
        assertEquals("上海", next.getStringExtra("city"));
        WeatherMoreActivity more = Robolectric.buildActivity(WeatherMoreActivity.class, next).setup().get();
        // getWeatherType returns an index into this array: 1 is sun, 2 is cloudy, 3 and 4 are
        // rain, and 5 is snow. Slot 0 holds no colour resource.
        int bg = new int[]{0, R.color.weather_sun_bg, R.color.weather_cloudy_bg, R.color.weather_rain_bg,
                R.color.weather_rain_bg, R.color.weather_snow_bg}[WeatherIconUtils.getWeatherType(w.now.weather_code)];
        assertEquals(more.getColor(bg), ((ColorDrawable) more.findViewById(R.id.rootLayout).getBackground()).getColor());
        assertEquals(w.now.temperature, text(more.findViewById(R.id.tvTemperature)));
        assertEquals(w.now.weather, text(more.findViewById(R.id.tvWeather)));
        ActionBarView bar = more.findViewById(R.id.actionbar);
        // The title is the current date and the reading's temperature_time, separated by one
        // space.
        assertEquals(TimeUtils.getCurrentDate() + " " + w.now.temperature_time, text(bar.getChildAt(1)));
        RecyclerView tiles = more.findViewById(R.id.rvDetails);
        // The tile order is fixed: tile i must show values[i], which mixes fields from now,
        // now.aqiDetail and f1.
        String[] values = {w.now.wind_direction, w.now.wind_power, w.now.aqiDetail.co, w.now.aqiDetail.no2,
                w.now.aqiDetail.o3, w.now.aqiDetail.so2, w.now.aqiDetail.pm2_5, w.f1.air_press, w.now.sd,
                w.f1.jiangshui, w.now.aqiDetail.quality, w.f1.ziwaixian};
        assertEquals(12, tiles.getAdapter().getItemCount());
        for (int i = 0; i < 12; i++) {
            assertEquals(values[i], text(tiles.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.value)));
        }
        bar.getChildAt(0).performClick();
        assertTrue(more.isFinishing());
    }

    @Test
    public void moreWaitsForDataAndTheStoredCityShowsBeforeTheNetwork() {
        CityStorage.saveLocationCity(main, "杭州");
        SmLakeApplication.gpsCache.remove("杭州");
        FragmentHomeBinding first = show(main, "杭州");
        // Before any weather is cached, "more" only shows the "未获取到更新数据" toast and starts nothing.
        first.weatherMoreButton.performClick();
        assertEquals("未获取到更新数据", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(Robolectric.buildActivity(WeatherMoreActivity.class, // reopened with nothing cached: it closes
                new Intent(main, WeatherMoreActivity.class).putExtra("city", "杭州")).setup().get().isFinishing());
        TestApp.idle();

        // A new page for the stored city shows its stored weather at once and "more" works before any answer.
        SmLakeApplication.gpsCache.remove("杭州");
        // gpsCache was just cleared and nothing idles before the checks. The header, chart and
        // list can therefore only come from weather stored earlier for "杭州", the saved location
        // city.
        FragmentHomeBinding again = show(main, "杭州");
        assertEquals("杭州", text(again.headerCity));
        assertEquals(text(first.headerTemperature), text(again.headerTemperature));
        assertEquals(24, again.weatherView.getHours().size());
        assertEquals(15, again.day15RecyclerView.getAdapter().getItemCount());
        again.weatherMoreButton.performClick();
        assertEquals(WeatherMoreActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
