/*
 * Stand-in for the host SDK's log switch: debug and error logging are on, written to Android's log.
 */
package com.weltetia.corelib.utils;

public final class Log {
    public static boolean D = true;
    public static boolean E = true;

    private Log() {
    }

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}
