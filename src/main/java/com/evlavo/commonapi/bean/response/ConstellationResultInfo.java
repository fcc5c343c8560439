package com.evlavo.commonapi.bean.response;

/** A star's horoscope: day always, the other periods when asked for. */
public class ConstellationResultInfo {
    public ConstellationInfo day, tomorrow, week, month;
    public ConstellationYearInfo year;

    public static class Texts {
        public String lucky_color, lucky_num, grxz, lucky_time, love_txt, work_txt, money_txt, general_txt;
    }

    /** Ratings 0-5. */
    public static class ConstellationInfo extends Texts {
        public Float summary_star, love_star, work_star, money_star;
    }

    /** Indexes like "80分". */
    public static class ConstellationYearInfo extends Texts {
        public String general_index, love_index, work_index, money_index;
    }
}
