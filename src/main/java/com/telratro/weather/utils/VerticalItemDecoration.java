package com.telratro.weather.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A gap of spacingDp above the first row and below every row of a vertical list. */
public class VerticalItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public VerticalItemDecoration(int spacingDp, Context context) {
        this.spacing = Math.round(spacingDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, parent.getChildAdapterPosition(view) == 0 ? spacing : 0, 0, spacing);
    }
}
