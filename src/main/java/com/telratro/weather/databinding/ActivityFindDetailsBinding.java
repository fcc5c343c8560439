/*
 * Looks up the views of the find-details layout once, in the constructor, and exposes them as
 * final public fields for the screen to fill.
 */
package com.telratro.weather.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.dudu.tianqi.R;
import com.telratro.weather.views.ActionBarView;

/** Binding for layout activity_find_details. */
public class ActivityFindDetailsBinding extends ViewDataBinding {
    /**
     * Each field holds the view whose R.id shares its name. findViewById gives null for an id that
     * is missing from the layout.
     */
    public final TextView tvAddress, tvChildPrice, tvCoupon, tvContent, tvAdultPrice, tvName, tvOpenTime,
            tvStudentPrice;
    public final ActionBarView actionbar;
    public final ImageView ivPicture;
    /**
     * layoutPrice and layoutCoupon are typed as plain View, so callers can only show, hide or
     * click them without a cast.
     */
    public final View layoutPrice, layoutCoupon;

    public ActivityFindDetailsBinding(View root) {
        super(root);
        tvAddress = root.findViewById(R.id.tvAddress);
        actionbar = root.findViewById(R.id.actionbar);
        tvChildPrice = root.findViewById(R.id.tvChildPrice);
        tvCoupon = root.findViewById(R.id.tvCoupon);
        tvContent = root.findViewById(R.id.tvContent);
        ivPicture = root.findViewById(R.id.ivPicture);
        layoutPrice = root.findViewById(R.id.layoutPrice);
        layoutCoupon = root.findViewById(R.id.layoutCoupon);
        tvAdultPrice = root.findViewById(R.id.tvAdultPrice);
        tvName = root.findViewById(R.id.tvName);
        tvOpenTime = root.findViewById(R.id.tvOpenTime);
        tvStudentPrice = root.findViewById(R.id.tvStudentPrice);
    }
}
