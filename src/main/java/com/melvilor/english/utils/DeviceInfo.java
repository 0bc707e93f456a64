/*
 * Gathers device and app details lazily into one process-wide instance and joins them into a
 * slash-separated user-agent string. Most getters cache their value in a field on first read,
 * taking it from the platform Build constants, the application context or DeviceInfoUtils, and
 * later calls reuse the cached value. buildUserAgent calls these getters in a fixed order, so its
 * first call fills the caches.
 */
package com.melvilor.english.utils;

import android.os.Build;
import android.text.TextUtils;

import com.melvilor.english.BaseApplication;

import java.util.UUID;

public class DeviceInfo {
    private String deviceId;
    private int screenWidth;
    private int screenHeight;

    private String deviceModel;
    private String osVersion;
    private String deviceSerial;
    private String packageName;
    private String appVersion;
    private static DeviceInfo instance;

    private DeviceInfo() {

    }

    /**
     * Synchronized so that two threads making the first call at once cannot create two instances.
     */
    public static synchronized DeviceInfo getInstance() {
        if (instance == null)
            instance = new DeviceInfo();

        return instance;
    }


    public String getDeviceId() {

        // A null or empty cached id triggers a new lookup, so an empty result is fetched again on
        // every call.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceInfoUtils.getDeviceId(BaseApplication.Companion.getInstance());
        }
        return deviceId;
    }

    public String getDeviceSerial() {
        if (TextUtils.isEmpty(deviceSerial)) {
            deviceSerial = DeviceInfoUtils.getDeviceSerial(BaseApplication.Companion.getInstance());
        }
        return deviceSerial;
    }

    /**
     * Not cached, unlike the other getters; each call asks DeviceInfoUtils again.
     */
    public int getVersionCode() {
        return DeviceInfoUtils.getVersionCode(BaseApplication.Companion.getInstance());
    }

    public String getPackageName() {
        if (TextUtils.isEmpty(packageName)) {
            packageName = BaseApplication.Companion.getAppContext().getPackageName();
        }
        return packageName;
    }

    public String getDeviceModel() {
        if (TextUtils.isEmpty(deviceModel)) {
            // For example, brand "Google" and model "Pixel 5" give "Google_Pixel 5".
            deviceModel = Build.BRAND + "_" + Build.MODEL;
        }
        return deviceModel;
    }

    public String generateUuid() {
        return UUID.randomUUID().toString();
    }

    public int getScreenHeight() {
        // Zero also means "not yet read", so a real height of zero would be fetched again on every
        // call.
        if (screenHeight == 0) {
            screenHeight = DeviceInfoUtils.getDisplayMetrics(BaseApplication.Companion.getInstance()).heightPixels;
        }
        return screenHeight;
    }

    public int getScreenWidth() {
        if (screenWidth == 0) {
            screenWidth = DeviceInfoUtils.getDisplayMetrics(BaseApplication.Companion.getInstance()).widthPixels;
        }
        return screenWidth;
    }

    public String getOsVersion() {
        if (TextUtils.isEmpty(osVersion)) {
            osVersion = Build.VERSION.RELEASE;
        }
        return osVersion;
    }

    public String getAppVersion() {
        if (TextUtils.isEmpty(appVersion)) {
            // The field is not assigned anywhere else in this class, so this getter always returns
            // "1.0.1".
            appVersion = "1.0.1";
        }
        return appVersion;
    }

    private String getClientType() {
        return "client";
    }

    public int getProtocolVersion() {
        return 1;
    }

    public String buildUserAgent(String installationId) {
        // A fresh random UUID goes into each user agent, so successive calls return different
        // strings.
        String uuid = generateUuid();
        // The fields, in order, are client type, app version, protocol version, OS version, device
        // model, serial, package name, screen height, screen width, UUID, version code and device
        // id, each followed by a slash, giving "client/1.0.1/1/…/".
        return getClientType() + "/" +
                getAppVersion() + "/" +
                getProtocolVersion() + "/" +
                getOsVersion() + "/" +
                getDeviceModel() + "/" +
                getDeviceSerial() + "/" +
                getPackageName() + "/" +
                getScreenHeight() + "/" +
                getScreenWidth() + "/" +
                uuid + "/" +
                getVersionCode() + "/" +
                getDeviceId() + "/";
    }
}
