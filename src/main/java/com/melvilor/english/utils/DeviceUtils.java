/*
 * Returns the phone id that PreferenceUtils stores, read with the BaseApplication instance as
 * context.
 */
package com.melvilor.english.utils;

import com.melvilor.english.BaseApplication;

public class DeviceUtils {

    public static String getDeviceId() {
        return PreferenceUtils.getPhoneIdAddress(BaseApplication.Companion.getInstance());
    }
}
