/*
 * Displays live weather, a 24-hour chart and a 15-day list for one city, loaded through
 * ApiServiceHelper. onCreateView reads the city, sets up the views, then either binds a copy
 * already held in memory or restores saved JSON and asks for fresh live weather. A successful live
 * response is bound to the header, and its cityInfo.c5 and c1 then drive the 24-hour and 15-day
 * requests. Pull-to-refresh reruns only the live request, and the detail button stays blocked
 * until the in-memory cache holds this city.
 */
package com.telratro.weather.activity.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.telratro.weather.SmLakeApplication
import com.telratro.weather.activity.CityManagerActivity
import com.telratro.weather.activity.WeatherMoreActivity
import com.telratro.weather.adapter.Forecast15dAdapter
import com.telratro.weather.databinding.FragmentHomeBinding
import com.telratro.weather.utils.CityStorage
import com.telratro.weather.utils.TimeUtils
import com.telratro.weather.utils.WeatherIconUtils
import com.dudu.tianqi.R
import com.google.gson.Gson
import com.evlavo.commonapi.api.ApiServiceHelper
import com.evlavo.commonapi.bean.response.WeatherOFGpsBean
import com.evlavo.commonapi.bean.response.WeatherOFHour24
import com.evlavo.commonapi.bean.response.WeatherOfDay15
import com.rxjava.rxlife.RxLife

import io.reactivex.functions.Consumer

import java.util.ArrayList

import kotlin.math.max
import kotlin.math.min

/**
 * Shows one city, taken from the "city" argument. Weather data is cached in memory in
 * SmLakeApplication.gpsCache, keyed by cityInfo.c5. It is persisted as JSON only while this city
 * equals CityStorage's location city.
 */
class HomeFragment : Fragment() {
    /**
     * Set in onCreateView before any other method runs; every helper and callback reaches the
     * views through it, so none of them may run before inflation.
     */
    lateinit var binding: FragmentHomeBinding
    /**
     * Created in initViews around day15List itself, so updateDay15Forecast must change that list
     * in place and then notify the adapter.
     */
    lateinit var day15Adapter:Forecast15dAdapter
    // 当前展示的城市名
    private var cityName: String = ""

    /**
     * Shared with day15Adapter by reference; assigning a new list here instead of clear/addAll
     * would leave the adapter showing the old entries.
     */
    private var day15List = ArrayList<WeatherOfDay15.WeatherDay>()



    /**
     * Matches by substring in a fixed order: text containing "优" wins first, then "良", and any
     * other text gets the bad-air shape.
     */
    private fun setAirLevelBackground(textView: TextView,airLevel: String){
        if (airLevel.contains("优")) {
            textView.setBackgroundResource(R.drawable.shape_air_excellent_bg)
        }else if(airLevel.contains("良")){
            textView.setBackgroundResource(R.drawable.shape_air_good_bg)
        }else{
            textView.setBackgroundResource(R.drawable.shape_air_bad_bg)
        }
    }
    /**
     * Uses the same three-way substring order as setAirLevelBackground, but sets the text colour
     * of the today and tomorrow labels.
     */
    private fun setAirLevelTextColor(textView: TextView,airLevel: String){
        if (airLevel.contains("优")) {
            textView.setTextColor(0xff0ACA2C.toInt())
        }else if(airLevel.contains("良")){
            textView.setTextColor(0xff20E0F1.toInt())
        }else{
            textView.setTextColor(0xffEE7A6F.toInt())
        }
    }

    /**
     * 按数值比较两个温度字符串，无法解析时按字符串比较
     */
    private fun isWarmerThan(temperature: String, other: String): Boolean {
        // Integers are compared first, because text comparison misorders numbers: "9" against "28"
        // is false as integers but true as strings, since '9' sorts after '2'. The string fallback
        // applies only when either side fails toIntOrNull.
        val value = temperature.toIntOrNull()
        val otherValue = other.toIntOrNull()
        return if (value != null && otherValue != null) value > otherValue else temperature.compareTo(other) > 0
    }

