package com.telratro.weather.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.dudu.tianqi.R;
import com.telratro.weather.views.ActionBarView;

/** Binding for layout activity_find_details. */
public class ActivityFindDetailsBinding extends ViewDataBinding {
    public final TextView a, e, g, h, m, o, p, r;
    public final ActionBarView d;
    public final ImageView i;
    public final View j, k;

    public ActivityFindDetailsBinding(View root) {
        super(root);
        a = root.findViewById(R.id.a);
        d = root.findViewById(R.id.d);
        e = root.findViewById(R.id.e);
        g = root.findViewById(R.id.g);
        h = root.findViewById(R.id.h);
        i = root.findViewById(R.id.i);
        j = root.findViewById(R.id.j);
        k = root.findViewById(R.id.k);
        m = root.findViewById(R.id.m);
        o = root.findViewById(R.id.o);
        p = root.findViewById(R.id.p);
        r = root.findViewById(R.id.r);
    }
}
