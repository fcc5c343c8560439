package com.evlavo.commonapi.bean.response;

/** An Alipay order: the parameter string handed to the Alipay client. */
public class AliPayOrderInfo {
    private String alipayParam;

    public String getAlipayParam() {
        return alipayParam;
    }
}
