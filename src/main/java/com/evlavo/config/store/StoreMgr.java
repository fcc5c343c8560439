/*
 * Reads and writes int and long values in one private SharedPreferences file, reached through the
 * single StoreMgr instance from get(). Utils must be initialised first, because every call fetches
 * the file through Utils.getApp().
 */
package com.evlavo.config.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * Int and long values (advert times and counts), kept in the application's SharedPreferences.
 */
public class StoreMgr {

    private static final StoreMgr INSTANCE = new StoreMgr();

    public static StoreMgr get() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences("store_values", Context.MODE_PRIVATE);
    }

    public long getLongValue(String key) {
        // A key that was never written reads as 0, so callers cannot tell an unset value from a
        // stored zero.
        return prefs().getLong(key, 0L);
    }

    public void setLongValue(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public int getIntValue(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void setIntValue(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