    /**
     * 请求当前城市的实时天气
     */
    private fun requestWeatherOfArea() {
        // RxLife.asOnMain delivers results on the main thread, tied to this fragment's lifecycle.
        // Both the success path and the error path end the refresh spinner.
        ApiServiceHelper.getInstance()
            .getWeatherOfArea(cityName)
            .`as`(RxLife.asOnMain(this))
            .subscribe(
                Consumer { data ->
                    onGpsWeatherLoaded(data)
                },
                Consumer { e -> onGpsWeatherError(e)}
            )
    }

    /**
     * 获取到实时天气数据时的回调
     */
    private fun onGpsWeatherLoaded(data: WeatherOFGpsBean?) {
        // A null response skips caching, binding and the follow-up requests, but still falls
        // through to stop the refresh animation.
        if (data != null) {
            // 缓存到内存
            SmLakeApplication.gpsCache[data.cityInfo.c5] = data
            // 刷新 UI 数据
            bindWeatherData(data)

            // 根据当前实时温度与当天最高温度比较，决定取哪个值
            val nowTemp = if (isWarmerThan(data.now.temperature, data.f1.day_air_temperature)) {
                // Caps the current reading at the day high: now "31" with a high of "28" gives
                // "28", while now "25" stays "25". bindWeatherData applies the same rule, so the
                // chart's first hour matches the header.
                data.f1.day_air_temperature
            } else {
                data.now.temperature
            }

            // 继续请求 24 小时天气
            loadHour24Weather(nowTemp, data.cityInfo.c5, data.cityInfo.c1)
            // 请求 15 天预报
            loadDay15Weather(data.cityInfo.c5, data.cityInfo.c1)

            // 如果当前缓存的城市与之前显示的 cityName 一致，则更新本地缓存
            val name = CityStorage.getLocationCity(activity)
            // Only CityStorage's location city is saved to disk. Other cities live in memory only,
            // so onCreateView can restore just that one city.
            if (cityName == name) {
                val json = Gson().toJson(data)
                CityStorage.saveGpsWeather(activity, json)
            }
        }
        // 下拉刷新结束，停止刷新动效
        binding.refreshLayout.isRefreshing = false
    }

    /**
     * 当 getWeatherOfArea 请求失败时的回调
     */
    private fun onGpsWeatherError(e: Throwable) {
        // Only logs and stops the spinner. The views keep whatever was bound earlier, whether from
        // memory, disk or a previous request.
        Log.d("11111", "getWeatherOfArea err=" + e.message)
        binding.refreshLayout.isRefreshing = false
    }

    /**
     * 请求 15 天预报
     */
    private fun loadDay15Weather(cityid: String, areaCode: String) {
        // Takes cityInfo.c5 and c1 from a live response, so it runs only after one has arrived or
        // a cached copy has been bound.
        ApiServiceHelper.getInstance()
            .getWeatherOfDay15(cityid, "", areaCode)
            .`as`(RxLife.asOnMain(this))
            .subscribe(
                Consumer { data -> onDay15Loaded(data)},
                Consumer { e -> onDay15Error(e)}
            )
    }

    /**
     * 获取 15 天预报失败后的回调
     */
    private fun onDay15Error(e: Throwable) {
        // A failure leaves the previous 15-day list and temperature range on screen.
        Log.d("11111", "getWeatherOfDay15 err=" + e.message)
    }

    /**
     * 获取到 15 天预报后的回调
     */
    private fun onDay15Loaded(data: WeatherOfDay15?) {
        // A null response leaves both the list and the saved JSON as they were.
        if (data != null) {
            // 更新适配器数据
            updateDay15Forecast(data)
            // 如果当前展示的城市与缓存中记录的一致，则更新缓存
            val name = CityStorage.getLocationCity(activity)
            // The live, 24-hour and 15-day saves all check cityName against the location city. The
            // three stored blobs therefore describe that one city.
            if (cityName == name) {
                val json = Gson().toJson(data)
                CityStorage.saveDay15Weather(activity, json)
            }
        }
    }

