/*
 * Draws the 24-hour curve in three steps. setList stores the hours and asks for layout and redraw;
 * onMeasure derives columnWidth from the visible width and, when unconstrained, widens the view to
 * one column per hour; onDraw scales temperatures to the list's own min and max and joins them
 * with one Path. An hour whose temperature is not numeric keeps its time label but gets no point,
 * and the line runs straight across it.
 */
package com.telratro.weather.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.evlavo.commonapi.bean.response.WeatherOFHour24
import com.telratro.weather.utils.TimeUtils

/**
 * 24-hour temperature line: one column per hour, columnNumber columns per visible width (put it in
 * a HorizontalScrollView to scroll the rest). Each point carries its temperature above and its hour
 * below.
 */
class WeatherView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val density = resources.displayMetrics.density
    var hours: List<WeatherOFHour24.WeatherHour> = emptyList()
        private set
    private var columnNumber = 6
    private var columnWidth = 0f
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * density
        color = Color.parseColor("#FF9800")
    }
    private val pointPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF9800") }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#333333")
        textSize = 12 * density
        textAlign = Paint.Align.CENTER
    }

    fun setLineWidth(width: Float) {
        linePaint.strokeWidth = width
        invalidate()
    }

    fun setColumnNumber(number: Int) {
        // Zero or negative would make columnWidth infinite or negative, so both throw
        // IllegalArgumentException.
        require(number > 0) { "columnNumber must be positive" }
        columnNumber = number
        requestLayout()
    }

    fun setList(list: List<WeatherOFHour24.WeatherHour>?) {
        hours = list ?: emptyList()
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val mode = MeasureSpec.getMode(widthMeasureSpec)
        // A scroll view passes its own width with UNSPECIFIED (API 23+); the screen width stands in when it is 0.
        val visible = MeasureSpec.getSize(widthMeasureSpec).takeIf { it > 0 } ?: resources.displayMetrics.widthPixels
        columnWidth = visible.toFloat() / columnNumber
        // With a visible width of 1080 and 6 columns, each column is 180 and 24 hours give a width
        // of 4320 when unspecified; any other mode keeps 1080.
        val width = if (mode == MeasureSpec.UNSPECIFIED) (columnWidth * hours.size).toInt() else visible
        // 150dp is the default height; resolveSize honours an exact or at-most height from the
        // parent.
        setMeasuredDimension(width, resolveSize((150 * density).toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val temps = hours.map { "${it.temperature}".toFloatOrNull() }
        val known = temps.filterNotNull()
        // With no numeric temperature nothing is drawn, not even the time labels.
        if (known.isEmpty()) return
        val min = known.min()
        val max = known.max()
        val top = textPaint.textSize * 2
        val bottom = height - textPaint.textSize * 2.5f
        val path = Path()
        var started = false
        hours.forEachIndexed { i, hour ->
            val x = columnWidth * (i + 0.5f)
            // getHourTime returns its input when parsing fails, so a null time stays null and the
            // elvis draws an empty label.
            canvas.drawText(TimeUtils.getHourTime(hour.time) ?: "", x, height - textPaint.textSize, textPaint)
            val t = temps[i] ?: return@forEachIndexed
            val y = if (max > min) bottom - (t - min) / (max - min) * (bottom - top) else (top + bottom) / 2
            // The first numeric hour starts the path; later ones connect to the previous point.
            if (started) path.lineTo(x, y) else path.moveTo(x, y)
            started = true
            canvas.drawCircle(x, y, 3 * density, pointPaint)
            canvas.drawText("${hour.temperature}°", x, y - textPaint.textSize * 0.8f, textPaint)
        }
        canvas.drawPath(path, linePaint)
    }
}
