/*
 * Turns a WeChat payment result into feedback: failure only shows a toast, while success shows
 * one, calls CommonApiServiceHelper's getUserInfo, then reports to the VIP page through
 * onPaySuccess.
 */
package com.telratro.weather.activity

import com.blankj.utilcode.util.ToastUtils
import com.evlavo.commonapi.api.CommonApiServiceHelper
import com.st.wechatutils.WeChatPayUtils

class WeChatPayResultCallback(private val activity: VipCenterActivity) : WeChatPayUtils.PayListener {
    override fun onFailure(e: Exception) {
        ToastUtils.showShort("微信支付失败！")
    }

    override fun onSuccess() {
        ToastUtils.showShort("支付成功！")
        CommonApiServiceHelper.getInstance().getUserInfo()
        activity.onPaySuccess()
    }
}
