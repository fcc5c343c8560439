package com.evlavo.bean;

import org.litepal.crud.LitePalSupport;

/**
 * The app's own banner: the page it opens.
 */
public class StBannerBean extends LitePalSupport {

    private String linkurl;
}
