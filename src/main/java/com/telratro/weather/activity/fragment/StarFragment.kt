/*
 * Shows horoscope readings for the chosen constellation under five tabs: today, tomorrow, week,
 * month and year. When the activity is created, it subscribes to InfoHolder events, wires the
 * buttons, then loads the saved constellation, or a built-in default, and requests its readings.
 * Every header refresh sends a request that asks for all periods. The accepted reply is kept in
 * result, and the checked tab picks which period is shown. Later tab clicks rebind from result
 * without any new request. Year scores arrive as strings and go through bindYearInfo; the other
 * periods carry star ratings directly.
 */
package com.telratro.weather.activity.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import androidx.databinding.DataBindingUtil
import com.telratro.weather.activity.StarChangeActivity
import com.telratro.weather.activity.base.BaseFragment
import com.telratro.weather.bean.ConstellationInfo
import com.telratro.weather.databinding.FragmentStarBinding
import com.telratro.weather.event.InfoHolder
import com.telratro.weather.utils.CityStorage
import com.dudu.tianqi.R
import com.google.gson.Gson
import com.evlavo.commonapi.api.ApiServiceHelper
import com.evlavo.commonapi.bean.response.ConstellationResultInfo
import com.evlavo.commonapi.evt.RxBus
import com.rxjava.rxlife.RxLife
import io.reactivex.functions.Consumer

class StarFragment : BaseFragment() {

