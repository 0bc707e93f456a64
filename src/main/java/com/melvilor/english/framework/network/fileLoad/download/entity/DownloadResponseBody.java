/*
 * Wraps an OkHttp response body so each read adds its byte count to the task's breakLength and
 * reports read errors. Content type and length pass straight through to the inner body.
 * DownloadTask.getErrorCallback supplies a callback of the interface declared here, which routes
 * errors to its fail.
 */
package com.melvilor.english.framework.network.fileLoad.download.entity;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * 下载响应体: 读取时累计断点位置 {@link DownloadInfo#breakLength}, 读取出错时回调
 */
public class DownloadResponseBody extends ResponseBody {

    private final DownloadInfo info;
    private final ResponseBody body;
    private final DownloadErrorCallback errorCallback;
    private BufferedSource source;

    public DownloadResponseBody(DownloadInfo info, ResponseBody body, DownloadErrorCallback errorCallback) {
        this.info = info;
        this.body = body;
        this.errorCallback = errorCallback;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Built on the first call and reused after that, so every caller reads through one buffer
        // and breakLength counts each byte once.
        if (source == null) {
            source = Okio.buffer(new ForwardingSource(body.source()) {
                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    try {
                        long read = super.read(sink, byteCount);
                        // read returns -1 at the end of the stream, so only positive counts are
                        // added. Reads of 8192, 8192 and 100 bytes raise breakLength by 16484.
                        if (read > 0 && info != null) {
                            info.breakLength += read;
                        }
                        return read;
                    } catch (IOException e) {
                        if (errorCallback != null) {
                            errorCallback.onError(e.getMessage());
                        }
                        throw e;
                    }
                }
            });
        }
        return source;
    }

    public interface DownloadErrorCallback {
        void onError(String error);
    }
}