    /**
     * 请求 24 小时逐时预报
     */
    private fun loadHour24Weather(temp: String, cityid: String, areaCode: String) {
        // temp is captured when the request starts. The value written into the first hour comes
        // from the live response that triggered this call, not from any later refresh.
        ApiServiceHelper.getInstance()
            .getWeatherOfHour24(cityid, "", areaCode)
            .`as`(RxLife.asOnMain(this))
            .subscribe(
                Consumer { data -> onHour24Loaded(temp, data) },
                Consumer { e -> onHour24Error(e)}
            )
    }

    /**
     * 获取到 24 小时预报后的回调
     */
    private fun onHour24Loaded(temp: String, data: WeatherOFHour24?) {
        // A null response leaves the chart unchanged.
        if (data != null) {
            // 如果实时温度不为空，就替换第一小时温度
            if (!TextUtils.isEmpty(temp) && data.hourList.isNotEmpty()) {
                // The first hourly entry is overwritten with the capped current temperature so the
                // chart starts at the header value. The change is made before the JSON is saved,
                // so restored data carries it too.
                data.hourList[0].temperature = temp
            }
            // 将 24 小时数据设置到 WeatherView
            binding.weatherView.setList(data.hourList)

            // 缓存到本地（如果对应城市没变）
            val name = CityStorage.getLocationCity(activity)
            // The same location-city guard applies here, so the 24-hour JSON restored in
            // onCreateView belongs to the same city as the saved live data.
            if (cityName == name) {
                val json = Gson().toJson(data)
                CityStorage.saveHour24Weather(activity, json)
            }
        }
    }

    /**
     * 获取 24 小时预报失败后的回调
     */
    private fun onHour24Error(e: Throwable) {
        Log.d("11111", "getWeatherOfHour24 err=" + e.message)
    }

    /**
     * 根据天气类型设置首页背景
     */
    private fun setBackgroundByWeatherCode(weatherCode: Int) {
        // Maps the type returned by WeatherIconUtils.getWeatherType to one of five drawables. Any
        // unlisted value uses the same image as type 3.
        when (weatherCode) {
            1 -> binding.homeBackground.setImageResource(R.drawable.home_background_a)
            2 -> binding.homeBackground.setImageResource(R.drawable.home_background_b)
            3 -> binding.homeBackground.setImageResource(R.drawable.home_background_c)
            4 -> binding.homeBackground.setImageResource(R.drawable.home_background_e)
            5 -> binding.homeBackground.setImageResource(R.drawable.home_background_f)
            else -> binding.homeBackground.setImageResource(R.drawable.home_background_c)
        }
    }

