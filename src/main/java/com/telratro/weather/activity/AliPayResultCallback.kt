/*
 * Handles an Alipay payment result: a failure only shows a toast, while success shows a toast,
 * asks the common API for fresh user info, then calls back into VipCenterActivity.
 */
package com.telratro.weather.activity

import com.blankj.utilcode.util.ToastUtils
import com.evlavo.commonapi.api.CommonApiServiceHelper
import lib.pay.alipay.AliPayCallback

class AliPayResultCallback(private val activity: VipCenterActivity) : AliPayCallback {
    override fun onFailure(error: Exception) {
        ToastUtils.showShort("支付宝支付失败！")
    }

    override fun onSuccess() {
        ToastUtils.showShort("支付成功！")
        CommonApiServiceHelper.getInstance().getUserInfo()
        activity.onPaySuccess()
    }
}
