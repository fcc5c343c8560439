package app.common.util;

import android.app.Activity;

import com.telratro.weather.utils.StatusBarUtils2;

/** Main screen: content under a transparent status bar with dark icons. */
public class StatusBarHelper {

    public static void setup(Activity activity) {
        StatusBarUtils2.setFullScreen(activity, true);
        StatusBarUtils2.setLightStatusBar(activity, true);
    }
}
