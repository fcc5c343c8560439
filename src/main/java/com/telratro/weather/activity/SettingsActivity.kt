/*
 * Shows the settings screen with share, logout and account-cancellation actions. The logout and
 * cancellation rows are visible only for a logged-in user. refreshLoginState re-checks this at
 * creation and again whenever an EvtUserInfo event arrives on RxBus.
 */
package com.telratro.weather.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import app.common.util.AccountActions
import com.telratro.weather.databinding.ActivitySettingsBinding
import com.telratro.weather.utils.AppShareUtils
import com.telratro.weather.utils.StatusBarUtils2
import com.evlavo.commonapi.bean.response.UserInfoHelper
import com.evlavo.commonapi.evt.EvtUserInfo
import com.evlavo.commonapi.evt.RxBus

class SettingsActivity : BaseActivity() {
    lateinit var binding: ActivitySettingsBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils2.setLightStatusBar(this, true)
        window.statusBarColor = Color.TRANSPARENT
        // binding must be set before initView and refreshLoginState run, since both read its
        // views.
        binding = DataBindingUtil.setContentView(this, com.dudu.tianqi.R.layout.activity_settings)
        initView()
        refreshLoginState()
        // Each EvtUserInfo event re-runs the visibility check, keeping the account rows in step
        // with the current user info.
        addDisposable(RxBus.getInstance().toObserverable(EvtUserInfo::class.java).subscribe {
            refreshLoginState()
        });

    }

    private fun initView() {
        refreshLoginState()
        binding.shareItem.setOnClickListener {
            AppShareUtils.shareApp(this);
        }
        binding.logoutItem.setOnClickListener {
            AccountActions.logout(this)
        }
        binding.cancelAccountItem.setOnClickListener {
            AccountActions.cancelAccount(this)
        }

    }

    private fun refreshLoginState() {
        val userInfo = UserInfoHelper.getInstance().getUserInfo()
        // A null user info counts as logged out, which hides both account rows.
        if (userInfo != null&&userInfo.isLogin()) {
            binding.logoutItem.visibility = View.VISIBLE
            binding.cancelAccountItem.visibility = View.VISIBLE
        } else {
            binding.logoutItem.visibility = View.GONE
            binding.cancelAccountItem.visibility = View.GONE
        }
    }
}
