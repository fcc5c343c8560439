/*
 * Builds a swipeable pager with one NewHomeFragment page per city: the location city comes first,
 * then the saved cities in their stored order. The cities list is kept in the same order as the
 * adapter's pages, so a city name's index there is its page position. EventBus events then jump to
 * a page, remove one or append one, and each event updates cities and the adapter together so they
 * stay aligned. The fragment is subscribed from onCreate until onDestroy.
 */
package com.telratro.weather.activity.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.telratro.weather.activity.CityManagerActivity
import com.telratro.weather.adapter.ShowViewPagerAdapter
import com.telratro.weather.databinding.FragmentWeatherBinding
import com.telratro.weather.event.CityHolder
import com.telratro.weather.event.CityParam
import com.telratro.weather.event.CityRemovedEvent
import com.telratro.weather.utils.CityStorage
import com.dudu.tianqi.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class WeatherFragment : Fragment() {
    lateinit var binding: FragmentWeatherBinding
    lateinit var adapter: ShowViewPagerAdapter
    /**
     * Mirrors the pager: entry i is the city shown on page i, so indexOf(city) gives a page
     * position for the event handlers below.
     */
    private val cities = ArrayList<String>()

    private fun initView() {
        // A rebuilt view gets new pages, so cities starts again with them.
        cities.clear()
        val addr = CityStorage.getLocationCity(context)
        val favoriteCities = CityStorage.getSavedCities(context)

        // Splitting on "," yields empty pieces for an empty string or for doubled or trailing
        // commas; for example "A,,B," gives A, "", B, "". The isEmpty check in the loop drops
        // those pieces.
        val split = favoriteCities.split(",")

        val fragments = ArrayList<Fragment>()

        // Set once any page is made, whether from the location city or from a saved city.
        var needAdd = false

        // A known location city is always page 0. A saved city equal to it gets a second page, and
        // indexOf then finds only the first one.
        if (!TextUtils.isEmpty(addr)) {
            val fragment = NewHomeFragment()
            val bundle = Bundle()
            bundle.putString("city", addr)
            fragment.arguments = bundle
            fragments.add(fragment)
            cities.add(addr)
            needAdd = true
        }

        Log.d("11111","initView cities size ="+split.size)

        for (city in split) {
            Log.d("11111","initView cities item ="+city)
            if (!TextUtils.isEmpty(city)) {
                val fragment = NewHomeFragment()
                val bundle = Bundle()
                bundle.putString("city", city)
                fragment.arguments = bundle
                fragments.add(fragment)
                cities.add(city)
                needAdd = true
            }
        }

        // With no city at all, the city manager opens at once and the noCity placeholder shows.
        // The pager still gets an adapter with an empty page list.
        if (!needAdd) {
            startActivity(Intent(activity, CityManagerActivity::class.java))
            binding.noCity.visibility = View.VISIBLE
        }

        binding.addCity.setOnClickListener {
            startActivity(Intent(activity, CityManagerActivity::class.java))
        }

        adapter = ShowViewPagerAdapter(childFragmentManager, fragments, null)
        // Keeps up to five pages on each side of the current one alive, so swiping back and forth
        // does not rebuild nearby city pages.
        binding.viewPager.offscreenPageLimit = 5
        binding.viewPager.adapter = adapter
    }

    fun registerEventBus() {
        EventBus.getDefault().register(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerEventBus()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_weather, container, false)
        initView()

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEventBus(cityParam: CityParam) {
        val city = cityParam.city
        val index = cities.indexOf(city)
        binding.viewPager.currentItem = index
    }

    @Subscribe
    fun onEventBus(cityRemovedEvent: CityRemovedEvent) {
        val city = cityRemovedEvent.city
        val remove = cities.indexOf(city)
        cities.remove(city)
        val fragment = adapter.getItem(remove)
        adapter.removeFragment(fragment)
        adapter.notifyDataSetChanged()

    }

    @Subscribe
    fun onEventBus(addCityHolder: CityHolder) {
        val city = addCityHolder.city
        cities.add(city)
        val fragment = NewHomeFragment()
        val bundle = Bundle()
        bundle.putString("city", city)
        fragment.arguments = bundle
        adapter.addFragment(fragment)
        adapter.notifyDataSetChanged()
        binding.noCity.visibility = View.GONE
    }
}
