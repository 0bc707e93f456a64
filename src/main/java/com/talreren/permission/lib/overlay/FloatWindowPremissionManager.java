/*
 * Checks the draw-over-other-apps permission and opens the system page where the user grants it
 * for this package.
 */
package com.talreren.permission.lib.overlay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 悬浮窗(显示在其他应用上层)权限
 */
public class FloatWindowPremissionManager {

    public static boolean hasFloatWindowPremission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    public static void applyPermission(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            // A non-Activity context has no task to join, so startActivity needs NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
