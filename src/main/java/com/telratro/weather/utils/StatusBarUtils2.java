/*
 * Changes an Activity's status bar through its window: icon tint and edge-to-edge layout through
 * the decor view's system-UI flags, and the bar colour through window flags. Each method reads the
 * current flags and flips only its own bits, so one call does not undo another. The colour is
 * whatever the last setFullScreen(true) or setStatusBarColor call set.
 */
package com.telratro.weather.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils2 {

    /** true: dark status-bar icons (API 23+), false: light icons. */
    public static void setLightStatusBar(Activity activity, boolean dark) {
        // The light-status-bar flag exists only from API 23, so on older devices the call does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** true: content is laid out under a transparent status bar. */
    public static void setFullScreen(Activity activity, boolean full) {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        int layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        int flags = decor.getSystemUiVisibility();
        if (full) {
            // A status-bar colour is drawn only when translucent status is off and system-bar
            // backgrounds are on.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            decor.setSystemUiVisibility(flags | layoutFlags);
        } else {
            // Only the layout bits are cleared; the window flags and the transparent colour stay
            // as they were.
            decor.setSystemUiVisibility(flags & ~layoutFlags);
        }
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
