/*
 * Finds the find tab's list and city label once and exposes them as final fields.
 */
package com.telratro.weather.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.dudu.tianqi.R;

/** Binding for layout fragment_find. */
public class FragmentFindBinding extends ViewDataBinding {
    /**
     * The RecyclerView shows nothing until the fragment gives it a layout manager and an adapter.
     */
    public final RecyclerView recyclerView;
    public final TextView cityName;

    public FragmentFindBinding(View root) {
        super(root);
        recyclerView = root.findViewById(R.id.recyclerView);
        cityName = root.findViewById(R.id.cityName);
    }
}
