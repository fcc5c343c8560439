/*
 * Fills a day-forecast list with the date, week label, daytime temperature and weather icon. The
 * first row gets the w_bg background and the others g_bg. The row count depends on mode: 7 in mode
 * 0 and the whole list otherwise. setMode switches the mode and rebinds.
 */
package com.telratro.weather.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telratro.weather.utils.TimeUtils
import com.telratro.weather.utils.WeatherIconUtils
import com.dudu.tianqi.R
import com.evlavo.commonapi.bean.response.WeatherOfDay15

class New15DayAdapter(val context: Context, private val days: List<WeatherOfDay15.WeatherDay>) :
    RecyclerView.Adapter<New15DayAdapter.ViewHolder>() {
    private var mode = 0 // 0代表显示7天数据，1代表显示15天数据

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val weatherDay : WeatherOfDay15.WeatherDay = days[position]
        // Both branches set a background, so a recycled row never keeps the first row's look.
        if (position == 0) {
            holder.root.setBackgroundDrawable(context.resources.getDrawable(R.drawable.w_bg))
        } else {
            holder.root.setBackgroundDrawable(context.resources.getDrawable(R.drawable.g_bg))
        }
        holder.date.text = TimeUtils.getDate(weatherDay.daytime)
        holder.week.text = TimeUtils.getWeek(weatherDay.daytime)
        // Shows the daytime temperature string with ℃ appended.
        holder.temperature.text = weatherDay.day_air_temperature + "℃"
        holder.weatherIcon.setImageResource(WeatherIconUtils.getWeatherIcon(weatherDay.day_weather_code))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_new_15_day, parent, false)
        return ViewHolder(view)
    }

    /**
     * Mode 0 returns 7 no matter how long days is. Any other mode returns days.size; for example,
     * 15 days in mode 1 gives 15 rows.
     */
    override fun getItemCount(): Int {
        if (mode == 0) {
            return 7
        }
        return days.size
    }

    /**
     * Changing the mode changes the row count, so the whole list is rebound.
     */
    fun setMode(mode: Int) {
        this.mode = mode
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var root: RelativeLayout
        var date: TextView
        var week: TextView
        var temperature: TextView
        var weatherIcon: ImageView

        init {
            root = itemView.findViewById(R.id.rl)
            date = itemView.findViewById(R.id.tv1)
            week = itemView.findViewById(R.id.tv2)
            temperature = itemView.findViewById(R.id.tv3)
            weatherIcon = itemView.findViewById(R.id.iv)
        }
    }
}
