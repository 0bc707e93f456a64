/*
 * Builds the single "ua" header for a request from the "token" cookie of the URL's cookie domain;
 * an empty or missing token is passed on as null.
 */
package com.melvilor.english.network;

import android.text.TextUtils;

import com.melvilor.english.network.http.HttpManager;
import com.melvilor.english.utils.DeviceInfo;

import java.util.HashMap;

import okhttp3.HttpUrl;

public class RequestHeaders {

    static HashMap<String, String> buildUaHeaders(HttpUrl url) {
        String token = HttpManager.resolveValue("token", HttpManager.getCookieDomain(url));

        HashMap<String, String> header = new HashMap<>();
        header.put("ua", DeviceInfo.getInstance().buildUserAgent(TextUtils.isEmpty(token) ? null : token));
        return header;
    }

}
