/*
 * Forwards a debug message to Android Log.d under the given tag.
 */
package com.evlavo.commonapi.util;

import android.util.Log;

public class MLogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
