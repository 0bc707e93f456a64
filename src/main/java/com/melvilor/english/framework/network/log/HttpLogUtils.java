/*
 * Static checks that decide whether an HTTP body may be read and logged as text: by its
 * Content-Type prefix, by its Content-Encoding header, and by sampling its first bytes for control
 * characters.
 */
package com.melvilor.english.framework.network.log;

import java.io.EOFException;

import okhttp3.Headers;

import okio.Buffer;

public class HttpLogUtils {
    static boolean isTextType(String contentType) {
        if (contentType == null) {
            return false;
        } else {
            // Prefix matching lets parameters through, so "application/json; charset=utf-8" counts
            // as text.
            return contentType.startsWith("text/") || contentType.startsWith("application/x-javascript") || contentType.startsWith("application/javascript") || contentType.startsWith("application/json") || contentType.startsWith("application/xml") || contentType.startsWith("application/xhtml+xml") || contentType.startsWith("application/x-www-form-urlencoded");
        }
    }

    // Checks the first 16 code points of at most 64 bytes for control characters
    static boolean isPrintable(Buffer buffer) {
        try {
            // Sampling a copy of at most 64 bytes leaves the caller's buffer unread; a read past
            // the copied bytes raises EOFException, which counts as unprintable.
            Buffer prefix = new Buffer();
            long size = buffer.size() < 64L ? buffer.size() : 64L;
            buffer.copyTo(prefix, 0L, size);
            for (int i = 0; i < 16; ++i) {
                if (prefix.exhausted()) {
                    return true;
                }

                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException ex) {
            return false;
        }
    }

    static boolean hasUnsupportedEncoding(Headers headers) {
        if (headers == null) {
            return false;
        }
        String encoding = headers.get("Content-Encoding");
        // An absent header, or identity or gzip in any letter case, is supported; any other value,
        // such as br, marks the body as not loggable.
        if (encoding != null && !encoding.equalsIgnoreCase("identity") && !encoding.equalsIgnoreCase("gzip")) {
            return true;
        }
        return false;
    }
}
