/*
 * Contract for what the networking layer asks of the host app: headers per URL, timeouts,
 * interceptors, SSL and proxy settings, host lookup, cookie storage, and hooks for logs, response
 * bodies and errors. HttpManager holds the one active instance.
 */
package com.melvilor.english.network.http.config;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;

/**
 * Http 配置的接口定义
 */

public interface HttpConfig {
    HashMap<String, String> getHeaders(HttpUrl httpUrl);

    int getConnectTimeout();

    List<Interceptor> getInterceptors();

    List<Interceptor> getNetworkInterceptors();

    /**
     * Null or empty makes RetryWithDelay use counted retries instead of the domain check.
     */
    String[] getSpareHosts();

    boolean isPlatformSslEnabled();

    int getDownloadTimeout();

    /**
     * Read by HttpManager.createService(Class) to choose the secure Retrofit service.
     */
    boolean isHttpsEnabled();

    void onResponseBody(String body);

    void onHttpLog(String log);

    int getReadTimeout();

    int getWriteTimeout();

    boolean isDebugEnabled();

    String getProxy();

    void reportError(String method, String url, long cost, String request, String response, Exception e, int code);

    List<InetAddress> lookupHost(String hostname);

    void saveCookies(List<Cookie> cookies, HttpUrl url);

    List<Cookie> loadCookies(HttpUrl url);

}
