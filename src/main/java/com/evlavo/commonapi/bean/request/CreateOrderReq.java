package com.evlavo.commonapi.bean.request;

import com.st.helper.PayClient;

/** Order request for one goods id, paid through the given channel. */
public class CreateOrderReq {
    public final String goodsId, payType;

    public CreateOrderReq(String goodsId, PayClient payClient) {
        this.goodsId = goodsId;
        this.payType = payClient == PayClient.AliPay ? "alipay" : "wechat";
    }
}
