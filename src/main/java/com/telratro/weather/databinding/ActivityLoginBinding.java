package com.telratro.weather.databinding;

import android.view.View;
import android.widget.CheckBox;
import androidx.databinding.ViewDataBinding;
import com.dudu.tianqi.R;

/** Binding for layout activity_login. */
public class ActivityLoginBinding extends ViewDataBinding {
    public final View a, b, c, d, f;
    public final CheckBox e;

    public ActivityLoginBinding(View root) {
        super(root);
        a = root.findViewById(R.id.a);
        b = root.findViewById(R.id.b);
        c = root.findViewById(R.id.c);
        d = root.findViewById(R.id.d);
        e = root.findViewById(R.id.e);
        f = root.findViewById(R.id.f);
    }
}
