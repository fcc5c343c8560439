package com.evlavo.config;

/**
 * Advert settings read before the splash; the application sets the distribution channel.
 */
public class AdConfigInit {

    public static String mChannel = "";
}
