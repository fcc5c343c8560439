/*
 * Read-only offer filled by Gson. Prices stay as the server's strings, and recommend is 0 when the
 * server omits it.
 */
package com.evlavo.commonapi.bean.response;

/** A VIP offer; recommend 1 = popular, 2 = newcomer offer. */
public class Goods {
    private String id, title, disPrice, orgPrice;
    private int recommend;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDisPrice() {
        return disPrice;
    }

    public String getOrgPrice() {
        return orgPrice;
    }

    public int getRecommend() {
        return recommend;
    }
}
