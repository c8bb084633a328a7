// Stand-in for the ViseLog logger: writes to android.util.Log.
package com.vise.log;

import android.util.Log;

public final class ViseLog {

    private static final String TAG = "ViseLog";

    private ViseLog() {
    }

    public static void d(Object message) {
        Log.d(TAG, text(message));
    }

    public static void w(Object message) {
        Log.w(TAG, text(message));
    }

    public static void e(Object message) {
        Log.e(TAG, text(message));
    }

    private static String text(Object message) {
        if (message instanceof Throwable) {
            return Log.getStackTraceString((Throwable) message);
        }
        return String.valueOf(message);
    }
}
