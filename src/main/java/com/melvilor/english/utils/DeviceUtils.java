package com.melvilor.english.utils;

import com.melvilor.english.BaseApplication;

public class DeviceUtils {

    public static String getDeviceId() {
        return PreferenceUtils.getDeviceId(BaseApplication.Companion.getInstance());
    }
}
