package com.evlavo.config.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * Boolean settings (consent and dialog flags), kept in the application's SharedPreferences.
 */
public class MmkvMgr {

    private static final MmkvMgr INSTANCE = new MmkvMgr();

    public static MmkvMgr get() {
        return INSTANCE;
    }

    // read each time: the Application may change (tests)
    private SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences("mmkv_settings", Context.MODE_PRIVATE);
    }

    public boolean getBooleanValue(String key) {
        return prefs().getBoolean(key, false);
    }

    public void setBooleanValue(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
