/*
 * Renders the profile page: login state, avatar and VIP status from UserInfoHelper, plus rows that
 * open other screens. onCreateView inflates the binding, and onActivityCreated then makes the
 * status bar transparent, subscribes to EvtUserInfo on RxBus, wires the rows and draws the user
 * info once. Every EvtUserInfo event re-reads UserInfoHelper and redraws, so changes posted
 * through that bus appear without recreating the view.
 */
package com.telratro.weather.activity.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.RequiresApi
import androidx.databinding.DataBindingUtil

import com.telratro.weather.activity.FeedbacksActivity
import com.telratro.weather.activity.LoginActivity
import com.telratro.weather.activity.SettingAboutActivity
import com.telratro.weather.activity.SettingsActivity
import com.telratro.weather.activity.VipCenterActivity
import com.telratro.weather.activity.base.BaseFragment
import com.telratro.weather.databinding.FragmentMyBinding
import com.telratro.weather.utils.AppShareUtils
import com.dudu.tianqi.R
import com.hardlove.common.web.WebViewActivity
import com.evlavo.commonapi.bean.response.UserInfoHelper
import com.evlavo.commonapi.constant.AppConfig
import com.evlavo.commonapi.evt.EvtUserInfo
import com.evlavo.commonapi.evt.RxBus

import f.a.a.f_2

class MyFragment : BaseFragment() {
    /**
     * Set in onCreateView. onActivityCreated, which registers the event handler and listeners that
     * use it, runs after view creation.
     */
    lateinit var binding: FragmentMyBinding

    private fun subscribeUserInfoEvents() {
        // The subscription is passed to BaseFragment's addDisposable. Each event only triggers a
        // re-read; nothing in it is used.
        val disposable = RxBus.getInstance().toObserverable(EvtUserInfo::class.java)
            .subscribe { onUserInfoEvent(it) }
        addDisposable(disposable)
    }

    /**
     * The event's contents are ignored; refreshUserInfoView reads the current state from
     * UserInfoHelper instead.
     */
    private fun onUserInfoEvent(evtUserInfo: EvtUserInfo) {
        refreshUserInfoView()
    }

    private fun refreshUserInfoView() {
        val helper = UserInfoHelper.getInstance()
        val userInfo = helper.userInfo
        // Null user info counts as logged out, so the logged-in branch only ever sees a non-null
        // userInfo.
        val loggedIn = userInfo != null && userInfo.isLogin
        if (loggedIn) {
            binding.nickNameView.text = userInfo.nickname
            com.bumptech.glide.Glide.with(this)
                .load(userInfo.avatar)
                .error(R.drawable.mine_icon_default_avatar)
                .into(binding.avatarView)
            binding.titleView.text = "欢迎使用天气"
        } else {
            binding.nickNameView.text = "欢迎使用天气"
            binding.titleView.text = "登录使用更多功能"
            // When logged out, the avatar is loaded from the default drawable, which is also the
            // error fallback.
            com.bumptech.glide.Glide.with(this)
                .load(R.drawable.mine_icon_default_avatar)
                .error(R.drawable.mine_icon_default_avatar)
                .into(binding.avatarView)
        }
        // VIP is checked independently of login. A non-null user with isVip set but not isLogin
        // shows the logged-out header together with the VIP texts.
        if (userInfo != null && userInfo.isVip) {
            binding.cacheView.text = "我的会员"
            binding.versionView.text = "会员到期：" + userInfo.vipExpireDate
            binding.signText.text = "已开通"
        } else {
            binding.versionView.text = "开通会员免广告、查看更多星座运势"
            binding.cacheView.text = "会员中心"
            binding.signText.text = "开通"
        }
    }

    /**
     * The pairing of rows to actions is set here, not by the layout id names. For example,
     * feedbackLayout triggers shareApp and logoutLayout triggers openVipOrLogin.
     */
    private fun bindClickListeners() {
        binding.loginLayout.setOnClickListener { onNoOpClick(it) }
        binding.headLayout.setOnClickListener { openAboutPage(it) }
        binding.feedbackLayout.setOnClickListener { shareApp(it) }
        binding.userLayout.setOnClickListener { openFeedbackPage(it) }
        binding.bgLayout.setOnClickListener { openAppRating(it) }
        binding.aboutLayout.setOnClickListener { openUserAgreement(it) }
        binding.vipLayout.setOnClickListener { openPrivacyPolicy(it) }
        binding.logoutLayout.setOnClickListener { openVipOrLogin(it) }
        binding.settingsLayout.setOnClickListener { openSettingsPage(it) }
    }

    /**
     * Clicks on loginLayout have no effect.
     */
    private fun onNoOpClick(it: View) {
    }

    private fun openAboutPage(it: View) {
        val intent = Intent(activity, SettingAboutActivity::class.java)
        startActivity(intent)
    }

    private fun shareApp(it: View) {
        AppShareUtils.shareApp(requireActivity())
    }

    private fun openFeedbackPage(it: View) {
        val intent = Intent(activity, FeedbacksActivity::class.java)
        startActivity(intent)
    }

    private fun openAppRating(it: View) {
        f_2.d(activity)
    }

    /**
     * Title and address are fixed strings; the privacy page below reads its address from AppConfig
     * instead.
     */
    private fun openUserAgreement(it: View) {
        WebViewActivity.start(
            activity,
            "用户协议",
            "https://app.example/prod/ad-platform/app-agreement/app_user.html"
        )
    }

    private fun openPrivacyPolicy(it: View) {
        WebViewActivity.start(
            activity,
            "隐私政策",
            AppConfig.PRIVACY_POLICY_URL
        )
    }

    private fun openVipOrLogin(it: View) {
        // Sends a logged-in user to the VIP center and anyone else to the login screen, reading
        // the same helper state as refreshUserInfoView.
        val userInfo = UserInfoHelper.getInstance().userInfo
        if (userInfo.isLogin) {
            val intent = Intent(activity, VipCenterActivity::class.java)
            startActivity(intent)
        } else {
            val intent = Intent(activity, LoginActivity::class.java)
            startActivity(intent)
        }
    }

    private fun openSettingsPage(it: View) {
        val intent = Intent(activity, SettingsActivity::class.java)
        startActivity(intent)
    }

    /**
     * 设置透明状态栏，并初始化用户信息订阅、点击事件和用户信息展示
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window = requireActivity().window
        // Applies to the whole host activity window, not just this fragment's area.
        window.statusBarColor = Color.TRANSPARENT
        // Runs after onCreateView, so binding is set before any event handler or click listener
        // can use it.
        subscribeUserInfoEvents()
        bindClickListeners()
        refreshUserInfoView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_my, container, false)
        return binding.root
    }
}
