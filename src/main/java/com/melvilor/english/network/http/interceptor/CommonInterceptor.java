/*
 * Passes each request to the next link in the chain untouched and returns its response as is.
 */
package com.melvilor.english.network.http.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 接口请求的公共处理位置; 公共请求头由 {@link BaseInterceptor} 添加, 这里原样放行
 */
public class CommonInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
