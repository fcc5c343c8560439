/*
 * Builds display labels from the feed's compact date strings by parsing them with a strict
 * SimpleDateFormat and formatting the result. Every label method goes through parse(), while
 * getCurrentDate, getWeek and isNight read the device clock in the default time zone.
 */
package com.telratro.weather.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Labels from the data's time strings (hours "yyyyMMddHHmmss", days "yyyyMMdd"). A string that does
 * not parse is returned unchanged.
 */
public class TimeUtils {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, since SUNDAY is 1 and SATURDAY is 7.
     */
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private static Date parse(String text, String pattern) {
        if (text == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling them
        // into the next year.
        format.setLenient(false);
        // Only the leading digits the pattern names are read ("yyyyMMdd" of "20261216140000").
        text = text.trim();
        try {
            // Shorter input is parsed whole, so a day-only "20261216" fails under "yyyyMMddHH" and
            // getHourTime returns it unchanged.
            return format.parse(text.length() > pattern.length() ? text.substring(0, pattern.length()) : text);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** "20261216140000" → "14:00". */
    public static String getHourTime(String time) {
        // Minutes and seconds are cut off before parsing, so "20261216143000" still gives "14:00".
        Date date = parse(time, "yyyyMMddHH");
        return date == null ? time : format(date, "HH:00");
    }

    /** "20261216" → "12/16". */
    public static String getDate(String daytime) {
        Date date = parse(daytime, "yyyyMMdd");
        return date == null ? daytime : format(date, "MM/dd");
    }

    /** "今天" for today, else 周一..周日. */
    public static String getWeek(String daytime) {
        Date date = parse(daytime, "yyyyMMdd");
        if (date == null) {
            return daytime;
        }
        // Comparing the formatted days ignores the time of day.
        if (format(date, "yyyyMMdd").equals(format(new Date(), "yyyyMMdd"))) {
            return "今天";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String getCurrentDate() {
        return format(new Date(), "yyyy-MM-dd");
    }

    /** Before 6:00 or from 18:00. */
    public static boolean isNight() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // 5:59 and 18:00 count as night, while 6:00 and 17:59 count as day.
        return hour < 6 || hour >= 18;
    }
}
