package app.common.util;

import android.content.Context;

/** A flag per key: true until clearFirst is called for it. */
public class FirstTimeFlags {
    private static final String PREFS = "first_time_flags";

    public static boolean isFirst(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key, true);
    }

    public static void clearFirst(Context context, String key) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(key, false).apply();
    }
}
