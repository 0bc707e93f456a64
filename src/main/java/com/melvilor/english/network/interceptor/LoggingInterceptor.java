/*
 * OkHttp interceptor that times each call and sends the outcome to the HttpConfig from
 * HttpManager. describeRequest turns the request's body metadata and headers into text. On
 * failure, intercept reports the exception and rethrows it. On success, it reads the whole
 * response body, gives the text to the config, and returns a rebuilt response so the body can
 * still be read downstream. When the config is null, the response passes through untouched.
 */
package com.melvilor.english.network.interceptor;

import com.melvilor.english.network.http.HttpManager;
import com.melvilor.english.network.http.config.HttpConfig;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LoggingInterceptor implements Interceptor {

    /**
     * Returns null for a null request. Otherwise it returns one "Name: value" line per entry; for
     * example, a JSON POST yields a Content-Type line, a Content-Length line, then the remaining
     * headers.
     */
    public static String describeRequest(Request request) {
        if (request == null)
            return null;
        StringBuilder sb = new StringBuilder();
        final RequestBody body = request.body();
        if (body != null) {
            if (body.contentType() != null) {
                sb.append("Content-Type: ");
                sb.append(body.contentType());
                sb.append("\n");
            }
            try {
                // A length of -1 means unknown, so no line is written for it.
                if (body.contentLength() != -1) {
                    sb.append("Content-Length: ");
                    sb.append(body.contentLength());
                    sb.append("\n");
                }
            } catch (
                    IOException e) {
                // A failure reading the length is printed and skipped, and the description
                // continues.
                e.printStackTrace();
            }
        }
        // 添加自定义的一些信息
        final Headers headers = request.headers();
        int headerCount = headers.size();
        String name;
        for (int i = 0; i < headerCount; i++) {
            name = headers.name(i);
            // The two body headers are skipped here, compared case-insensitively, so they are not
            // listed twice.
            if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
                sb.append(name);
                sb.append(": ");
                sb.append(headers.value(i));
                sb.append("\n");
            }
        }

        return sb.toString();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        HttpConfig config = HttpManager.getConfig();
        String method = request.method();
        String url = request.url().toString();
        String reqMsg = describeRequest(request);
        // Wall-clock milliseconds; a start of 1000 and an end of 1250 report a duration of 250.
        long startTime = System.currentTimeMillis();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (
                Exception e) {
            long endTime = System.currentTimeMillis();
            if (config != null) {
                // A failed call is reported with no body text, the exception, and -1 as the status
                // code, and the exception is then rethrown to the caller.
                config.reportError(method, url, endTime - startTime, reqMsg, null, e, -1);
            }
            throw e;
        }
        long endTime = System.currentTimeMillis();
        //response 回来之后的操作
        if (config != null && response != null) {
            ResponseBody body = response.body();
            // Reading bytes consumes the original one-shot body stream, so the whole body is held
            // in memory from here on.
            byte[] bodyBytes = body.bytes();
            String bodyText = ResponseBody.create(body.contentType(), bodyBytes).string();
            config.onResponseBody(bodyText);
            // The response is rebuilt around a fresh body made from the same bytes and content
            // type, so callers can still read the content.
            response = response.newBuilder().
                    body(ResponseBody.create(body.contentType(), bodyBytes)).
                    build();
            // This runs for every completed response, with the body text, no exception, and the
            // real status code.
            config.reportError(method, url, endTime - startTime, reqMsg, bodyText, null, response.code());

        }
        return response;
    }
}
