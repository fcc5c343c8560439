// Stand-in for a WeChat pay helper's order parameters.
package com.st.wechatutils.bean;

public class WxPayInfo {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    public WxPayInfo() {
    }
}
