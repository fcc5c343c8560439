package com.telratro.weather.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.dudu.tianqi.R;

/** Binding for layout star_change_activity. */
public class StarChangeActivityBinding extends ViewDataBinding {
    public final View a;
    public final RecyclerView d;

    public StarChangeActivityBinding(View root) {
        super(root);
        a = root.findViewById(R.id.a);
        d = root.findViewById(R.id.d);
    }
}
