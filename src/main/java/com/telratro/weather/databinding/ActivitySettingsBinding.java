/*
 * Finds the settings layout's share, logout and account-cancel rows once and exposes them as final
 * fields.
 */
package com.telratro.weather.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import com.dudu.tianqi.R;

/** Binding for layout activity_settings. */
public class ActivitySettingsBinding extends ViewDataBinding {
    /**
     * Typed as View, so only View methods such as click listeners are available without a cast.
     */
    public final View shareItem, logoutItem, cancelAccountItem;

    public ActivitySettingsBinding(View root) {
        super(root);
        shareItem = root.findViewById(R.id.shareItem);
        logoutItem = root.findViewById(R.id.logoutItem);
        cancelAccountItem = root.findViewById(R.id.cancelAccountItem);
    }
}
