package com.selrorex.utils;

import android.support.annotation.Nullable;
import android.util.Log;

/**
 * Debug log, written only after init, which debuggable builds call.
 */
public final class LoggerUtils {

    @Nullable
    private static String tag;

    private LoggerUtils() {
    }

    public static void init(@Nullable String tag) {
        LoggerUtils.tag = tag;
    }

    public static void debug(String message) {
        if (tag != null) {
            Log.d(tag, message);
        }
    }
}
