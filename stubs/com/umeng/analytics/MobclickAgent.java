// Stand-in for Umeng analytics: keeps the session setting, sends nothing.
package com.umeng.analytics;

public class MobclickAgent {
    static long sessionContinueMillis;

    public static void setSessionContinueMillis(long millis) {
        sessionContinueMillis = millis;
    }
}
