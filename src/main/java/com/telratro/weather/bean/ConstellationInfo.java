/*
 * Holds one star sign's two icon values, its name, pinyin and date text, all set at construction
 * and read through getters.
 */
package com.telratro.weather.bean;

/**
 * One star sign. Saved as Gson JSON (CityStorage.saveConstellation).
 */
public class ConstellationInfo {
    private int icon;
    private int selectedIcon;
    private String name;
    private String pinyin;
    private String date;

    /**
     * There are no setters, so values change only through construction or Gson deserialization.
     */
    public ConstellationInfo(int icon, int selectedIcon, String name, String pinyin, String date) {
        this.icon = icon;
        this.selectedIcon = selectedIcon;
        this.name = name;
        this.pinyin = pinyin;
        this.date = date;
    }

    public int getIcon() {
        return icon;
    }

    public int getSelectedIcon() {
        return selectedIcon;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getDate() {
        return date;
    }
}
