package com.evlavo.bean;

import org.litepal.crud.LitePalSupport;

/**
 * The app's own banner: a picture and the page it opens.
 */
public class StBannerBean extends LitePalSupport {

    private String title;
    private String imgurl;
    private String linkurl;

    public StBannerBean() {
    }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getImgurl() { return imgurl; }

    public void setImgurl(String imgurl) { this.imgurl = imgurl; }

    public String getLinkurl() { return linkurl; }

    public void setLinkurl(String linkurl) { this.linkurl = linkurl; }
}
