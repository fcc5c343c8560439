/*
 * Fills an hourly forecast list with the formatted hour, the temperature with ℃ and a weather
 * icon. The first row gets w_bg and the others g_bg. ViewHolder is an inner class, so bind reads
 * the adapter's data through the holder's own adapter position instead of taking the position as a
 * parameter.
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
import com.evlavo.commonapi.bean.response.WeatherOFHour24

class Weather24Adapter(val context: Context, data: List<WeatherOFHour24.WeatherHour>) :
    RecyclerView.Adapter<Weather24Adapter.ViewHolder>() {
    /**
     * Public and mutable, and given its value in the init block at the end of the class. Assigning
     * a new list does not by itself notify the adapter.
     */
    var data: List<WeatherOFHour24.WeatherHour>
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Fills the texts and icon from the entry at this holder's adapter position; the
        // background is chosen from the position argument.
        holder.bind()
        if (position == 0) {
            holder.root.setBackgroundDrawable(context.resources.getDrawable(R.drawable.w_bg))
        } else {
            holder.root.setBackgroundDrawable(context.resources.getDrawable(R.drawable.g_bg))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_weather24, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Declared inner so bind can read the enclosing adapter's data.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var root: RelativeLayout
        var time: TextView
        var temperature: TextView
        var weatherIcon: ImageView

        init {
            root = itemView.findViewById(R.id.rl)
            time = itemView.findViewById(R.id.tv1)
            temperature = itemView.findViewById(R.id.tv2)
            weatherIcon = itemView.findViewById(R.id.iv)
        }

        /**
         * Reads the entry at adapterPosition for the time, the temperature (with ℃ appended) and
         * the weather code.
         */
        fun bind() {
            time.text = TimeUtils.getHourTime(data[this.adapterPosition].time)
            temperature.text = data[this.adapterPosition].temperature + "℃"
            weatherIcon.setImageResource(WeatherIconUtils.getWeatherIcon(data[this.adapterPosition].weather_code))
        }
    }

    /**
     * Runs after the property declarations and gives data its constructor value.
     */
    init {
        this.data = data
    }
}
