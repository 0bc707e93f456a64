/*
 * One shared Handler on the main looper; anything posted to it runs on the UI thread.
 */
package com.melvilor.english.utils;

import android.os.Handler;
import android.os.Looper;

public class MainHandler {

    private static Handler handler = new Handler(Looper.getMainLooper());

    public static Handler getHandler() {
        return handler;
    }

}
