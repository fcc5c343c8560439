/*
 * Finds the profile tab's text labels, avatar and clickable rows and sections once, keeping them
 * in final fields for the fragment to fill and wire up.
 */
package com.telratro.weather.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.dudu.tianqi.R;

/** Binding for layout fragment_my. */
public class FragmentMyBinding extends ViewDataBinding {
    public final TextView nickNameView, titleView, cacheView, versionView, signText;
    /**
     * avatarView is the only ImageView here.
     */
    public final ImageView avatarView;
    /**
     * The rows and sections are plain Views, so only generic calls such as visibility changes or
     * click listeners work without a cast.
     */
    public final View loginLayout, headLayout, feedbackLayout, userLayout, bgLayout, aboutLayout, vipLayout,
            logoutLayout, settingsLayout;

    /**
     * Every lookup runs once, here. Because the fields are final, a view absent from the inflated
     * layout leaves its field null for good.
     */
    public FragmentMyBinding(View root) {
        super(root);
        nickNameView = root.findViewById(R.id.nickNameView);
        titleView = root.findViewById(R.id.titleView);
        cacheView = root.findViewById(R.id.cacheView);
        versionView = root.findViewById(R.id.versionView);
        signText = root.findViewById(R.id.signText);
        avatarView = root.findViewById(R.id.avatarView);
        loginLayout = root.findViewById(R.id.loginLayout);
        headLayout = root.findViewById(R.id.headLayout);
        feedbackLayout = root.findViewById(R.id.feedbackLayout);
        userLayout = root.findViewById(R.id.userLayout);
        bgLayout = root.findViewById(R.id.bgLayout);
        aboutLayout = root.findViewById(R.id.aboutLayout);
        vipLayout = root.findViewById(R.id.vipLayout);
        logoutLayout = root.findViewById(R.id.logoutLayout);
        settingsLayout = root.findViewById(R.id.settingsLayout);
    }
}
