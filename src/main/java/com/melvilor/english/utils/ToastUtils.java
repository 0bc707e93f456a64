/*
 * Shows centred custom toasts from any context. A destroyed activity or null text is silently
 * ignored. A non-activity context is swapped for the top live activity from ActivityStack when
 * there is one. Durations are given in milliseconds, and the two Toast length constants are also
 * accepted.
 */
package com.melvilor.english.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.melvilor.english.widget.toast.CustomToast;

public class ToastUtils {
  public static void showToastRes(Context context, @StringRes int resId) {
    // 2000 falls through getDurationMillis unchanged as 2000 milliseconds.
    showToastResDuration(context, resId, 2000);
  }

  public static void showToast(Context context, CharSequence text) {
    showToastDuration(context, text, 2000);
  }

  public static void showToastResDuration(
      Context context, @StringRes int resId, int duration) {
    // A resource id is resolved with the given context before the null checks, so a null context
    // here throws instead of returning quietly.
    showToastDuration(context, context.getString(resId), duration);
  }

  public static void showToastDuration(Context context, CharSequence text,
      int duration) {
    if (null == context || null == text) {
      return;
    }
    if (context instanceof Activity && ((Activity) context).isDestroyed()) {
      return;
    }
    // Prefer the top activity over a non-activity context
    if (!(context instanceof Activity)) {
      Activity topActivity = ActivityStack.getInstance().getTopActivity();
      context = topActivity == null ? context : topActivity;
    }
    CustomToast.makeText(context)
     .setText(text)
     .setGravity(Gravity.CENTER, 0, 0)
     .setDuration(getDurationMillis(duration))
     .show();
  }

  /**
   * Forwards the application to CustomToast.
   */
  public static void init(Application app) {
    CustomToast.init(app);
  }

  private static int getDurationMillis(int duration) {
    // Maps Toast.LENGTH_LONG (1) to 3500 ms and Toast.LENGTH_SHORT (0) to 2000 ms. Any other value
    // is used as milliseconds, so 1500 stays 1500.
    switch (duration) {
      case Toast.LENGTH_LONG:
        return 3500;
      case Toast.LENGTH_SHORT:
        return 2000;
      default:
        return duration;
    }
  }
}
