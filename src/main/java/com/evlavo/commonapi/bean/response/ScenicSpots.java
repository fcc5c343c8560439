package com.evlavo.commonapi.bean.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One page of a city's scenic spots. */
public class ScenicSpots {
    public List<ScenicSpotItem> contentlist;

    public static class ScenicSpotItem implements Serializable {
        public String name, summary, content, opentime, address, coupon, areaName, cityName, proName;
        public List<Pic> picList;
        public List<PriceEntity> priceList = new ArrayList<>();
        public int resId; // placeholder picture chosen by the list, carried to the details page
    }

    public static class Pic implements Serializable {
        public String picUrl;
    }

    /** Prices of one ticket type ("成人票", "学生票", "儿童票"). */
    public static class PriceEntity implements Serializable {
        public String type;
        public List<PriceDetail> entityList = new ArrayList<>();
    }

    public static class PriceDetail implements Serializable {
        public String Amount;
    }
}
