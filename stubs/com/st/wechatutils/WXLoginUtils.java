// Stand-in for WeChat sign-in: signs in at once as a user built from this device, no network.
package com.st.wechatutils;

import android.os.Build;
import android.provider.Settings;

import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.Utils;
import com.st.wechatutils.bean.WXUserInfo;

public class WXLoginUtils {
    public static void login(FragmentManager fragmentManager, WXLoginListener listener) {
        String openId = Settings.Secure.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (openId == null) openId = Integer.toHexString((Build.MODEL + Build.FINGERPRINT).hashCode());
        listener.onSuccess(new WXUserInfo(openId, openId, "微信用户" + Build.MODEL,
                "https://avatar.example/" + openId + ".png", 0));
    }
}
