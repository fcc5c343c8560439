/*
 * Opens the system share chooser with plain text that names the app and gives a download link.
 */
package com.telratro.weather.utils;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.AppUtils;

public class AppShareUtils {
    private static final String DOWNLOAD_URL = "https://app.weather.example/download/";

    public static void shareApp(Activity activity) {
        String name = AppUtils.getAppName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, name);
        // The shared text is the app name, a space, then the download address with the package
        // name appended.
        intent.putExtra(Intent.EXTRA_TEXT, name + " " + DOWNLOAD_URL + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, "分享到"));
    }
}
