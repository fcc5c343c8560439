/*
 * Builds a horizontal title bar in code: a 48dp square back ImageView, a weighted title TextView,
 * then an empty 48dp View. Title text and colour go to the TextView, the colour also tints the
 * back icon, and clicks go only to the back icon.
 */
package com.telratro.weather.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dudu.tianqi.R;

/**
 * Title bar: a back button on the left and a centred title. The back icon takes the title's colour.
 */
public class ActionBarView extends LinearLayout {
    private final ImageView backView;
    private final TextView titleView;

    public ActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = dp(48);
        int padding = dp(12);
        backView = new ImageView(context);
        backView.setPadding(padding, padding, padding, padding);
        backView.setImageResource(R.drawable.weather_icon_comeback);
        addView(backView, new LayoutParams(size, size));
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        // Width 0 with weight 1 gives the title all the space left between the two 48dp squares.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // Keeps the title centred across the whole bar.
        addView(new View(context), new LayoutParams(size, size));
        // Going through the setter gives the default icon the same tint as the text.
        setTextViewColor(Color.parseColor("#333333"));
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public void setImageResource(int resId) {
        backView.setImageResource(resId);
    }

    public void setTextViewColor(int color) {
        titleView.setTextColor(color);
        // setColorFilter(int) uses SRC_ATOP, so every non-transparent pixel of the icon takes this
        // colour, including an icon set later through setImageResource.
        backView.setColorFilter(color);
    }

    public void setTextViewText(String text) {
        titleView.setText(text);
    }

    /**
     * Same effect as setTextViewText.
     */
    public void setCenterText(String text) {
        titleView.setText(text);
    }

    public void setNavigationOnClickListener(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
    }
}
