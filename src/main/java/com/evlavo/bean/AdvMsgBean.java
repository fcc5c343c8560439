package com.evlavo.bean;

import org.litepal.crud.LitePalSupport;

/**
 * One advert slot: site, type, slot number and daily cap, plus the title the advert shows.
 */
public class AdvMsgBean extends LitePalSupport {

    private String adsite;
    private int adtypeid;
    private int adsiteno;
    // daily cap; 0 or below = no cap
    private int times;
    private String title;

    public void setAdsite(String adsite) { this.adsite = adsite; }

    public void setAdtypeid(int adtypeid) { this.adtypeid = adtypeid; }

    public void setAdsiteno(int adsiteno) { this.adsiteno = adsiteno; }

    public int getTimes() { return times; }

    public void setTimes(int times) { this.times = times; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }
}
