/*
 * Draws one day's slice of a two-line temperature chart. setData stores the shared range with the
 * day and its neighbours and invalidates, and onDraw draws the high and low lines through
 * drawLine, each point mapped to a height by y(). Rows join up only when every row gets the same
 * min and max, because each edge ends at the mean of two adjacent days.
 */
package com.telratro.weather.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.evlavo.commonapi.bean.response.WeatherOfDay15

/**
 * One column of the 15-day chart: the day (high) and night (low) lines from the midpoint with the
 * previous day to the midpoint with the next day, scaled by the list's min/max, with dots and labels
 * at the centre. Neighbouring rows join into one line.
 */
class TempChart(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val density = resources.displayMetrics.density
    private var minTemp = 0
    private var maxTemp = 0
    private var prev: WeatherOfDay15.WeatherDay? = null
    private var cur: WeatherOfDay15.WeatherDay? = null
    private var next: WeatherOfDay15.WeatherDay? = null
    private val dayPaint = linePaint(Color.parseColor("#FF9800"))
    private val nightPaint = linePaint(Color.parseColor("#2196F3"))
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#333333")
        textSize = 12 * density
        textAlign = Paint.Align.CENTER
    }

    private fun linePaint(c: Int) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = c
        strokeWidth = 2 * density
    }

    fun setData(
        minTemp: Int,
        maxTemp: Int,
        prev: WeatherOfDay15.WeatherDay?,
        cur: WeatherOfDay15.WeatherDay,
        next: WeatherOfDay15.WeatherDay?
    ) {
        this.minTemp = minTemp
        this.maxTemp = maxTemp
        this.prev = prev
        this.cur = cur
        this.next = next
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn until setData has supplied a day.
        val day = cur ?: return
        drawLine(canvas, high(prev), high(day), high(next), dayPaint, true)
        drawLine(canvas, low(prev), low(day), low(next), nightPaint, false)
    }

    /**
     * Going through a string accepts the field whatever its type; a missing or non-numeric value,
     * including null printed as "null", gives null and skips that line or segment.
     */
    private fun high(d: WeatherOfDay15.WeatherDay?) = d?.let { "${it.day_air_temperature}".toFloatOrNull() }

    private fun low(d: WeatherOfDay15.WeatherDay?) = d?.let { "${it.night_air_temperature}".toFloatOrNull() }

    private fun drawLine(canvas: Canvas, p: Float?, c: Float?, n: Float?, paint: Paint, labelAbove: Boolean) {
        if (c == null) return
        val cx = width / 2f
        val cy = y(c)
        // With prev 20 and cur 24 the left edge sits at y(22), the same point where the previous
        // row's right edge ends.
        if (p != null) canvas.drawLine(0f, y((p + c) / 2), cx, cy, paint)
        if (n != null) canvas.drawLine(cx, cy, width.toFloat(), y((c + n) / 2), paint)
        canvas.drawCircle(cx, cy, 3 * density, paint)
        // toInt truncates, so 23.7 is labelled 23°.
        val label = "${c.toInt()}°"
        canvas.drawText(label, cx, if (labelAbove) cy - textPaint.textSize * 0.8f else cy + textPaint.textSize * 1.5f, textPaint)
    }

    private fun y(t: Float): Float {
        val top = textPaint.textSize * 2
        val bottom = height - textPaint.textSize * 2
        // An equal or inverted range puts every point at mid-height instead of dividing by zero.
        if (maxTemp <= minTemp) return (top + bottom) / 2
        // With height 300, textSize 36, min 10 and max 30, t = 20 maps to 228 - 0.5 × 156 = 150.
        return bottom - (t - minTemp) / (maxTemp - minTemp) * (bottom - top)
    }
}
