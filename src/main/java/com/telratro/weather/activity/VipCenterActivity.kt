/*
 * Runs the membership purchase screen. onCreate binds the layout, and initView shows the member
 * header, loads the goods list and wires the pay and agreement buttons. The first goods in the
 * loaded list becomes the default selection, and the adapter's listener replaces it when the user
 * picks another. On pay, a logged-out user gets a login dialog; otherwise the radio button chooses
 * WeChat or Alipay, the server creates an order for the selected goods, and the returned
 * parameters go to the matching payment SDK. The Alipay callback then calls onPaySuccess, which
 * opens login if needed and closes the screen.
 */
package com.telratro.weather.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.telratro.weather.adapter.VipPayAdapter
import com.telratro.weather.databinding.ActivityVipCenterBinding
import com.telratro.weather.utils.StatusBarUtils2
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ObjectUtils
import com.bumptech.glide.Glide
import com.dudu.tianqi.R
import com.hardlove.common.util.ClickUtils
import com.hardlove.common.web.WebViewActivity
import com.rxjava.rxlife.RxLife
import com.evlavo.commonapi.api.CommonApiServiceHelper
import com.evlavo.commonapi.api.RxObserver
import com.evlavo.commonapi.bean.request.CreateOrderReq
import com.evlavo.commonapi.bean.response.AliPayOrderInfo
import com.evlavo.commonapi.bean.response.Goods
import com.evlavo.commonapi.bean.response.UserInfoHelper
import com.evlavo.commonapi.bean.response.WxPayOrderInfo
import com.evlavo.commonapi.constant.AppConfig
import com.evlavo.commonapi.constant.GlobalInfo
import com.st.helper.PayClient
import com.st.wechatutils.WeChatPayUtils
import com.st.wechatutils.bean.WxPayInfo
import lib.dialog.helper.DialogHelper
import lib.pay.alipay.AliPayClient

class VipCenterActivity : BaseActivity() {
    lateinit var binding: ActivityVipCenterBinding
    /**
     * Goods the next order is created for; null until setGoodsList picks the first entry or the
     * adapter reports a choice, and submitPayment refuses to pay while it is null.
     */
    var selectedGoods: Goods? = null
    /**
     * Overwritten from the radio button on every pay attempt, so the WeChat value set in initView
     * is only a starting value.
     */
    private var payClient: PayClient? = null
    private var payAdapter: VipPayAdapter? = null
    private val goodsClickListener: VipPayAdapter.GoodsSelectListener = object :
        VipPayAdapter.GoodsSelectListener {
        override fun onGoodsSelected(goods: Goods?) {
            // A null pick is ignored, so the earlier selection stays in place.
            if (goods == null) {
                return
            }
            selectedGoods = goods
        }
    }

    private fun onPayButtonClick(view: View) {
        submitPayment()
    }


    private fun onAgreementClick(view: View) {
        WebViewActivity.start(
            this@VipCenterActivity,
            "会员协议",
            AppConfig.VIP_URL
        )
    }

    private fun updateUserInfo() {
        // Only a non-null VIP user gets nickname, expiry date and avatar; a null user or a non-VIP
        // falls back to the promotional text and the default avatar, and the error drawable also
        // covers a failed avatar load.
        val userInfo = UserInfoHelper.getInstance()
            .userInfo
        if (userInfo != null && userInfo.isVip) {
            binding.tvNickname.setText(userInfo.nickname)
            binding.tvVipDesc.setText("会员到期：${userInfo.vipExpireDate}")
            Glide.with(this@VipCenterActivity)
                .load(userInfo.avatar)
                .error(R.drawable.mine_icon_default_avatar)
                .into(binding.ivAvatar)
        } else {
            binding.tvVipDesc.setText("开通会员免广告、查看更多星座运势")
            binding.tvNickname.setText("会员中心")
            Glide.with(this@VipCenterActivity)
                .load(R.drawable.mine_icon_default_avatar)
                .error(R.drawable.mine_icon_default_avatar)
                .into(binding.ivAvatar)
        }
    }


    private fun initView() {
        // isVip is read without a null check here, so UserInfoHelper must already hold a user
        // object when the screen opens.
        if (UserInfoHelper.getInstance()
                .userInfo.isVip
        ) {
            binding.layoutVipInfo.setVisibility(View.VISIBLE)
            updateUserInfo()
        } else {
            binding.layoutVipInfo.setVisibility(View.GONE)
        }
        payClient = PayClient.WeChat
        // The adapter is created now but only attached to the RecyclerView once a usable goods
        // list arrives in setGoodsList.
        payAdapter = VipPayAdapter(this, goodsClickListener)
        // RxLife.asOnMain delivers the result on the main thread and ties the subscription to this
        // activity's lifecycle, so a late response after the screen closes is not handled.
        CommonApiServiceHelper.getInstance().allGoods
            .`as`(RxLife.asOnMain(this))
            .subscribe(object : RxObserver<List<Goods?>>(this, false) {
                override fun onSuccess(goodsList: List<Goods?>) {
                    setGoodsList(goodsList)
                }
            })

        binding.btnPay.setOnClickListener { view ->
            onPayButtonClick(view)
        }
        binding.tvAgreement.setOnClickListener { v -> onAgreementClick(v) }
    }

