package com.evlavo.bean;

import org.litepal.crud.LitePalSupport;

/**
 * A web page shown as a tab, ordered by sort.
 */
public class TabH5Bean extends LitePalSupport {

    private int sort;
    private String title;
    private String url;

    public TabH5Bean() {
    }

    public int getSort() { return sort; }

    public void setSort(int sort) { this.sort = sort; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }
}
