// Stand-in for QQ sign-in: signs in at once as a user built from this device, no network.
package com.st.tencentutils;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

public class QQLoginUtils {
    public static void login(Activity activity, QQLoginListener listener) {
        String openId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (openId == null) openId = Integer.toHexString((Build.MODEL + Build.FINGERPRINT).hashCode());
        listener.onSuccess(new QQUserInfo("QQ用户" + Build.MODEL, "https://avatar.example/" + openId + ".png", ""), openId);
    }
}
