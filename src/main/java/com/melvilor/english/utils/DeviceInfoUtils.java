/*
 * Static lookups of device identity, this app's version code and screen metrics.
 */
package com.melvilor.english.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

public class DeviceInfoUtils {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The context argument is unused; the value is read straight from the Build class.
     */
    public static String getDeviceSerial(Context context) {
        return Build.SERIAL;
    }

    public static int getVersionCode(Context context) {
        // Looks up this app's own package, by name, through PackageUtils.
        return PackageUtils.getVersionCode(context.getPackageName());
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