    /**
     * Called by AliPayResultCallback after a successful payment; the screen finishes either way,
     * opening LoginActivity first for a logged-out user.
     */
    fun onPaySuccess() {
        checkLoginAndExit()
    }

    private fun checkLoginAndExit() {
        if (!UserInfoHelper.getInstance().userInfo.isLogin()
        ) {
            startActivity(Intent(this@VipCenterActivity, LoginActivity::class.java))
        }
        finish()
    }

    private fun submitPayment() {
        // A logged-out user gets a confirm dialog instead of an order; only the confirm button
        // opens LoginActivity, and declining leaves the screen as it is.
        if (!UserInfoHelper.getInstance()
                .userInfo.isLogin()
        ) {
            DialogHelper.showConfirmDialog(
                this@VipCenterActivity, "登录提示", "为避免您的数据丢失，请您立即登陆！", "立即登陆",
                "我再想想", object : DialogHelper.OnClickListener<Int> {
                    override fun onConfirm(data: Int?, layer: per.goweii.anylayer.Layer?) {
                        startActivity(Intent(this@VipCenterActivity, LoginActivity::class.java))
                    }
                }
            )
        } else {
            // Still null if the goods request failed or returned nothing usable, so no order can
            // be created.
            if (selectedGoods == null) {
                ToastUtils.showShort("未获取订单信息")
                return
            }
            // Ignore repeated clicks while a payment is being started
            if (ClickUtils.isFastClick()) {
                return
            }
            // Any state other than the WeChat button being checked falls through to Alipay.
            payClient = if (binding.rbWechat.isChecked()) {
                PayClient.WeChat
            } else {
                PayClient.AliPay
            }
            when (payClient) {
                PayClient.AliPay -> {
                    // The server builds an Alipay order for the selected goods id and payment
                    // channel; its alipayParam is passed to the Alipay SDK, which reports the
                    // outcome through AliPayResultCallback.
                    CommonApiServiceHelper.getInstance()
                        .createAliPayOrderInfo(
                            CreateOrderReq(
                                selectedGoods!!.id, payClient
                            )
                        )
                        .`as`(RxLife.asOnMain(this))
                        .subscribe(object : RxObserver<AliPayOrderInfo>(this, true) {
                            override fun onSuccess(aliPayOrderInfo: AliPayOrderInfo) {
                                val alipayParam = aliPayOrderInfo.alipayParam
                                AliPayClient(this@VipCenterActivity, AliPayResultCallback(this@VipCenterActivity))
                                    .pay(alipayParam)
                            }

                            override fun onComplete() {
                                super.onComplete()
                            }
                        })
                }

                PayClient.WeChat -> {
                    // The WeChat order parameters are converted to WxPayInfo and launched through
                    // WeChatPayUtils with this activity's fragment manager, and the outcome goes
                    // to WeChatPayResultCallback.
                    CommonApiServiceHelper.getInstance()
                        .createWxOrderInfo(
                            CreateOrderReq(
                                selectedGoods!!.id, payClient
                            )
                        )
                        .`as`(RxLife.asOnMain(this))
                        .subscribe(object : RxObserver<WxPayOrderInfo>(this, true) {
                            override fun onSuccess(wxPayOrderInfo: WxPayOrderInfo) {
                                val info: WxPayInfo =
                                    wxPayOrderInfo.wechatPayParam.convert2WxPayInfo()
                                WeChatPayUtils.pay(supportFragmentManager, info, WeChatPayResultCallback(this@VipCenterActivity))
                            }

                            override fun onComplete() {
                                super.onComplete()
                            }
                        })
                }

                else -> {}
            }
        }
    }

    /**
     * An empty list, a null first entry, or a failed ObjectUtils.isNotEmpty check leaves the
     * adapter unset and selectedGoods unchanged. Otherwise the first entry becomes the default
     * choice and the list is stored in GlobalInfo.
     */
    private fun setGoodsList(data: List<Goods?>) {
        if (data.size > 0) {
            if (ObjectUtils.isNotEmpty(data)) {
                if (data[0] == null) {
                    return
                }
                selectedGoods = data[0]
                GlobalInfo.goods = data
                binding.rvGoods.setAdapter(payAdapter)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils2.setLightStatusBar(this, true)
        getWindow().setStatusBarColor(Color.TRANSPARENT)
        // binding must be assigned before initView, which reads it on its first line; the status
        // bar is styled before the content view is set.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_vip_center)
        initView()
    }
}
