/*
 * Wraps one Toast that starts empty and short; the setters chain and show() displays it. init
 * stores the Application as the fallback context for makeText(null).
 */
package com.melvilor.english.widget.toast;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

/**
 * 可链式设置文字, 位置和显示时长(毫秒)的 Toast
 */
public class CustomToast {

    private static Context appContext;

    private final Toast toast;

    private CustomToast(Context context) {
        toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
    }

    public static void init(Application app) {
        appContext = app;
    }

    public static CustomToast makeText(Context context) {
        // If init has not run yet, a null context here passes null on to Toast.makeText.
        return new CustomToast(context == null ? appContext : context);
    }

    public CustomToast setText(CharSequence text) {
        toast.setText(text);
        return this;
    }

    public CustomToast setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
        return this;
    }

    public CustomToast setDuration(int millis) {
        // Only two lengths exist, so millis are mapped onto them: 2000 or less gives LENGTH_SHORT,
        // 2500 gives LENGTH_LONG.
        toast.setDuration(millis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        return this;
    }

    public void show() {
        toast.show();
    }
}
