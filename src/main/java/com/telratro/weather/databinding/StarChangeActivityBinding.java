/*
 * Finds the star-sign picker's confirm button and sign list once, as final fields.
 */
package com.telratro.weather.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.dudu.tianqi.R;

/** Binding for layout star_change_activity. */
public class StarChangeActivityBinding extends ViewDataBinding {
    public final View tvConfirm;
    /**
     * Needs a layout manager and an adapter before it lists any sign.
     */
    public final RecyclerView rvConstellations;

    public StarChangeActivityBinding(View root) {
        super(root);
        tvConfirm = root.findViewById(R.id.tvConfirm);
        rvConstellations = root.findViewById(R.id.rvConstellations);
    }
}
