package com.telratro.weather.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.dudu.tianqi.R;

/** Binding for layout weather_more_activity. */
public class WeatherMoreActivityBinding extends ViewDataBinding {
    public final View b;
    public final ImageView c;
    public final RecyclerView d;
    public final TextView f, h;

    public WeatherMoreActivityBinding(View root) {
        super(root);
        b = root.findViewById(R.id.b);
        c = root.findViewById(R.id.c);
        d = root.findViewById(R.id.d);
        f = root.findViewById(R.id.f);
        h = root.findViewById(R.id.h);
    }
}
