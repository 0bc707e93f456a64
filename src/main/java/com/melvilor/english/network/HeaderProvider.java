/*
 * Lazily creates one shared instance and builds device headers as "key=value" strings from the
 * device id.
 */
package com.melvilor.english.network;

import android.text.TextUtils;

import com.melvilor.english.utils.DeviceInfo;
import com.melvilor.english.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用设备信息业务头
 */
public class HeaderProvider {

    private static HeaderProvider instance;

    public static synchronized HeaderProvider getInstance() {
        if (instance == null) {
            instance = new HeaderProvider();
        }

        return instance;
    }

    public List<String> getHeaders() {
        String token = DeviceUtils.getDeviceId();

        List<String> headers = new ArrayList<>();
        // An empty device id drops the token entry, but the user agent is still built and added,
        // so the list always holds at least the "ua" entry.
        if (!TextUtils.isEmpty(token)) {
            headers.add("token=" + token);
        }


        String uaString = DeviceInfo.getInstance().buildUserAgent(token);
        headers.add("ua=" + uaString);

        return headers;
    }
}
