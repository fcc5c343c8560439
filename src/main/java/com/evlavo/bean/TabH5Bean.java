package com.evlavo.bean;

import org.litepal.crud.LitePalSupport;

/**
 * A web page shown as a tab, ordered by sort.
 */
public class TabH5Bean extends LitePalSupport {

    private int sort;
    private String url;
}
