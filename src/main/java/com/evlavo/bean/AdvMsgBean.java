package com.evlavo.bean;

import org.litepal.crud.LitePalSupport;

/**
 * One advert slot: site, type, slot number and daily cap, plus what the advert shows.
 */
public class AdvMsgBean extends LitePalSupport {

    private String adsite;
    private int adtypeid;
    private int adsiteno;
    // daily cap; 0 or below = no cap
    private int times;
    private String title;
    private String imgurl;
    private String linkurl;

    public AdvMsgBean() {
    }

    public String getAdsite() { return adsite; }

    public void setAdsite(String adsite) { this.adsite = adsite; }

    public int getAdtypeid() { return adtypeid; }

    public void setAdtypeid(int adtypeid) { this.adtypeid = adtypeid; }

    public int getAdsiteno() { return adsiteno; }

    public void setAdsiteno(int adsiteno) { this.adsiteno = adsiteno; }

    public int getTimes() { return times; }

    public void setTimes(int times) { this.times = times; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getImgurl() { return imgurl; }

    public void setImgurl(String imgurl) { this.imgurl = imgurl; }

    public String getLinkurl() { return linkurl; }

    public void setLinkurl(String linkurl) { this.linkurl = linkurl; }
}
