/*
 * Fallback HttpConfig that HttpManager holds until init supplies another. It sends fixed request
 * headers, turns HTTPS and platform SSL on and debug off, and returns null for spare hosts, proxy,
 * interceptors, host lookup and cookie loading. Its hooks for logs, bodies, errors and cookie
 * saving do nothing. Its null spare hosts send RetryWithDelay down the counted-retry path.
 */
package com.melvilor.english.network.http.config;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;

public class DefaultHttpConfig implements HttpConfig {

    @Override
    public HashMap<String, String> getHeaders(HttpUrl url) {
        // A new map is built on each call, so callers may change it without affecting later
        // requests.
        HashMap<String, String> map = new HashMap<>();
        map.put("Accept-Charset", "UTF-8,*;q=0.5");
        map.put("Cache-Control", "no-cache");
        map.put("Connection", "Keep-Alive");
        return map;
    }

    @Override
    public List<InetAddress> lookupHost(String hostname) {
        return null;
    }

    @Override
    public List<Cookie> loadCookies(HttpUrl url) {
        return null;
    }

    @Override
    public void reportError(String method, String url, long cost, String request, String response, Exception e, int code) {

    }

    @Override
    public void saveCookies(List<Cookie> cookies, HttpUrl url) {

    }

    @Override
    public boolean isHttpsEnabled() {
        // Returning true makes HttpManager.createService(Class) build the secure service.
        return true;
    }

    @Override
    public int getConnectTimeout() {
        // All timeouts here share one unit: 1000 for connect, against 15000 for read, 120000 for
        // write and 600000 (10 * 60 * 1000) for download.
        return 1000;
    }

    @Override
    public void onHttpLog(String log) {
    }

    @Override
    public int getReadTimeout() {
        return 15 * 1000;
    }

    @Override
    public void onResponseBody(String body) {
    }

    @Override
    public String[] getSpareHosts() {
        return null;
    }

    @Override
    public int getWriteTimeout() {
        return 120 * 1000;
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public String getProxy() {
        return null;
    }

    @Override
    public List<Interceptor> getInterceptors() {
        return null;
    }

    @Override
    public int getDownloadTimeout() {
        return 10 * 60 * 1000;
    }

    @Override
    public List<Interceptor> getNetworkInterceptors() {
        return null;
    }

    @Override
    public boolean isPlatformSslEnabled() {
        return true;
    }

}
