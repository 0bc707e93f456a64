/*
 * debug and info pass a level, an optional tag and a message to private helpers that return at
 * once while enabled is false. A null tag becomes the short class name of the code calling debug
 * or info, and the text combines the thread, that caller's location and the message from
 * toLogString.
 */
package com.melvilor.english.utils;

import android.util.Log;

import com.google.gson.Gson;

/**
 * app log系统
 */

public final class Logger {

    private static boolean enabled = true;

    public static void debug(Throwable throwable) {
        logWithThrowable(null, "", throwable);
    }

    public static void debug(Object msg) {
        logInternal(Log.DEBUG, null, msg);
    }

    public static void debug(String tag, Object msg) {
        logInternal(Log.DEBUG, tag, msg);
    }

    public static void info(Object msg) {
        logInternal(Log.INFO, null, msg);
    }

    public static void info(String tag, Object msg) {
        logInternal(Log.INFO, tag, msg);
    }



    private static void logWithThrowable(String tag, Object msg, Throwable throwable) {
        if (enabled == false) {
            return;
        }

        if (tag == null) {
            tag = CallerUtils.getCallerClassName(2);
        }

        // 只拼接日志内容，不做输出
        String warningMsg = Thread.currentThread().toString() + ", " + CallerUtils.getCallerLocation(2) + "\n" + toLogString(msg);
    }

    private static void logInternal(int level, String tag, Object msg) {
        if (enabled == false) {
            return;
        }

        if (tag == null) {
            // Depth 2 reaches user code: the frames are getCallerClassName, logInternal, the
            // public method, then its caller.
            tag = CallerUtils.getCallerClassName(2);
        }

        // 只拼接日志内容，不做输出
        String logMsg = Thread.currentThread().toString() + ", " + CallerUtils.getCallerLocation(2) + "\n" + toLogString(msg);
    }

    private static String toLogString(Object object) {

        // Strings pass through unchanged; other objects become Gson JSON, and null or a
        // serialization failure gives null.
        if (object == null) {
            return null;
        }

        if (object instanceof String) {
            return (String)object;
        }

        try {
            return new Gson().toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
