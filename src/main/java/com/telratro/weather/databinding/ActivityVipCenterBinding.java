/*
 * Finds the membership screen's profile views, goods list, payment choice and pay button once and
 * exposes them as final fields.
 */
package com.telratro.weather.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.dudu.tianqi.R;

/** Binding for layout activity_vip_center. */
public class ActivityVipCenterBinding extends ViewDataBinding {
    public final TextView tvNickname, tvVipDesc;
    public final ImageView ivAvatar;
    public final View layoutVipInfo, btnPay, tvAgreement;
    /**
     * rbWechat is the only payment RadioButton bound here.
     */
    public final RadioButton rbWechat;
    /**
     * rvGoods shows nothing until the screen sets a layout manager and an adapter on it.
     */
    public final RecyclerView rvGoods;

    public ActivityVipCenterBinding(View root) {
        super(root);
        tvNickname = root.findViewById(R.id.tvNickname);
        tvVipDesc = root.findViewById(R.id.tvVipDesc);
        ivAvatar = root.findViewById(R.id.ivAvatar);
        layoutVipInfo = root.findViewById(R.id.layoutVipInfo);
        btnPay = root.findViewById(R.id.btnPay);
        tvAgreement = root.findViewById(R.id.tvAgreement);
        rbWechat = root.findViewById(R.id.rbWechat);
        rvGoods = root.findViewById(R.id.rvGoods);
    }
}
