package com.evlavo.commonapi.bean.response;

import java.util.List;

/** The next 24 hours of a city. */
public class WeatherOFHour24 {
    public List<WeatherHour> hourList;

    public static class WeatherHour {
        public String time; // yyyyMMddHHmm
        public String temperature, weather_code;
    }
}
