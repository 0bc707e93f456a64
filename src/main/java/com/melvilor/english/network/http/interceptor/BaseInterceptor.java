/*
 * OkHttp interceptor that copies the common headers from HttpManager's config onto each request
 * before passing it on. The config is queried per request with the request URL, so headers can
 * differ by URL. With no config, or no headers, the request goes on unchanged.
 */
package com.melvilor.english.network.http.interceptor;

import com.melvilor.english.network.http.HttpManager;
import com.melvilor.english.network.http.config.HttpConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 为每个请求加上配置中的公共请求头 {@link HttpConfig#getHeaders}
 */
public class BaseInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpConfig config = HttpManager.getConfig();
        HashMap<String, String> headers = config == null ? null : config.getHeaders(request.url());
        if (headers == null || headers.isEmpty()) {
            return chain.proceed(request);
        }
        Request.Builder builder = request.newBuilder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getValue() != null) {
                // header() replaces any value of the same name already on the request rather than
                // adding a second one. Entries with null values are skipped.
                builder.header(header.getKey(), header.getValue());
            }
        }
        return chain.proceed(builder.build());
    }
}
