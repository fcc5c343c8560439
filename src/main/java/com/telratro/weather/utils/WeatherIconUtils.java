/*
 * getWeatherType sorts a weather-code string into a class by numeric ranges, and getWeatherIcon
 * maps that class to a drawable, so the two always agree on a code.
 */
package com.telratro.weather.utils;

import com.dudu.tianqi.R;

/**
 * Weather codes (two-digit strings) → one of five classes: 1 sunny, 2 cloudy/overcast, 3 rain,
 * 4 fog/haze/dust, 5 snow. Unknown codes count as rain.
 */
public class WeatherIconUtils {

    public static int getWeatherIcon(String code) {
        switch (getWeatherType(code)) {
            case 1:
                return R.drawable.ic_weather_sunny;
            case 2:
                return R.drawable.ic_weather_cloudy;
            case 4:
                return R.drawable.ic_weather_fog;
            case 5:
                return R.drawable.ic_weather_snow;
            default:
                return R.drawable.ic_weather_rain;
        }
    }

    public static int getWeatherType(String code) {
        int c;
        try {
            // Leading zeros are accepted ("07" is 7); null, blank or non-numeric codes throw and
            // fall into class 3.
            c = Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return 3;
        }
        if (c == 0) {
            return 1;
        }
        if (c == 1 || c == 2) {
            return 2;
        }
        if ((c >= 13 && c <= 17) || (c >= 26 && c <= 28)) {
            return 5;
        }
        // For example "30" gives 4, "15" gives 5, and "99" or "-1" fall through to 3.
        if (c == 18 || c == 20 || (c >= 29 && c <= 36) || (c >= 53 && c <= 58)) {
            return 4;
        }
        return 3;
    }
}
