/*
 * Finds the login layout's buttons, links and agreement checkbox once and exposes them as final
 * fields.
 */
package com.telratro.weather.databinding;

import android.view.View;
import android.widget.CheckBox;
import androidx.databinding.ViewDataBinding;
import com.dudu.tianqi.R;

/** Binding for layout activity_login. */
public class ActivityLoginBinding extends ViewDataBinding {
    /**
     * These are plain Views, which is enough for click listeners; anything type-specific needs a
     * cast.
     */
    public final View btnQqLogin, btnWechatLogin, tvUserAgreement, tvPrivacyPolicy, tvBack;
    /**
     * cbAgreement is typed as CheckBox so that its checked state can be read.
     */
    public final CheckBox cbAgreement;

    public ActivityLoginBinding(View root) {
        super(root);
        btnQqLogin = root.findViewById(R.id.btnQqLogin);
        btnWechatLogin = root.findViewById(R.id.btnWechatLogin);
        tvUserAgreement = root.findViewById(R.id.tvUserAgreement);
        tvPrivacyPolicy = root.findViewById(R.id.tvPrivacyPolicy);
        cbAgreement = root.findViewById(R.id.cbAgreement);
        tvBack = root.findViewById(R.id.tvBack);
    }
}
