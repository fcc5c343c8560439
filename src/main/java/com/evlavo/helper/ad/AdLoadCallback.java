package com.evlavo.helper.ad;

public interface AdLoadCallback {

    /**
     * The advert has closed.
     */
    void onOver();
}
