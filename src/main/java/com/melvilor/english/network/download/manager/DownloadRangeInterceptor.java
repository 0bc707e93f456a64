/*
 * Turns each OkHttp request into a ranged download that resumes from the byte offset stored in the
 * matching DownloadInfo. The body is wrapped in a DownloadResponseBody built with that info and
 * the task's error callback. Every outcome is reported to HttpConfig.reportError with its timing,
 * and IO failures also go to the error callback.
 */
package com.melvilor.english.network.download.manager;

import com.melvilor.english.framework.network.fileLoad.download.entity.DownloadInfo;
import com.melvilor.english.framework.network.fileLoad.download.entity.DownloadResponseBody;
import com.melvilor.english.network.http.HttpManager;
import com.melvilor.english.network.http.config.HttpConfig;
import com.melvilor.english.network.interceptor.LoggingInterceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadRangeInterceptor implements Interceptor {

    @Override public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        final String url = request.url().toString();
        // Lookup is by the exact request url string, so it must equal the url the info was
        // enqueued with.
        DownloadInfo downLoadInfo = DownloadManager.getInstance().findInfo(url);

        // 获取任务
        DownloadTask downloadTask = DownloadManager.getInstance().getTask(url);
        DownloadResponseBody.DownloadErrorCallback downloadErrorCallback = null;
        if (downloadTask != null){
            downloadErrorCallback = downloadTask.getErrorCallback();
        }

        String rangeHeader = "bytes=0-";
        // 从断点位置继续下载
        if (downLoadInfo != null) {
            // For example, breakLength 1024 gives bytes=1024-; without a matching info the whole
            // file is requested from byte 0.
            rangeHeader = "bytes=" + downLoadInfo.breakLength + "-";
        }

        Request downloadRequest = request.newBuilder().addHeader("RANGE", rangeHeader).build();
        String httpMethod = downloadRequest.method();
        String requestParams = LoggingInterceptor.describeRequest(downloadRequest);

        HttpConfig httpConfig = HttpManager.getConfig();
        long startTime = System.currentTimeMillis();
        Response originalResponse = null;

        try {
            originalResponse = chain.proceed(downloadRequest);
            DownloadResponseBody downLoadResponseBody = new DownloadResponseBody(downLoadInfo, originalResponse.body(), downloadErrorCallback);
            Response response = originalResponse.newBuilder().body(downLoadResponseBody).build();
            long timeCost = System.currentTimeMillis() - startTime;
            // A non-2xx code is thrown as an IOException and caught below, which sends it to the
            // error callback and reports it again with code -1.
            if (!response.isSuccessful()) {
                IOException e = new IOException("error http code:" + response.code());
                httpConfig.reportError(httpMethod, url, timeCost, requestParams, null, e, response.code());
                throw e;
            } else {
                // Success is reported through the same call with a null exception.
                httpConfig.reportError(httpMethod, url, timeCost, requestParams, null, null, response.code());
                return response;
            }
        } catch (IOException e) {
            if (downloadErrorCallback != null) {
                downloadErrorCallback.onError(e.getMessage());
            }
            httpConfig.reportError(httpMethod, url, System.currentTimeMillis() - startTime, requestParams, null, e, -1);
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            httpConfig.reportError(httpMethod, url, System.currentTimeMillis() - startTime, requestParams, null, e, -1);
            // Non-IO failures return the unwrapped response, which is null if proceed itself
            // threw.
            return originalResponse;
        }
    }

}
