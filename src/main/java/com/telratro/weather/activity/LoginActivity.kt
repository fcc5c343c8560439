/*
 * Lets the user sign in through QQ or WeChat, then exchanges the third-party profile for an app
 * account. Click listeners wired in initView lead to the two login helpers. Each helper first
 * requires the agreement checkbox and then starts the provider's authorization. On success, the
 * provider profile is written into UserInfoHelper, turned into a LoginReq and passed to
 * requestLogin on the main thread. requestLogin calls the login API; on success it saves the
 * returned user, broadcasts EvtUserInfo and closes the screen.
 */
package com.telratro.weather.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.telratro.weather.databinding.ActivityLoginBinding
import com.telratro.weather.utils.StatusBarUtils2
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.GsonUtils
import com.dudu.tianqi.R
import com.hardlove.common.web.WebViewActivity
import com.evlavo.commonapi.api.CommonApiServiceHelper
import com.evlavo.commonapi.api.RxObserver
import com.evlavo.commonapi.bean.request.LoginReq
import com.evlavo.commonapi.bean.response.UserInfo
import com.evlavo.commonapi.bean.response.UserInfoHelper
import com.evlavo.commonapi.constant.AppConfig
import com.evlavo.commonapi.evt.EvtUserInfo
import com.evlavo.commonapi.evt.RxBus
import com.evlavo.commonapi.util.MLogger
import com.rxjava.rxlife.RxLife
import com.st.tencentutils.QQUserInfo
import com.st.tencentutils.QQLoginUtils
import com.st.tencentutils.QQLoginListener
import com.st.wechatutils.WXLoginListener
import com.st.wechatutils.WXLoginUtils
import com.st.wechatutils.bean.WXUserInfo

/**
 * 登录页面
 */
class LoginActivity : BaseActivity() {
    lateinit var binding: ActivityLoginBinding

    private val tag = "LoginActivity"

    //===========================================================
    //                        点击事件
    //===========================================================

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onUserAgreementClick(view: View) {
        // Opens the user agreement page in the shared web view screen under its Chinese title,
        // while the privacy policy below takes its address from AppConfig.
        WebViewActivity.start(this, "用户协议", "https://app.example/prod/ad-platform/app-agreement/user.html")
    }

    private fun onPrivacyPolicyClick(view: View) {
        WebViewActivity.start(this, "隐私政策", AppConfig.PRIVACY_POLICY_URL)
    }

    private fun loginWithQq() {
        // Blocks login with a toast until the agreement checkbox is ticked, and no provider call
        // is made in that case.
        if (!binding.cbAgreement.isChecked) {
            ToastUtils.showShort("请阅读并同意用户协议和隐私政策")
            return
        }
        QQLoginUtils.login(this, object : QQLoginListener {
            override fun onFailure(error: java.lang.Exception) {
                // An authorization failure is only logged, and the user stays on this screen with
                // no message.
                MLogger
                        .t(tag)
                        .d("QQ授权失败，error:" + error.localizedMessage)
            }

            override fun onSuccess(qqUserInfo: QQUserInfo, openId: String) {
                MLogger
                        .t(tag)
                        .a("QQ授权成功，qqUserInfo:" + GsonUtils.toJson(qqUserInfo))
                // The local profile is updated from the QQ data before, and separately from, the
                // server login below.
                val userInfoHelper = UserInfoHelper.getInstance()
                userInfoHelper.updateUserInfoFromQQLogin(qqUserInfo)
                val req = LoginReq.createFromQQUserInfo(qqUserInfo, openId)
                // requestLogin touches the activity and subscribes on the calling thread, so a
                // callback that arrives off the main thread is reposted with runOnUiThread.
                if (ThreadUtils.isMainThread()) {
                    requestLogin(req)
                } else {
                    runOnUiThread(fun() {
                        requestLogin(req)
                    })
                }
            }
        })
    }

    private fun loginWithWeChat() {
        // Uses the same agreement check as the QQ path.
        if (!binding.cbAgreement.isChecked) {
            ToastUtils.showShort("请阅读并同意用户协议和隐私政策")
            return
        }
        WXLoginUtils.login(supportFragmentManager, object : WXLoginListener {

            override fun onSuccess(wxUserInfo: WXUserInfo) {
                // Follows the QQ path: update the local profile, build the request from the WeChat
                // profile, then log in on the main thread.
                UserInfoHelper.getInstance().updateUserInfoFromWeChatLogin(wxUserInfo)
                val req = LoginReq.createFromWXUserInfo(wxUserInfo)
                if (ThreadUtils.isMainThread()) {
                    requestLogin(req)
                } else {
                    runOnUiThread(fun() {
                        requestLogin(req)
                    })
                }
            }

            override fun onFailure(error: java.lang.Exception) {

            }
        })
    }

    //===========================================================
    //                        基础
    //===========================================================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils2.setLightStatusBar(this, true)
        window.setStatusBarColor(Color.TRANSPARENT)
        // setContentView returns the binding, and apply stores it in the lateinit field before
        // initView, which reads it to attach the listeners.
        DataBindingUtil.setContentView<ActivityLoginBinding>(
                this,
                R.layout.activity_login
        )
                .apply {
                    binding = this
                    initView()
                }
    }

    private fun initView() {
        binding.run {
            // Each listener forwards to a private handler, and the two login buttons go through
            // onQqClick and onWeChatClick.
            btnQqLogin.setOnClickListener { onQqClick(it) }
            btnWechatLogin.setOnClickListener { onWeChatClick(it) }
            tvBack.setOnClickListener { onBackClick(it) }
            tvUserAgreement.setOnClickListener { onUserAgreementClick(it) }
            tvPrivacyPolicy.setOnClickListener { onPrivacyPolicyClick(it) }
        }
    }

    private fun onQqClick(view: View) {
        loginWithQq()
    }

    private fun onWeChatClick(view: View) {
        loginWithWeChat()
    }

    private fun requestLogin(loginReq: LoginReq) {
        // Skips the request once the screen is finishing or destroyed, which can be the case when
        // the authorization result comes back after the user has left.
        if (isFinishing || isDestroyed) {
            MLogger
                    .t(tag)
                    .d("登录页面已销毁，不再登录。。。")
            return
        }
        CommonApiServiceHelper.getInstance()
                .login(loginReq)
                .`as`(RxLife.asOnMain(this))
                .subscribe(object : RxObserver<UserInfo>(this, true) {
                    override fun onSuccess(userInfo: UserInfo) {
                        // On success, the returned account is saved, an EvtUserInfo is posted on
                        // RxBus for other subscribers, and the screen closes before the toast is
                        // shown.
                        UserInfoHelper.getInstance().saveUserInfo(userInfo, true)
                        RxBus.getInstance().post(EvtUserInfo())
                        finish()
                        ToastUtils.showShort("登录成功")
                    }
                })
    }
}
