/*
 * Reads the "UMENG_CHANNEL" meta-data entry from this app's own manifest through the package
 * manager and returns it as a string. It returns null when the package manager, the meta-data
 * bundle or the entry is missing, or when the package lookup fails.
 */
package com.melvilor.english.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.melvilor.english.BaseApplication;

public class ChannelUtils {

    public static String getChannelName() {
        String channel = null;

        try {
            ApplicationInfo appInfo = null;

            PackageManager packageManager = BaseApplication.Companion.getAppContext().getPackageManager();

            if (packageManager != null) {
                appInfo = packageManager.getApplicationInfo(
                        BaseApplication.Companion.getAppContext().getPackageName(),
                        PackageManager.GET_META_DATA
                );

                if (appInfo != null && appInfo.metaData != null && appInfo.metaData.get("UMENG_CHANNEL") != null) {
                    // Appending "" turns a meta-data value of any type, such as an integer
                    // channel, into its string form.
                    channel = appInfo.metaData.get("UMENG_CHANNEL") + "";
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return channel;
    }
}
