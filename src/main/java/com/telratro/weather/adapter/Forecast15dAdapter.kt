/*
 * Fills one row per forecast day with the week label, date, day and night descriptions and icons,
 * wind direction and wind power, and a TempChart segment. Every row's chart uses one shared
 * min/max scale and also receives the previous and next day, so neighbouring rows can draw a
 * joined temperature line. setTempRange supplies that scale and rebinds all rows; until it is
 * called, both bounds are 0.
 */
package com.telratro.weather.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telratro.weather.utils.TimeUtils
import com.telratro.weather.utils.WeatherIconUtils
import com.telratro.weather.views.TempChart
import com.dudu.tianqi.R
import com.evlavo.commonapi.bean.response.WeatherOfDay15

class Forecast15dAdapter(
    val context: Context,
    datas: List<WeatherOfDay15.WeatherDay>
) : RecyclerView.Adapter<Forecast15dAdapter.ViewHolder>() {
    /**
     * The list is held as given and never changed here; getItemCount reads its size.
     */
    private val days: List<WeatherOfDay15.WeatherDay> = datas
    /**
     * The scale shared by every row's chart. It changes only through setTempRange.
     */
    private var maxTemp = 0
    private var minTemp = 0

    @SuppressLint("ResourceAsColor")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val weatherDay = days[position]
        val week = TimeUtils.getWeek(weatherDay.daytime)
        // The row whose week label equals this literal gets the day15_now_bg highlight. The else
        // branch resets every other row to white, which recycled holders need so they do not keep
        // an earlier highlight.
        if ("今天" == week) {
            holder.mainLayout.setBackgroundColor(context.getColor(R.color.day15_now_bg))
        } else {
            holder.mainLayout.setBackgroundColor(context.getColor(com.evlavo.R.color.white))
        }
        holder.week.text = week
        holder.date.text = TimeUtils.getDate(weatherDay.daytime)
        holder.dayDesc.text = weatherDay.day_weather
        holder.dayIcon.setImageResource(WeatherIconUtils.getWeatherIcon(weatherDay.day_weather_code))
        holder.nightIcon.setImageResource(WeatherIconUtils.getWeatherIcon(weatherDay.night_weather_code))
        holder.nightDesc.text = weatherDay.night_weather
        holder.wind.text = weatherDay.day_wind_direction
        holder.windScale.text = weatherDay.day_wind_power
        // The ends get null neighbours. With 15 days, row 0 receives (null, day 0, day 1), row 7
        // receives (day 6, day 7, day 8), and row 14 receives (day 13, day 14, null).
        holder.tempChart.setData(
            minTemp,
            maxTemp,
            if (position == 0) null else days[position - 1],
            weatherDay,
            if (position == days.size - 1) null else days[position + 1]
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_forecast15, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return days.size
    }

    /**
     * Every row's chart depends on the range, so all rows are rebound after it changes.
     */
    fun setTempRange(min: Int, max: Int) {
        maxTemp = max
        minTemp = min
        notifyDataSetChanged()
    }

    /**
     * Looks up each child view once per inflated row, so binding does no further searches.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mainLayout: LinearLayout
        var week: TextView
        var date: TextView
        var dayDesc: TextView
        var dayIcon: ImageView
        var nightIcon: ImageView
        var nightDesc: TextView
        var wind: TextView
        var windScale: TextView
        var tempChart: TempChart

        init {
            mainLayout = itemView.findViewById(R.id.mainLayout)
            week = itemView.findViewById(R.id.tv_week)
            date = itemView.findViewById(R.id.tv_date)
            dayDesc = itemView.findViewById(R.id.tv_day_desc)
            dayIcon = itemView.findViewById(R.id.ivDay)
            nightIcon = itemView.findViewById(R.id.iv_night)
            nightDesc = itemView.findViewById(R.id.tv_night_desc)
            wind = itemView.findViewById(R.id.tv_wind)
            windScale = itemView.findViewById(R.id.tv_wind_scale)
            tempChart = itemView.findViewById(R.id.tempChart)
        }
    }
}
