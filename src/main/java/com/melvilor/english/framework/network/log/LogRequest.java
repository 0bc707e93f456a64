/*
 * Snapshots an OkHttp request for logging as public fields: the protocol from the connection, the
 * URL, the method, the headers copied into a map, and a body summary. The body's content is read
 * only when the encoding is supported, the type is text and the bytes look printable. The nested
 * LogHeader and LogBody hold those parts and are filled entirely in their constructors.
 */
package com.melvilor.english.framework.network.log;

import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.HashMap;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

public class LogRequest implements Serializable {
    public String protocol;
    public String url;
    public String method;
    public LogHeader header;
    public LogBody body;

    public LogRequest(Request request, Connection connection){
        // protocol stays null when no connection is given; otherwise the string form of the
        // connection's protocol is kept.
        protocol = connection != null ? connection.protocol() + "" : null;
        // A null request leaves url, method, header and body null.
        if (request != null){
            url = request.url().toString();
            method = request.method();
            header = new LogHeader(request.headers());
            body = new LogBody(request.headers(), request.body());
        }
    }


    /**
     * Being a map, it keeps only the last value seen for a repeated header name.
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

        public Long contentLength;
        public String contentType;
        public String content;

        public LogBody(Headers headers, RequestBody body){
            if (body != null) {
                try {
                    long length = body.contentLength();
                    // -1 means the length is unknown, and that case is left as null rather than
                    // stored.
                    if (length != -1) {
                        contentLength = length;
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }

                MediaType mediaType = body.contentType();
                if (mediaType != null) {
                    contentType = mediaType.toString();
                    if (!HttpLogUtils.hasUnsupportedEncoding(headers) && HttpLogUtils.isTextType(contentType)) {
                        Buffer buffer = new Buffer();
                        try {
                            // The body is written into a separate buffer, and the logged text
                            // comes from that copy; the charset falls back to UTF-8 when the media
                            // type names none.
                            body.writeTo(buffer);
                            Charset charset = UTF8_CHARSET;
                            MediaType contentMediaType = body.contentType();
                            if (contentMediaType != null) {
                                charset = contentMediaType.charset(UTF8_CHARSET);
                            }

                            if (HttpLogUtils.isPrintable(buffer)) {
                                content = buffer.readString(charset);
                            }
                        } catch (IOException ex) {
                            // A write or read failure leaves content null and only prints the
                            // stack trace.
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }
    }

}
