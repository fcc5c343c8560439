/*
 * Immutable value for one cell of a weather detail grid: an icon resource, a title and a value
 * text.
 */
package com.telratro.weather.bean;

/** One cell of the weather detail grid. */
public class WeatherDetailItem {
    /**
     * All fields are final, so changing a cell means building a new item.
     */
    private final int iconRes;
    private final String title;
    private final String value;

    public WeatherDetailItem(int iconRes, String title, String value) {
        this.iconRes = iconRes;
        this.title = title;
        this.value = value;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
