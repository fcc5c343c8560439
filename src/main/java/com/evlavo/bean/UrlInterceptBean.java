package com.evlavo.bean;

import org.litepal.crud.LitePalSupport;

/**
 * A url a web page may not load.
 */
public class UrlInterceptBean extends LitePalSupport {

    private String url;
}
