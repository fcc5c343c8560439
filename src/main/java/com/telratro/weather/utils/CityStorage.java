/*
 * Keeps a few string values and one int in a single private SharedPreferences file, each under its
 * own fixed key. Every public getter and setter goes through prefs(), so they all share the same
 * file and the same Context fallback, and string values pass through get() and put(). Writes use
 * apply(), which updates the in-memory copy at once and writes to disk in the background, so a get
 * right after a save already sees the new value.
 */
package com.telratro.weather.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * Saved cities, the location city, the chosen constellation and the location city's cached weather
 * JSON. Strings are "" when unset. A null Context falls back to the Application.
 */
public class CityStorage {
    /**
     * Name of the preferences file; renaming it, or any key below, leaves values saved under the
     * old name unread.
     */
    private static final String PREFS = "city_storage";
    private static final String KEY_LOCATION_CITY = "location_city";
    private static final String KEY_SAVED_CITIES = "saved_cities";
    private static final String KEY_CONSTELLATION_INDEX = "constellation_index";
    private static final String KEY_CONSTELLATION = "constellation";
    private static final String KEY_GPS_WEATHER = "gps_weather";
    private static final String KEY_HOUR24_WEATHER = "hour24_weather";
    private static final String KEY_DAY15_WEATHER = "day15_weather";

    private static SharedPreferences prefs(Context context) {
        return (context != null ? context : Utils.getApp()).getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key) {
        // An unset key and a key saved as "" read the same, so callers cannot tell them apart.
        return prefs(context).getString(key, "");
    }

    private static void put(Context context, String key, String value) {
        // Each call opens its own editor, so two saves in a row are separate writes, not one
        // batch.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void saveLocationCity(Context context, String city) {
        put(context, KEY_LOCATION_CITY, city);
    }

    public static String getLocationCity(Context context) {
        return get(context, KEY_LOCATION_CITY);
    }

    /** Comma-joined city names. */
    public static void saveCities(Context context, String cities) {
        // The stored list is replaced as a whole; nothing here merges with or removes duplicates
        // from the stored string.
        put(context, KEY_SAVED_CITIES, cities);
    }

    public static String getSavedCities(Context context) {
        return get(context, KEY_SAVED_CITIES);
    }

    public static void saveConstellationIndex(Context context, int index) {
        prefs(context).edit().putInt(KEY_CONSTELLATION_INDEX, index).apply();
    }

    public static int getConstellationIndex(Context context) {
        // An unset index reads as 0, the same as a saved index of 0.
        return prefs(context).getInt(KEY_CONSTELLATION_INDEX, 0);
    }

    public static void saveConstellation(Context context, String json) {
        put(context, KEY_CONSTELLATION, json);
    }

    public static String getConstellation(Context context) {
        return get(context, KEY_CONSTELLATION);
    }

    public static void saveGpsWeather(Context context, String json) {
        put(context, KEY_GPS_WEATHER, json);
    }

    public static String getGpsWeather(Context context) {
        return get(context, KEY_GPS_WEATHER);
    }

    public static void saveHour24Weather(Context context, String json) {
        put(context, KEY_HOUR24_WEATHER, json);
    }

    public static String getHour24Weather(Context context) {
        return get(context, KEY_HOUR24_WEATHER);
    }

    public static void saveDay15Weather(Context context, String json) {
        put(context, KEY_DAY15_WEATHER, json);
    }

    public static String getDay15Weather(Context context) {
        return get(context, KEY_DAY15_WEATHER);
    }
}
