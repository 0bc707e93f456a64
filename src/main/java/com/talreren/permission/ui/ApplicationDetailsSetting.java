/*
 * Starts the system app-details screen for this package, for a result only when the context is an
 * Activity.
 */
package com.talreren.permission.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 打开本应用的系统设置(应用详情)页
 */
public class ApplicationDetailsSetting {

    public static void goSetting(Context context) {
        Intent intent = createIntent(context);
        if (!(context instanceof Activity)) {
            // Outside an Activity, NEW_TASK is required to start an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void goSetting(Context context, int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(createIntent(context), requestCode);
        } else {
            // A non-Activity context cannot receive a result, so the request code is dropped and a
            // plain start is used.
            goSetting(context);
        }
    }

    private static Intent createIntent(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
    }
}
