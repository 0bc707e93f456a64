/*
 * Snapshots an OkHttp response for logging: the status line, the headers in a map, and a body
 * summary. That summary holds the send and receive timestamps, the declared and compressed
 * lengths, and the decoded text. The body is buffered in full from the response's own source, and
 * only clones or copies of that buffer are read, so the content stays available to whoever
 * consumes the response afterwards.
 */
package com.melvilor.english.framework.network.log;

import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.HashMap;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;

public class LogResponse implements Serializable {
    public String protocol;
    public int code;
    public String message;
    public LogHeader header;
    public LogBody body;
    public long duration;

    public LogResponse(Response response){
        if (response != null) {
            protocol = response.protocol().toString();
            code = response.code();
            message = response.message();
            header = new LogHeader(response.headers());

            // duration is the receive time minus the send time, so a request sent at 1000 ms and
            // answered at 1250 ms gives 250.
            body = new LogBody(response);
            duration = body.responseTime - body.requestTime;
        }
    }


    /**
     * As with the request's header map, a repeated header name keeps only its last value.
     */
    public static class LogHeader extends HashMap<String, String> implements Serializable{
        public LogHeader(Headers headers){
            if (headers != null) {
                int count = headers.size();
                for (int index = 0; index < count; index++) {
                    String key = headers.name(index);
                    String value = headers.value(index);
                    put(key, value);
                }
            }
        }
    }

    public static class LogBody implements Serializable {
        private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

        public long requestTime;
        public long responseTime;
        public Long contentLength;
        public String contentType;
        public Long gzippedLength;
        public String content;


        public LogBody(Response response){
            // The response must be non-null here; both timestamps come from OkHttp in epoch
            // milliseconds.
            requestTime = response.sentRequestAtMillis();
            responseTime = response.receivedResponseAtMillis();

            Headers headers = response.headers();
            ResponseBody body = response.body();
            if (body != null) {
                long length = body.contentLength();
                if (length != -1) {
                    contentLength = length;
                }

                MediaType mediaType = body.contentType();
                if (mediaType != null) {
                    contentType = mediaType.toString();
                }

                // Skipped for responses that by HTTP rules carry no body and for encodings other
                // than identity or gzip; unlike the request side, there is no Content-Type check,
                // only the printability sample.
                if (HttpHeaders.hasBody(response) && !HttpLogUtils.hasUnsupportedEncoding(response.headers())) {
                    BufferedSource source = body.source();
                    try {
                        // Requesting Long.MAX_VALUE bytes pulls the whole body into the source's
                        // buffer without consuming it.
                        source.request(Long.MAX_VALUE);
                        Buffer buffer = source.buffer();
                        if ("gzip".equalsIgnoreCase(headers.get("Content-Encoding"))) {
                            // gzippedLength records the compressed byte count; decompression reads
                            // from a clone, and the result replaces only the local buffer
                            // variable.
                            gzippedLength = buffer.size();
                            GzipSource gzippedBody = null;
                            try {
                                gzippedBody = new GzipSource(buffer.clone());
                                buffer = new Buffer();
                                buffer.writeAll(gzippedBody);
                            } finally {
                                if (gzippedBody != null) {
                                    gzippedBody.close();
                                }
                            }
                        }

                        Charset charset = UTF8_CHARSET;
                        MediaType contentMediaType = body.contentType();
                        if (contentMediaType != null) {
                            charset = contentMediaType.charset(UTF8_CHARSET);
                        }

                        if (HttpLogUtils.isPrintable(buffer)) {
                            content = buffer.clone().readString(charset);
                            // When the declared length is missing or zero, it is set to the
                            // character count of the decoded text, which can differ from the byte
                            // count: "héllo" gives 5 characters but 6 UTF-8 bytes.
                            if ((contentLength == null || contentLength == 0) && content.length() > 0) {
                                contentLength = Long.valueOf(content.length());
                            }
                        }
                    } catch (IOException ex) {
                        // An IOException while buffering or decompressing leaves content null.
                        ex.printStackTrace();
                    }
                }
            }
        }
    }
}
