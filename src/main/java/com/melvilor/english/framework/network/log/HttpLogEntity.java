/*
 * Collects one HTTP exchange for logging. request() and response() each wrap the OkHttp object in
 * a log holder kept in a public field, and toString turns the whole object into JSON.
 */
package com.melvilor.english.framework.network.log;

import com.google.gson.Gson;

import java.io.Serializable;

import okhttp3.Connection;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 一次 Http 请求的日志: 请求 + 响应, toString() 为 JSON
 */
public class HttpLogEntity implements Serializable {
    public LogRequest request;
    public LogResponse response;

    public void request(Request request, Connection connection) {
        this.request = new LogRequest(request, connection);
    }

    public void response(Response response) {
        this.response = new LogResponse(response);
    }

    @Override
    public String toString() {
        // A new Gson is made on each call. A field that is still null, such as response before one
        // arrives, is left out of the JSON, which is Gson's default.
        return new Gson().toJson(this);
    }
}
