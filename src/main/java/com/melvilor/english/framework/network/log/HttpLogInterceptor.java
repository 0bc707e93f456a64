/*
 * Intercepts each OkHttp call to log it. The request and connection go to a fresh HttpLogEntity
 * before the call proceeds, and the response goes to it afterwards. The entity's string form is
 * then passed to onHttpLog on the HttpConfig, when HttpManager supplies one.
 */
package com.melvilor.english.framework.network.log;

import androidx.annotation.NonNull;

import com.melvilor.english.network.http.HttpManager;
import com.melvilor.english.network.http.config.HttpConfig;

import java.io.IOException;

import okhttp3.Connection;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpLogInterceptor implements Interceptor {

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        Connection connection = chain.connection();
        HttpLogEntity httpLogEntity = new HttpLogEntity();
        try {
            httpLogEntity.request(request, connection);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the logging steps are wrapped in try blocks; a failure in chain.proceed reaches the
        // caller unchanged.
        Response response = chain.proceed(request);
        try {
            httpLogEntity.response(response);
            HttpConfig config = HttpManager.getConfig();
            if (config != null) {
                config.onHttpLog(httpLogEntity.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }
}
