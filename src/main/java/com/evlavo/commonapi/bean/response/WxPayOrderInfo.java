/*
 * Gson target for a WeChat order; its pay parameters are copied into a WxPayInfo for the payment
 * client. The JSON key package needs @SerializedName because package is a Java keyword.
 * convert2WxPayInfo maps each field onto the WxPayInfo spelling.
 */
package com.evlavo.commonapi.bean.response;

import com.google.gson.annotations.SerializedName;
import com.st.wechatutils.bean.WxPayInfo;

/** A WeChat order: the server's pay parameters. */
public class WxPayOrderInfo {
    private WechatPayParam wechatPayParam;

    public WechatPayParam getWechatPayParam() {
        return wechatPayParam;
    }

    public static class WechatPayParam {
        private String appid, partnerid, prepayid, noncestr, timestamp, sign;
        @SerializedName("package")
        private String packageValue;

        public WxPayInfo convert2WxPayInfo() {
            WxPayInfo info = new WxPayInfo();
            info.appId = appid;
            info.partnerId = partnerid;
            info.prepayId = prepayid;
            info.packageValue = packageValue;
            info.nonceStr = noncestr;
            info.timeStamp = timestamp;
            info.sign = sign;
            return info;
        }
    }
}
