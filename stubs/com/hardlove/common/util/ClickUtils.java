// Stand-in for a common-library click guard: tells a repeated click within 500 ms.
package com.hardlove.common.util;

import android.os.SystemClock;

public class ClickUtils {
    private static long lastClick = -1000;

    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now >= lastClick && now - lastClick < 500; // a clock that restarted (tests) saw no recent click
        lastClick = now;
        return fast;
    }
}