    lateinit var binding: FragmentStarBinding
    /**
     * The current selection. It is compared by identity in loadConstellationInfo to drop replies
     * that arrive too late.
     */
    private var constellation: ConstellationInfo? = null
    /**
     * The last accepted reply. It stays null until one arrives, so tab clicks before that show
     * nothing, because the bind functions ignore null.
     */
    private var result: ConstellationResultInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_star, container, false)
        return binding.root
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);

        // The listeners are in place before loadSavedConstellation sends the first request, so an
        // early tab click is handled and simply binds nothing.
        observeConstellationChange()
        setListeners()
        loadSavedConstellation()
    }

    private fun setListeners() {

        binding.changeStar.setOnClickListener {
            startActivity(Intent(activity, StarChangeActivity::class.java))
        }

        // Each tab unchecks the other four by hand, so the checked-tab test in
        // loadConstellationInfo follows the last tab clicked.
        binding.tabToday.setOnClickListener {
            binding.tabTomorrow.isChecked = false
            binding.tabWeek.isChecked = false
            binding.tabMonth.isChecked = false
            binding.tabYear.isChecked = false
            bindConstellationInfo(result?.day)
        }

        binding.tabTomorrow.setOnClickListener {
            binding.tabToday.isChecked = false
            binding.tabWeek.isChecked = false
            binding.tabMonth.isChecked = false
            binding.tabYear.isChecked = false
            bindConstellationInfo(result?.tomorrow)
        }

        binding.tabWeek.setOnClickListener {
            binding.tabTomorrow.isChecked = false
            binding.tabToday.isChecked = false
            binding.tabMonth.isChecked = false
            binding.tabYear.isChecked = false
            bindConstellationInfo(result?.week)
        }

        binding.tabMonth.setOnClickListener {
            binding.tabTomorrow.isChecked = false
            binding.tabWeek.isChecked = false
            binding.tabToday.isChecked = false
            binding.tabYear.isChecked = false
            bindConstellationInfo(result?.month)
        }

        binding.tabYear.setOnClickListener {
            binding.tabTomorrow.isChecked = false
            binding.tabWeek.isChecked = false
            binding.tabMonth.isChecked = false
            binding.tabToday.isChecked = false
            // The year tab has its own data type and binder.
            bindYearInfo(result?.year)
        }
    }

    private fun observeConstellationChange() {

        addDisposable(
            RxBus.getInstance()
                .toObserverable(InfoHolder::class.java)
                .subscribe(Consumer {
                    // An event replaces the selection and refreshes the header, which sends a new
                    // request. The choice is not saved to CityStorage here.
                    constellation = it.info
                    refreshConstellationHeader()
                })
        )
    }

    private fun loadSavedConstellation() {
        val savedInfo = CityStorage.getConstellation(activity)
        if (!TextUtils.isEmpty(savedInfo)) {
            constellation = Gson().fromJson(savedInfo, ConstellationInfo::class.java)
        }

        // Used both when nothing was saved and when parsing gives null; the default's pinyin
        // "baiyang" matches the request fallback.
        if (constellation == null) {
            constellation = ConstellationInfo(
                R.drawable.constellation_b,
                R.drawable.constellation_bb,
                "白羊座",
                "baiyang",
                "03.21-04.20"
            )
        }

        refreshConstellationHeader()
    }

    private fun refreshConstellationHeader() {
        // With no selection, this falls back to resource id 0.
        binding.ivConstellation.setImageResource(constellation?.icon ?: 0)

        binding.tvConstellationName.text = constellation?.name
        binding.tvConstellationDate.text = constellation?.date

        // Every header refresh sends a new request.
        loadConstellationInfo()
    }

    private fun loadConstellationInfo() {
        val params = HashMap<String, String>()
        // The "1" flags ask for tomorrow, week, month and year in one reply, so switching tabs
        // needs no further requests.
        params["star"] = constellation?.pinyin ?: "baiyang"
        params["needTomorrow"] = "1"
        params["needWeek"] = "1"
        params["needMonth"] = "1"
        params["needYear"] = "1"
        // Captured when the request is sent. If the user picks A and then B before A's reply
        // arrives, requested is A, which is not the same object as constellation (B), so A's reply
        // is dropped.
        val requested = constellation

        ApiServiceHelper.getInstance().getConstellationInfo(params)
            .`as`(RxLife.asOnMain(this))
            .subscribe(Consumer {
                // An answer for a constellation chosen before the current one is dropped.
                it?.takeIf { requested === constellation }?.let {
                    this.result = it
                    // The tab checks run in order tomorrow, week, month, year; with no tab
                    // checked, today's reading is shown.
                    if (binding.tabTomorrow.isChecked) {
                        bindConstellationInfo(it.tomorrow)
                    } else if (binding.tabWeek.isChecked) {
                        bindConstellationInfo(it.week)
                    } else if (binding.tabMonth.isChecked) {
                        bindConstellationInfo(it.month)
                    } else if (binding.tabYear.isChecked) {
                        bindYearInfo(it.year)
                    } else {
                        bindConstellationInfo(it.day)
                    }
                }
            }, Consumer {
                // Only logged; the previous result and the views stay as they were.
                Log.d("11111", "getConstellationInfo err=${it.message}")
            })
    }

    private fun bindYearInfo(info: ConstellationResultInfo.ConstellationYearInfo?) {
        info?.let {
            // Strips "分" and divides by 20, so "80分" becomes 80 and then a rating of 4.0, and 100
            // gives 5.
            binding.rbSummary.rating = (it.general_index.replace("分", "").toFloat()) / 20
            binding.rbLove.rating = (it.love_index.replace("分", "").toFloat()) / 20
            binding.rbWork.rating = (it.work_index.replace("分", "").toFloat()) / 20
            binding.rbMoney.rating = (it.money_index.replace("分", "").toFloat()) / 20

            binding.tvLuckyColor.text = it.lucky_color
            binding.tvLuckyNum.text = it.lucky_num
            binding.tvGrxz.text = it.grxz
            binding.tvLuckyTime.text = it.lucky_time

            binding.tvLove.text = it.love_txt
            binding.tvWork.text = it.work_txt
            binding.tvMoney.text = it.money_txt
            binding.tvGeneral.text = it.general_txt
        }
    }

    /**
     * A null period leaves every view unchanged. Star values go straight to the rating bars
     * without any conversion.
     */
    private fun bindConstellationInfo(info: ConstellationResultInfo.ConstellationInfo?) {
        info?.let {
            binding.rbSummary.rating = it.summary_star
            binding.rbLove.rating = it.love_star
            binding.rbWork.rating = it.work_star
            binding.rbMoney.rating = it.money_star

            binding.tvLuckyColor.text = it.lucky_color
            binding.tvLuckyNum.text = it.lucky_num
            binding.tvGrxz.text = it.grxz
            binding.tvLuckyTime.text = it.lucky_time

            binding.tvLove.text = it.love_txt
            binding.tvWork.text = it.work_txt
            binding.tvMoney.text = it.money_txt
            binding.tvGeneral.text = it.general_txt
        }
    }
}
