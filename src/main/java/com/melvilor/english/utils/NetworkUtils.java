/*
 * Queries ConnectivityManager for the active network: getActiveNetworkInfo and isNetworkConnected
 * use the application context from BaseApplication, while isWifiConnected uses the context it is
 * given.
 */
package com.melvilor.english.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melvilor.english.BaseApplication;

/**
 * 网络工具类
 */

public class NetworkUtils {


    public static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.Companion.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected() {
        NetworkInfo ni = getActiveNetworkInfo();
        // A null result means no active network, reported as not connected.
        return ni != null && ni.isConnected();
    }


    /**
     * 检测当前的网络是否为WLAN
     * @param context Context
     * @return true 表示当前网络为WLAN
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null) {
            // Only the network type is checked here, not whether it is connected; a null manager
            // or no active network gives false.
            if (connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        }
        return false;
    }

}
