package com.evlavo.commonapi.bean.response;

/** Current weather of a city with today's (f1), tomorrow's (f2) and the next day's (f3) forecast. */
public class WeatherOFGpsBean {
    public CityInfo cityInfo;
    public Now now;
    public Day f1, f2, f3;

    public static class CityInfo {
        public String c5, c1; // city name, city id
    }

    public static class Now {
        public String temperature, weather, weather_code, wind_direction, wind_power, sd, temperature_time;
        public AqiDetail aqiDetail;
    }

    public static class AqiDetail {
        public String quality, co, no2, o3, so2, pm2_5;
    }

    public static class Day {
        public String day_air_temperature, night_air_temperature, day_weather, night_weather, day_weather_code,
                air_press, jiangshui, ziwaixian;
        public Index index;
    }

    /** Life indices of a day. */
    public static class Index {
        public Title yh, ls, clothes, dy, beauty, xq, travel, hc, zs, cold, gj, cl, wash_car, pj, mf, pk, aqi;
    }

    public static class Title {
        public String title;
    }
}
