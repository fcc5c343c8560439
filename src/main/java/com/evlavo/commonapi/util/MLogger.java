/*
 * Fluent logging: t creates a new Printer bound to one tag. The Printer's d and a methods write
 * under that tag at debug or assert priority.
 */
package com.evlavo.commonapi.util;

import android.util.Log;

/** MLogger.t(tag).d(msg): a log line under tag; a(msg) at assert level. */
public class MLogger {
    public static Printer t(String tag) {
        return new Printer(tag);
    }

    public static class Printer {
        private final String tag;

        Printer(String tag) {
            this.tag = tag;
        }

        public void d(String msg) {
            Log.d(tag, msg);
        }

        public void a(String msg) {
            Log.println(Log.ASSERT, tag, msg);
        }
    }
}
