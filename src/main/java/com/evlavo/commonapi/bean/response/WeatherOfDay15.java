/*
 * Gson target for the 15-day forecast. Every value, temperatures included, is kept as the server's
 * string.
 */
package com.evlavo.commonapi.bean.response;

import java.util.List;

/** 15 days of a city, today first. */
public class WeatherOfDay15 {
    public List<WeatherDay> dayList;

    public static class WeatherDay {
        public String daytime; // yyyyMMdd
        public String day_air_temperature, night_air_temperature, day_weather, night_weather, day_weather_code,
                night_weather_code, day_wind_direction, day_wind_power;
    }
}
