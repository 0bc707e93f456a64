/*
 * Configures the app's HTTP layer on top of DefaultHttpConfig. It adds a user-agent header to each
 * request, parses each response body for a business error code, logs request failures, and reports
 * false for HTTPS, debug and platform SSL. Cookie saving and loading pass straight to the parent.
 */
package com.melvilor.english.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.melvilor.english.network.http.config.DefaultHttpConfig;
import com.melvilor.english.utils.Logger;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * {@link DefaultHttpConfig} 的默认实现
 */
public class CookieHttpClient extends DefaultHttpConfig {

    @Override
    public void saveCookies(List<Cookie> cookies, HttpUrl httpUrl) {
        super.saveCookies(cookies, httpUrl);
    }


    @Override
    public HashMap<String, String> getHeaders(HttpUrl httpUrl) {
        HashMap<String, String> headers = super.getHeaders(httpUrl);

        // Added after the parent's headers, so this "ua" value replaces any "ua" the parent
        // already put in the map.
        headers.putAll(RequestHeaders.buildUaHeaders(httpUrl));
        return headers;
    }

    @Override
    public void onResponseBody(String body) {
        // A parse failure is caught and printed, so it never breaks response handling. This covers
        // a body that is not JSON, and a null body, where fromJson returns null and reading
        // errorCode throws.
        try {
            Gson gson = new Gson();
            ZAResponse response = gson.fromJson(body, ZAResponse.class);
            reportError(response.errorCode, response.errorMessage);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    @Override
    public List<Cookie> loadCookies(HttpUrl httpUrl) {
        return super.loadCookies(httpUrl);
    }

    private void reportError(String errCode, String errMessage) {
        if (TextUtils.isEmpty(errCode)) {
            return;
        }
    }

    @Override
    public void reportError(String method, String url, long cost, String request, String response, Exception e, int code) {
        Logger.debug(e);

    }


    @Override
    public boolean isHttpsEnabled() {
        return false;
    }

    @Override
    public List<InetAddress> lookupHost(String hostname) {
        return null;
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public String getProxy() {
        // Host and port come from the "api.host" system property when it is set, otherwise from
        // the fixed default.
        return System.getProperty("api.host", "www.app-server.example:8080");
    }


    @Override
    public String[] getSpareHosts() {
        return null;
    }
    @Override
    public boolean isPlatformSslEnabled() {
        return false;
    }


}
