/*
 * Shows the detailed current weather for the city named by the "city" extra, using only what is
 * already in SmLakeApplication.gpsCache; nothing is fetched here. onCreate closes the screen if
 * the name is empty or the cache has no entry for it. Otherwise it picks a background colour from
 * the weather type and titles the action bar with today's date and the reading time. initView then
 * creates the grid adapter, and initData fills the header and twelve labelled detail rows from the
 * cached bean.
 */
package com.telratro.weather.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.telratro.weather.SmLakeApplication;
import com.telratro.weather.adapter.WeatherMoreAdapter;
import com.telratro.weather.bean.WeatherDetailItem;
import com.telratro.weather.databinding.WeatherMoreActivityBinding;
import com.telratro.weather.utils.GridSpacingItemDecoration;
import com.telratro.weather.utils.StatusBarUtils2;
import com.telratro.weather.utils.TimeUtils;
import com.telratro.weather.utils.WeatherIconUtils;
import com.telratro.weather.views.ActionBarView;
import com.blankj.utilcode.util.SizeUtils;
import com.dudu.tianqi.R;
import com.evlavo.commonapi.bean.response.WeatherOFGpsBean;

import java.util.ArrayList;

public class WeatherMoreActivity extends BaseActivity {
    private WeatherMoreActivityBinding binding;
    private String cityName;
    /**
     * Set only in onCreate from the cache; the reads below assume its now, now.aqiDetail and f1
     * parts are all present.
     */
    private WeatherOFGpsBean weatherData;
    private WeatherMoreAdapter detailAdapter;


    /**
     * Needs initView to have run first, because detailAdapter is used at the end.
     */
    private void initData() {
        // 设置天气信息
        binding.tvTemperature.setText(weatherData.now.temperature);
        binding.tvWeather.setText(weatherData.now.weather);


        // 设置天气图标
        String weatherCode = weatherData.now.weather_code;
        // Turns the weather code text into a drawable resource id for the header icon.
        int iconResId = WeatherIconUtils.getWeatherIcon(weatherCode);
        binding.ivWeather.setImageResource(iconResId);

        // Rows appear in the order they are added here; each label is fixed text and each value is
        // shown as the bean holds it.
        ArrayList<WeatherDetailItem> list = new ArrayList<>();
        list.add(new WeatherDetailItem(R.drawable.weather_icon_direction_a, "风向", weatherData.now.wind_direction));
        list.add(new WeatherDetailItem(R.drawable.weather_icon_air_speed, "风力", weatherData.now.wind_power));
        list.add(new WeatherDetailItem(R.drawable.weather_icon_co, "一氧化碳", weatherData.now.aqiDetail.co));
        list.add(new WeatherDetailItem(R.drawable.weather_icon_no2, "二氧化氮", weatherData.now.aqiDetail.no2));
        list.add(new WeatherDetailItem(R.drawable.weather_icon_o3, "臭氧", weatherData.now.aqiDetail.o3));
        list.add(new WeatherDetailItem(R.drawable.weather_icon_s2, "二氧化硫", weatherData.now.aqiDetail.so2));
        list.add(new WeatherDetailItem(R.drawable.weather_icon_pm, "PM2.5", weatherData.now.aqiDetail.pm2_5));
        // Pressure, precipitation chance and UV come from f1, while the other rows come from now.
        list.add(new WeatherDetailItem(R.drawable.weather_icon_pressure, "大气压", weatherData.f1.air_press));
        list.add(new WeatherDetailItem(R.drawable.weather_icon_wind_a, "空气湿度", weatherData.now.sd));
        list.add(new WeatherDetailItem(R.drawable.weather_icon_precipitation, "降水概率", weatherData.f1.jiangshui));
        list.add(new WeatherDetailItem(R.drawable.weather_icon_air_a, "空气质量", weatherData.now.aqiDetail.quality));
        list.add(new WeatherDetailItem(R.drawable.weather_icon_radiation, "紫外线强度", weatherData.f1.ziwaixian));

        detailAdapter.setItems(list);
    }

    private void initView() {
        detailAdapter = new WeatherMoreAdapter(this);
        binding.rvDetails.addItemDecoration(new GridSpacingItemDecoration(2, SizeUtils.dp2px(12), false));
        binding.rvDetails.setAdapter(detailAdapter);

    }

    /**
     * Maps the type from WeatherIconUtils.getWeatherType to a background colour; 3, 4 and any
     * value outside 1..5 all get the rain colour, so type 0 or 6 gives weather_rain_bg.
     */
    private void setBackgroundForWeather(int type) {
        if (type == 1) {
            this.binding.rootLayout.setBackgroundColor(getResources().getColor(R.color.weather_sun_bg));
        } else if (type == 2) {
            this.binding.rootLayout.setBackgroundColor(getResources().getColor(R.color.weather_cloudy_bg));
        } else if (type == 3) {
            this.binding.rootLayout.setBackgroundColor(getResources().getColor(R.color.weather_rain_bg));
        } else if (type == 4) {
            this.binding.rootLayout.setBackgroundColor(getResources().getColor(R.color.weather_rain_bg));
        } else if (type == 5) {
            this.binding.rootLayout.setBackgroundColor(getResources().getColor(R.color.weather_snow_bg));
        } else {
            this.binding.rootLayout.setBackgroundColor(getResources().getColor(R.color.weather_rain_bg));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils2.setLightStatusBar(this, true);
        // 设置状态栏为透明
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        binding = DataBindingUtil.setContentView(this, R.layout.weather_more_activity);

        cityName = getIntent().getStringExtra("city");
        // TextUtils.isEmpty is true for both a missing extra (null) and "", so either case closes
        // the screen before the cache is read.
        if (TextUtils.isEmpty(cityName)) {
            finish();
            return;
        }

        // The cache must already hold an entry under this exact name; with none (a screen
        // restored after the process ended) there is nothing to show.
        weatherData = SmLakeApplication.gpsCache.get(cityName);
        if (weatherData == null) {
            finish();
            return;
        }
        // The background depends only on the weather code, so it can be set before any views are
        // filled.
        setBackgroundForWeather(WeatherIconUtils.getWeatherType(weatherData.now.weather_code));

        ActionBarView actionBarView = findViewById(R.id.actionbar);
        actionBarView.setImageResource(R.drawable.weather_icon_comeback);
        actionBarView.setTextViewColor(getResources().getColor(com.evlavo.R.color.white));
        // Title is the current date, a space, then the reading's temperature_time.
        actionBarView.setTextViewText(TimeUtils.getCurrentDate()+" "+weatherData.now.temperature_time);

        actionBarView.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // initView must come before initData, otherwise detailAdapter is still null when initData
        // calls setItems.
        initView();
        initData();
    }
}
