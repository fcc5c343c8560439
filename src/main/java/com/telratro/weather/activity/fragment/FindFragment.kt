/*
 * Shows a two-column grid of scenic spots for the stored location city, loading one page at a
 * time. onCreateView inflates the binding, then onActivityCreated picks the city, with a fixed
 * default when none is stored, sets up the list and requests page 1. The scroll listener and the
 * request share the page counter: reaching the bottom raises it and fetches more, page 1 replaces
 * the adapter's data, later pages append, and a failed request lowers the counter again.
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
import androidx.recyclerview.widget.RecyclerView
import com.telratro.weather.activity.base.BaseFragment
import com.telratro.weather.adapter.FindAdapter
import com.telratro.weather.databinding.FragmentFindBinding
import com.telratro.weather.utils.CityStorage
import com.telratro.weather.utils.GridSpacingItemDecoration
import com.blankj.utilcode.util.SizeUtils;
import com.desmond.citypicker.ui.CityPickerActivity
import com.dudu.tianqi.R
import com.evlavo.commonapi.api.ApiServiceHelper
import com.evlavo.commonapi.bean.response.ScenicSpots
import com.rxjava.rxlife.RxLife
import io.reactivex.functions.Consumer

/**
 * 发现
 */
class FindFragment : BaseFragment() {
    lateinit var mAdapter: com.telratro.weather.adapter.FindAdapter
    /**
     * 1-based number of the most recently requested page; the scroll listener raises it before
     * each load-more request.
     */
    var page = 1
    lateinit var binding: FragmentFindBinding
    lateinit var mCityName: String

    /**
     * Fetches one page for mCityName. A null result changes nothing, and an error steps page back.
     */
    private fun getScenicSpotsList() {
        ApiServiceHelper.getInstance().getScenicSpotsList(mCityName, page)
            .`as`(RxLife.asOnMain(this))
            .subscribe(
                Consumer<ScenicSpots?> {
                    if (it != null) {
                        // Page 1 replaces the adapter's spots, so a fresh load never mixes with
                        // old results; notifyDataSetChanged redraws the whole grid in both cases.
                        if (page == 1) {
                            mAdapter.setSpots(it.contentlist)
                        } else {
                            mAdapter.addSpots(it.contentlist)
                        }
                        mAdapter.notifyDataSetChanged()
                    }
                },
                Consumer<Throwable> {
                    Log.d("11111", "getScenicSpotsList err=" + it.message)
                    // The failed page is asked for again at the next stop.
                    page--
                })

    }

    private fun setupViews() {
        mAdapter = FindAdapter(context)
        // The 10dp gap is converted to pixels for the two-column grid.
        binding.recyclerView.addItemDecoration(GridSpacingItemDecoration(2, SizeUtils.dp2px(10f), false))
        binding.recyclerView.setAdapter(mAdapter)
        binding.cityName.setOnClickListener { v -> onCityPickClick(v) }
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // When scrolling comes to rest at the end of the list, the page number advances and
                // the next page is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    page++
                    getScenicSpotsList()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })
    }

    private fun onCityPickClick(v: View?) {
        val intent = Intent(getActivity(), CityPickerActivity::class.java)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireActivity().getWindow().setStatusBarColor(Color.TRANSPARENT)
        // mCityName must be set before getScenicSpotsList runs, because every request reads it.
        mCityName = CityStorage.getLocationCity(getActivity())
        if (TextUtils.isEmpty(mCityName)) {
            mCityName = "北京"
        }
        binding.cityName.setText(mCityName)

        emptyHook()

        // Views are set up before the first request so that mAdapter exists when page 1 returns.
        setupViews()
        getScenicSpotsList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    private fun emptyHook() {}
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The binding is created here and used later by onActivityCreated, which runs after
        // onCreateView.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_find, container, false)
        return binding.root
    }
}
