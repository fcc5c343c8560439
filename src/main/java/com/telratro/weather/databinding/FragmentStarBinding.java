/*
 * Finds the star-sign tab's views once: the change button, five period tabs, four rating bars, the
 * sign image, and text fields for lucky values, readings, name and date.
 */
package com.telratro.weather.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.dudu.tianqi.R;

/** Binding for layout fragment_star. */
public class FragmentStarBinding extends ViewDataBinding {
    public final View changeStar;
    /**
     * The five period tabs are typed as RadioButton so that their checked state can be read and
     * set.
     */
    public final RadioButton tabToday, tabTomorrow, tabWeek, tabMonth, tabYear;
    /**
     * The four RatingBars are read and set by the fragment. Their star count and step are not set
     * here, so they come from the layout.
     */
    public final RatingBar rbSummary, rbLove, rbWork, rbMoney;
    public final ImageView ivConstellation;
    public final TextView tvLuckyColor, tvLuckyNum, tvGrxz, tvLuckyTime, tvLove, tvWork, tvMoney, tvGeneral,
            tvConstellationName, tvConstellationDate;

    /**
     * Each lookup runs once; a field stays null where the inflated root lacks its id.
     */
    public FragmentStarBinding(View root) {
        super(root);
        changeStar = root.findViewById(R.id.changeStar);
        tabToday = root.findViewById(R.id.tabToday);
        tabTomorrow = root.findViewById(R.id.tabTomorrow);
        tabWeek = root.findViewById(R.id.tabWeek);
        tabMonth = root.findViewById(R.id.tabMonth);
        tabYear = root.findViewById(R.id.tabYear);
        rbSummary = root.findViewById(R.id.rbSummary);
        rbLove = root.findViewById(R.id.rbLove);
        rbWork = root.findViewById(R.id.rbWork);
        rbMoney = root.findViewById(R.id.rbMoney);
        ivConstellation = root.findViewById(R.id.ivConstellation);
        tvLuckyColor = root.findViewById(R.id.tvLuckyColor);
        tvLuckyNum = root.findViewById(R.id.tvLuckyNum);
        tvGrxz = root.findViewById(R.id.tvGrxz);
        tvLuckyTime = root.findViewById(R.id.tvLuckyTime);
        tvLove = root.findViewById(R.id.tvLove);
        tvWork = root.findViewById(R.id.tvWork);
        tvMoney = root.findViewById(R.id.tvMoney);
        tvGeneral = root.findViewById(R.id.tvGeneral);
        tvConstellationName = root.findViewById(R.id.tvConstellationName);
        tvConstellationDate = root.findViewById(R.id.tvConstellationDate);
    }
}