    /**
     * 更新 15 天预报列表及最高/最低温范围
     */
    private fun updateDay15Forecast(data: WeatherOfDay15) {
        // Requires a non-empty dayList whose temperatures parse as integers, because the range is
        // seeded from entry 0 and read with toInt.
        val dayList = data.dayList
        day15List.clear()
        day15List.addAll(dayList)
        day15Adapter.notifyDataSetChanged()

        // 计算最高/最低温范围
        var minTemp = day15List[0].night_air_temperature.toInt()
        var maxTemp = day15List[0].day_air_temperature.toInt()
        // Takes the lowest night and the highest day temperature: nights 12, 10, 14 and days 20,
        // 25, 22 give a range of 10 to 25.
        for (day in day15List) {
            minTemp = min(day.night_air_temperature.toInt(), minTemp)
            maxTemp = max(day.day_air_temperature.toInt(), maxTemp)
        }
        day15Adapter.setTempRange(minTemp, maxTemp)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * 读取 arguments 中传递过来的城市名
     */
    private fun readCityArgument() {
        // Must run before the gpsCache lookup in onCreateView, because cityName is both the cache
        // key and the name sent to getWeatherOfArea. Without arguments, the initial value is kept.
        arguments?.let {
            cityName = it.getString("city", "")
        }
    }

    /**
     * 将实时天气 WeatherOFGpsBean 中的数据绑定到 UI
     */
    private fun bindWeatherData(data: WeatherOFGpsBean) {
        // 顶部标题和当前温度
        binding.headerAirLevel.text = data.now.aqiDetail.quality
        // Shows cityInfo.c5 from the response rather than cityName; c5 is also the key the
        // response is cached under.
        binding.headerCity.text = data.cityInfo.c5
        setBackgroundByWeatherCode(WeatherIconUtils.getWeatherType(data.now.weather_code))

        if (isWarmerThan(data.now.temperature, data.f1.day_air_temperature)) {
            binding.headerTemperature.text =  data.f1.day_air_temperature
        } else {
            binding.headerTemperature.text =  data.now.temperature
        }
        binding.headerWeather.text =data.now.weather

        binding.headerHumidity.text = data.now.sd
        // Direction and power are joined with no separator.
        binding.headerWind.text = "${data.now.wind_direction}${data.now.wind_power}"
        binding.headerWeatherIcon.setImageResource(WeatherIconUtils.getWeatherIcon(data.now.weather_code))

        // The label's text comes from now.aqiDetail.quality, but its background is graded from
        // f1's aqi title, so the two can come from different values.
        setAirLevelBackground(binding.headerAirLevel, data.f1.index.aqi.title)
        //今日
        binding.todayTemperature.text = data.f1.night_air_temperature+"~"+data.f1.day_air_temperature+"℃"
        binding.airLevel1.text = data.f1.index.aqi.title
        // Today's description switches to the night forecast when TimeUtils.isNight() is true.
        // Tomorrow's line below always uses the day description.
        if (TimeUtils.isNight()) {
            binding.todayWeather.text = data.f1.night_weather
        } else {
            binding.todayWeather.text = data.f1.day_weather
        }
        setAirLevelTextColor(binding.airLevel1, data.f1.index.aqi.title)

        //明天
        binding.tomorrowTemperature.text =  data.f2.night_air_temperature+"~"+data.f2.day_air_temperature+"℃"
        binding.tomorrowWeather.text = data.f2.day_weather
        binding.airLevel2.text =  data.f2.index.aqi.title
        setAirLevelTextColor(binding.airLevel2, data.f2.index.aqi.title)

        // 详细生活指数 1
        binding.indexYh.text = data.f1.index.yh.title
        // Each life-index label shows only the title of the matching f1.index entry; f2's indices
        // are not displayed.
        binding.indexLs.text = data.f1.index.ls.title
        binding.indexClothes.text = data.f1.index.clothes.title
        binding.indexDy.text = data.f1.index.dy.title
        binding.indexBeauty.text = data.f1.index.beauty.title
        binding.indexXq.text = data.f1.index.xq.title
        binding.indexTravel.text = data.f1.index.travel.title
        binding.indexHc.text = data.f1.index.hc.title
        binding.indexZs.text = data.f1.index.zs.title

        // 详细生活指数 2
        binding.indexCold.text = data.f1.index.cold.title
        binding.indexGj.text = data.f1.index.gj.title
        binding.indexCl.text = data.f1.index.cl.title
        binding.indexWashCar.text = data.f1.index.wash_car.title
        binding.indexPj.text = data.f1.index.pj.title
        binding.indexMf.text = data.f1.index.mf.title
        binding.indexPk.text = data.f1.index.pk.title
    }
    /**
     * 初始化点击事件、控件配置等
     */
    private fun initViews() {
        // 点击城市管理
        binding.cityManagerButton.setOnClickListener {
            openCityManager(it)
        }

        // 点击查看更多天气
        binding.weatherMoreButton.setOnClickListener {
            openWeatherMore(it)
        }

        // WeatherView 配置（24 小时温度折线图）
        binding.weatherView.setLineWidth(6f)
        // If setColumnNumber throws, the exception is printed and setup continues. The refresh
        // listener and the RecyclerView below still get configured.
        try {
            binding.weatherView.setColumnNumber(5)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 下拉刷新
        binding.refreshLayout.setOnRefreshListener {
           // Refreshing reruns only the live request. The 24-hour and 15-day data reload because
           // its success handler starts them.
           onPullRefresh()
        }

        // 15 天预报 RecyclerView
        val context = requireContext()
        // Valid here because initViews is called from onCreateView, while the fragment is
        // attached.
        day15Adapter = Forecast15dAdapter(context, day15List)
        binding.day15RecyclerView.adapter = day15Adapter
        binding.day15RecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

    }

    private fun openCityManager(it: View){
        startActivity(Intent(activity, CityManagerActivity::class.java))
    }

    private fun openWeatherMore(it: View) {
        // The detail page opens only once live data for this page's city is in memory.
        val weatherOFGpsBean: WeatherOFGpsBean? = SmLakeApplication.gpsCache[cityName]
        // Entries are stored under cityInfo.c5 but looked up here by cityName, so the button works
        // only when those two names are equal.
        if (weatherOFGpsBean != null) {
            val intent = Intent(activity, WeatherMoreActivity::class.java)
            // Uses the same "city" extra key that this fragment reads from its own arguments.
            intent.putExtra("city", cityName)
            startActivity(intent)
        } else {
            Toast.makeText(activity, "未获取到更新数据", Toast.LENGTH_SHORT).show()
        }
    }
    private fun onPullRefresh() {
        requestWeatherOfArea()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // DataBindingUtil 填充布局
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false)

        // 1. 读取 arguments 中传递的城市名
        readCityArgument()
        // 2. 初始化各个控件、设置点击 / 下拉刷新等
        initViews()
        // 3. 如果内存里已经有最新的实时数据，直接绑定
        val weatherOFGpsBean = SmLakeApplication.gpsCache[cityName]
        // A memory hit binds at once and fetches only the 24-hour and 15-day data. No live request
        // starts, so the header keeps the cached values until a pull-to-refresh.
        if (weatherOFGpsBean != null) {
            Log.d("11111222", "weatherOFGpsBean is not null")
            // 绑定实时天气到 UI
            bindWeatherData(weatherOFGpsBean)
            // 根据实时温度与当天最高温度比较 决定使用哪一个
            val temp = if (isWarmerThan(weatherOFGpsBean.now.temperature, weatherOFGpsBean.f1.day_air_temperature)) {
                weatherOFGpsBean.f1.day_air_temperature
            } else {
                weatherOFGpsBean.now.temperature
            }
            // 请求 24 小时预报
            loadHour24Weather(temp, weatherOFGpsBean.cityInfo.c5, weatherOFGpsBean.cityInfo.c1)
            // 请求 15 天预报
            loadDay15Weather(weatherOFGpsBean.cityInfo.c5, weatherOFGpsBean.cityInfo.c1)
        } else {
            // 内存中没有实时数据，尝试从本地缓存加载
            val name = CityStorage.getLocationCity(activity)
            // CityStorage holds one set of saved JSON, written only for the location city, so
            // restoring is limited to that city.
            if (cityName == name) {
                // 1. 从本地加载实时 JSON
                val jsonNew = CityStorage.getGpsWeather(activity)
                // Restoring the live JSON also refills gpsCache, so the detail button works before
                // the network answers.
                if (!TextUtils.isEmpty(jsonNew)) {
                    val bean = Gson().fromJson(jsonNew, WeatherOFGpsBean::class.java)
                    bindWeatherData(bean)
                    SmLakeApplication.gpsCache[bean.cityInfo.c5] = bean
                }
                // 2. 从本地加载 24 小时预报
                val json24 = CityStorage.getHour24Weather(activity)
                if (!TextUtils.isEmpty(json24)) {
                    val wl = Gson().fromJson(json24, WeatherOFHour24::class.java)
                    binding.weatherView.setList(wl.hourList)
                }
                // 3. 从本地加载 15 天预报
                val json15 = CityStorage.getDay15Weather(activity)
                if (!TextUtils.isEmpty(json15)) {
                    val wl = Gson().fromJson(json15, WeatherOfDay15::class.java)
                    // Relies on initViews having already created day15Adapter, which
                    // updateDay15Forecast notifies.
                    updateDay15Forecast(wl)
                }
            }
            // 无论是否命中缓存，都发起网络请求来更新最新数据
            requestWeatherOfArea()
        }
        // 返回绑定的根视图
        return binding.root
    }
}
