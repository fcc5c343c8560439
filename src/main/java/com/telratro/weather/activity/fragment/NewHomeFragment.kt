/*
 * Shows the weather for the city named by the "city" argument: current conditions, a horizontal
 * 24-hour list and a 15-day list that can be expanded or collapsed. onCreateView first looks in
 * the in-memory gpsCache. If that misses and the city is the location city, it draws the screen
 * from JSON saved in CityStorage, then asks the network for current weather. That current-weather
 * reply fills gpsCache and starts the hourly and daily requests, using the cityInfo values it
 * carries. Each reply is drawn on screen and, only for the location city, saved back as JSON for
 * the next launch. Pull-to-refresh runs the same chain again.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telratro.weather.SmLakeApplication
import com.telratro.weather.activity.CityManagerActivity
import com.telratro.weather.adapter.New15DayAdapter
import com.telratro.weather.adapter.Weather24Adapter
import com.telratro.weather.databinding.FragmentNewHomeBinding
import com.telratro.weather.utils.CityStorage
import com.telratro.weather.utils.WeatherIconUtils
import com.dudu.tianqi.R
import com.google.gson.Gson
import com.evlavo.commonapi.api.ApiServiceHelper
import com.evlavo.commonapi.bean.response.WeatherOFGpsBean
import com.evlavo.commonapi.bean.response.WeatherOFHour24
import com.evlavo.commonapi.bean.response.WeatherOfDay15
import com.rxjava.rxlife.RxLife
import io.reactivex.functions.Consumer

class NewHomeFragment : Fragment() {

    lateinit var binding: FragmentNewHomeBinding
    /**
     * Empty when there are no arguments. It is the key for the current-weather request and is
     * compared with the location city to decide whether replies are saved to disk.
     */
    private var cityName: String = ""
    /**
     * Whether the 15-day list is expanded. Only the toggle listener set in showDailyForecast reads
     * or flips it.
     */
    var expanded = false

    /**
     * One list instance, cleared and refilled by each showDailyForecast call and handed to every
     * New15DayAdapter that call creates.
     */
    val dayList = ArrayList<WeatherOfDay15.WeatherDay>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is not attached here; the fragment hands binding.root back from both return
        // paths.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_new_home, container, false)

        // Must run before the cache lookup and the requests, because every one of them is keyed on
        // cityName.
        readCityArgument()
        setListeners()

        // 默认收起15天预报
        binding.ivExpandArrow.setImageResource(R.drawable.home_icon_down)

        // A hit in gpsCache skips the current-weather request entirely: it binds from memory,
        // fetches only the hourly and daily lists, and returns. Entries are keyed by cityInfo.c5,
        // so a hit needs the argument to equal that value.
        val weatherOFGpsBean = SmLakeApplication.gpsCache.get(cityName)
        if (weatherOFGpsBean != null) {
            bindWeatherInfo(weatherOFGpsBean)

            // Uses the lower of the current temperature and today's high, the same rule
            // bindWeatherInfo uses for display. For example, now "31" with a high of "29" passes
            // "29".
            val nowTemp =
                if (isHigher(weatherOFGpsBean.now.temperature, weatherOFGpsBean.f1.day_air_temperature)) {
                    weatherOFGpsBean.f1.day_air_temperature
                } else {
                    weatherOFGpsBean.now.temperature
                }
            loadHour24Weather(nowTemp, weatherOFGpsBean.cityInfo.c5, weatherOFGpsBean.cityInfo.c1)
            loadDay15Weather(weatherOFGpsBean.cityInfo.c5, weatherOFGpsBean.cityInfo.c1)
            // Returning early skips loadGpsWeather, so current weather comes only from memory
            // until the user pulls to refresh. The refresh listener is already set by this point.
            return binding.root
        }

        // 首页直接读取缓存
        if (cityName == CityStorage.getLocationCity(activity)) {
            // 1. 先读“当前天气”缓存（不发请求）
            var gpsJson = CityStorage.getGpsWeather(activity)
            if (!TextUtils.isEmpty(gpsJson)) {
                val bodyGps = Gson().fromJson(gpsJson, WeatherOFGpsBean::class.java)
                bindWeatherInfo(bodyGps) // 用缓存立刻刷 UI
                // Keyed by the reply's c5, so a later fragment opened with that value takes the
                // in-memory path above.
                SmLakeApplication.gpsCache.put(bodyGps.cityInfo.c5, bodyGps)
            }

            // 2. 再读“24 小时”缓存
            var h24Json = CityStorage.getHour24Weather(activity)
            if (!TextUtils.isEmpty(h24Json)) {
                val hour24 = Gson().fromJson(h24Json, WeatherOFHour24::class.java)
                // Data from disk is shown first; the network replies later replace this adapter
                // with a new one.
                showHourlyForecast(hour24.hourList)
            }

            // 3. 再读“15 天”缓存
            var d15Json = CityStorage.getDay15Weather(activity)
            if (!TextUtils.isEmpty(d15Json)) {
                val day15 = Gson().fromJson(d15Json, WeatherOfDay15::class.java)
                // Also installs the expand toggle, so it works before any network data arrives.
                showDailyForecast(day15)
            }
        }

        // Reached both after painting from disk and when nothing was cached. Fresh data then
        // overwrites whatever was drawn from disk.
        loadGpsWeather()

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

    }

    private fun setListeners() {
        binding.cityManager.setOnClickListener {
            val intent = Intent(activity, CityManagerActivity::class.java)
            startActivity(intent)
        }

        // Each refresh re-runs the whole chain. Both the success callback and the error callback
        // clear the spinner.
        binding.refreshLayout.setOnRefreshListener {
            loadGpsWeather()
        }
    }

    private fun loadGpsWeather() {
        ApiServiceHelper.getInstance().getWeatherOfArea(cityName)
            .`as`(RxLife.asOnMain(this))
            .subscribe(Consumer {
                // A null reply skips binding and the follow-up requests, but the spinner is still
                // cleared below.
                it?.run {
                    SmLakeApplication.gpsCache.put(it.cityInfo.c5, this)
                    bindWeatherInfo(this)

                    val nowTemp =
                        if (isHigher(this.now.temperature, this.f1.day_air_temperature)) {
                            this.f1.day_air_temperature
                        } else {
                            this.now.temperature
                        }
                    loadHour24Weather(nowTemp, this.cityInfo.c5, this.cityInfo.c1)
                    loadDay15Weather(this.cityInfo.c5, this.cityInfo.c1)
                    //存储 当前定位城市的天气
                    if (cityName == CityStorage.getLocationCity(activity)) {
                        val json = Gson().toJson(this)
                        CityStorage.saveGpsWeather(activity, json)
                    }
                }
                binding.refreshLayout.isRefreshing = false
            }, Consumer {
                // On failure the current screen stays as it is, and neither the hourly nor the
                // daily request is made.
                Log.d("11111", "getWeatherOfArea err=${it.message}")
                binding.refreshLayout.isRefreshing = false
            })
    }

    /**
     * Called only after a current-weather result is available, because c5 and c1 come from that
     * result's cityInfo.
     */
    private fun loadHour24Weather(temp: String, c5: String, c1: String) {
        ApiServiceHelper.getInstance()
            .getWeatherOfHour24(c5, "", c1)
            .`as`(RxLife.asOnMain(this))
            .subscribe(Consumer {
                it?.run {
                    this.hourList.let { list ->
                        showHourlyForecast(list)
                        //存储 当前定位城市的天气
                        if (cityName == CityStorage.getLocationCity(activity)) {
                            // Saves the whole reply, not just hourList, so that onCreateView can
                            // parse it back as WeatherOFHour24.
                            val json = Gson().toJson(this)
                            CityStorage.saveHour24Weather(activity, json)
                        }
                    }
                }
            }, Consumer {
                // Only logged; the list already shown stays on screen.
                Log.d("11111", "getWeatherOfHour24 err=${it.message}")
            })
    }

    /**
     * Builds a new layout manager and adapter on every call. When the fragment has no activity,
     * the adapter is null and the RecyclerView is given no adapter.
     */
    private fun showHourlyForecast(list: List<WeatherOFHour24.WeatherHour>) {
        val context = activity
        binding.rvHour24.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        var adapter = context?.let { Weather24Adapter(it, list) }
        binding.rvHour24.adapter = adapter
    }

    private fun loadDay15Weather(c5: String, c1: String) {
        ApiServiceHelper.getInstance()
            .getWeatherOfDay15(c5, "", c1)
            .`as`(RxLife.asOnMain(this))
            .subscribe(Consumer {
                it?.let {
                    showDailyForecast(it)
                    //存储 当前定位城市的天气
                    if (cityName == CityStorage.getLocationCity(activity)) {
                        // Saves the whole WeatherOfDay15, which onCreateView reads back and passes
                        // to showDailyForecast.
                        val json = Gson().toJson(it)
                        CityStorage.saveDay15Weather(activity, json)
                    }
                }
            }, Consumer {
                Log.d("11111", "getWeatherOfDay15 err=${it.message}")
            })
    }

    /**
     * Each call replaces the toggle listener, so the listener always works on the adapter created
     * by this call.
     */
    private fun showDailyForecast(body: WeatherOfDay15) {
        dayList.clear()
        this.dayList.addAll(body.dayList)

        val context = activity
        binding.rvDay15.layoutManager = LinearLayoutManager(activity)
        var adapter = context?.let { New15DayAdapter(it, dayList) }
        binding.rvDay15.adapter = adapter

        binding.expandToggle.setOnClickListener {
            if (expanded) {
                // Mode 0 goes with the down arrow, the collapsed state set in onCreateView, and
                // mode -1 goes with the up arrow.
                adapter?.setMode(0)
                expanded = false
                binding.ivExpandArrow.setImageResource(R.drawable.home_icon_down)
            } else {
                adapter?.setMode(-1)
                expanded = true
                binding.ivExpandArrow.setImageResource(R.drawable.home_icon_up)
            }
        }
    }

    /**
     * Fields under now feed the current conditions; f1, f2 and f3 feed today, tomorrow and the day
     * after.
     */
    private fun bindWeatherInfo(body: WeatherOFGpsBean) {
        binding.tvAirQuality.text = body.now.aqiDetail.quality
        binding.tvCity.text = body.cityInfo.c5

        // 当前温度和温度范围  当当前温度>最高气温时，显示最高气温
        if (isHigher(body.now.temperature, body.f1.day_air_temperature)) {
            binding.tvTemperature.text = body.f1.day_air_temperature + "℃"
        } else {
            binding.tvTemperature.text = body.now.temperature + "℃"
        }
        binding.tvWeather.text = body.now.weather
        // Today uses now.weather_code; the next two days use their day_weather_code.
        binding.ivWeather.setImageResource(WeatherIconUtils.getWeatherIcon(body.now.weather_code))
        // Night temperature comes first: night "18" and day "27" show as "18~27℃".
        binding.tvTodayTemperature.text = body.f1.night_air_temperature + "~" + body.f1.day_air_temperature + "℃"

        // 明天
        binding.tvTomorrowTemperature.text = body.f2.night_air_temperature + "~" + body.f2.day_air_temperature + "℃"
        binding.ivTomorrowWeather.setImageResource(WeatherIconUtils.getWeatherIcon(body.f2.day_weather_code))

        // 后天
        binding.tvAfterTomorrowTemperature.text = body.f3.night_air_temperature + "~" + body.f3.day_air_temperature + "℃"
        binding.ivAfterTomorrowWeather.setImageResource(WeatherIconUtils.getWeatherIcon(body.f3.day_weather_code))

        // 湿度、降水、气压、紫外线
        binding.tvHumidity.text = body.now.sd
        binding.tvPrecipitation.text = body.f1.jiangshui
        binding.tvAirPressure.text = body.f1.air_press
        binding.tvUltraviolet.text = body.f1.ziwaixian

        //生活指数
        binding.tvIndexYh.text = body.f1.index.yh.title
        binding.tvIndexLs.text = body.f1.index.ls.title
        binding.tvIndexClothes.text = body.f1.index.clothes.title//穿衣
        binding.tvIndexDy.text = body.f1.index.dy.title
        binding.tvIndexBeauty.text = body.f1.index.beauty.title//美容
        binding.tvIndexXq.text = body.f1.index.xq.title
        binding.tvIndexTravel.text = body.f1.index.travel.title//旅游
        binding.tvIndexHc.text = body.f1.index.hc.title
        binding.tvIndexZs.text = body.f1.index.zs.title
        binding.tvIndexCold.text = body.f1.index.cold.title//感冒
        binding.tvIndexGj.text = body.f1.index.gj.title
        binding.tvIndexCl.text = body.f1.index.cl.title
        binding.tvIndexWashCar.text = body.f1.index.wash_car.title//洗车
        binding.tvIndexPj.text = body.f1.index.pj.title
        binding.tvIndexMf.text = body.f1.index.mf.title
    }

    // 按数值比较温度，无法解析时退回字符串比较
    private fun isHigher(temperature: String, maxTemperature: String): Boolean {
        // For example, "31" and "29" give 31.0 > 29.0, which is true, and "-2" against "5" is
        // false. The string comparison is used only when either value fails to parse.
        val current = temperature.toDoubleOrNull()
        val max = maxTemperature.toDoubleOrNull()
        return if (current != null && max != null) current > max else temperature > maxTemperature
    }

    private fun readCityArgument() {
        val arguments = arguments
        if (arguments != null) {
            // A missing key also yields "", the same as having no arguments.
            cityName = arguments.getString("city", "")
        }
    }
}
