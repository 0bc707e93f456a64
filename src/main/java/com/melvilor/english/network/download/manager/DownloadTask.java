/*
 * Runs one download from a DownloadInfo to a file. start fetches the url on an IO thread, and save
 * streams the body into the tmp file and then renames it to fileName. fail and cancel end the
 * download early. The volatile finished flag is shared by all of these, so after completion,
 * failure or cancellation no further listener call is made. Every listener call is posted to the
 * main thread.
 */
package com.melvilor.english.network.download.manager;

import com.melvilor.english.framework.network.fileLoad.download.entity.DownloadInfo;
import com.melvilor.english.framework.network.fileLoad.download.entity.DownloadResponseBody;
import com.melvilor.english.framework.network.fileLoad.service.FileLoadService;
import com.melvilor.english.lifecycle.util.LifecycleUtils;
import com.melvilor.english.network.download.listener.DownloadListener;
import com.melvilor.english.network.http.HttpManager;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

/**
 * 一个下载任务: 写入临时文件(断点时续写), 完成后改名; 回调在主线程
 */
public class DownloadTask {

    private final DownloadInfo info;
    private final DownloadListener listener;
    private final LifecycleProvider lifecycle;
    private Disposable disposable;
    /**
     * Volatile because it is written and read on different threads, such as cancel's caller and
     * the IO thread running save.
     */
    private volatile boolean finished;

    public DownloadTask(DownloadInfo info, DownloadListener listener, LifecycleProvider lifecycle) {
        this.info = info;
        this.listener = listener;
        this.lifecycle = lifecycle;
        // A new task starts in the waiting state until start moves it to downloading.
        info.state = 1;
    }

    public void start() {
        finished = false;
        info.state = 2;
        File tmp = info.getTmpFile();
        tmp.getParentFile().mkdirs();
        // With breakpoints on, an existing tmp file is kept and its length becomes the starting
        // offset. Otherwise any leftover file is deleted and counting starts at zero, so save
        // opens the file fresh.
        if (info.isBreakPointEnable() && tmp.exists()) {
            info.breakLength = tmp.length();
        } else {
            tmp.delete();
            info.breakLength = 0;
        }
        // The request is subscribed on Schedulers.io with no observeOn, so save runs on the IO
        // thread. An exception thrown inside save, such as the rename failure, ends the stream and
        // reaches the error consumer, which calls fail.
        disposable = LifecycleUtils.bindUntilDestroy(HttpManager.createService(FileLoadService.class, true).download(info.url), lifecycle)
                .subscribeOn(Schedulers.io())
                .subscribe(this::save, e -> fail(e.getMessage()));
    }

    private void save(ResponseBody body) throws IOException {
        long written = info.breakLength;
        // total counts the bytes already on disk plus those still to come: 1000 resumed bytes and
        // a contentLength of 9000 give 10000. An unknown length of -1 makes total -1.
        long total = body.contentLength() < 0 ? -1 : written + body.contentLength();
        File tmp = info.getTmpFile();
        // Opens in append mode only when there are bytes to resume, so a fresh download truncates
        // the file.
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp, written > 0)) {
            byte[] buffer = new byte[8192];
            long percent = -1;
            int read;
            // Checking finished before each read lets cancel or fail stop the copy within one
            // buffer.
            while (!finished && (read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                written += read;
                long now = total > 0 ? written * 100 / total : -1;
                // Progress is posted only when the whole percent changes. With a total of 10000,
                // written going from 1500 to 1599 stays at 15 and posts once. With an unknown
                // total the value stays -1, equal to the starting value, so no progress is posted
                // before completion.
                if (now != percent) {
                    percent = now;
                    long progress = written;
                    post(() -> listener.onProgress(info, progress, total, false));
                }
            }
        }
        // A stopped copy leaves the tmp file in place and skips the rename and the completion
        // callbacks.
        if (finished) {
            return;
        }
        File file = new File(info.fileSavePath, info.fileName);
        // Any older file at the target name is removed first, because renameTo can fail when the
        // target exists.
        file.delete();
        if (!tmp.renameTo(file)) {
            throw new IOException("rename failed: " + file);
        }
        // Set before posting, so any later fail is ignored.
        finished = true;
        info.state = 3;
        long size = written;
        post(() -> {
            listener.onProgress(info, size, size, true);
            listener.onComplete(info, file.getPath());
        });
    }

    private void fail(String error) {
        // After completion or cancel, a later error is dropped and the listener is not told.
        if (finished) {
            return;
        }
        finished = true;
        info.state = 4;
        // A null message is reported as "download failed".
        post(() -> listener.onError(info, error == null ? "download failed" : error));
    }

    private void post(Runnable runnable) {
        AndroidSchedulers.mainThread().scheduleDirect(runnable);
    }

    /**
     * 取消下载并删除临时文件
     */
    public void cancel() {
        // Setting finished first stops the save loop and silences later errors. No listener call
        // is made for a cancel.
        finished = true;
        if (disposable != null) {
            disposable.dispose();
        }
        info.getTmpFile().delete();
    }

    /**
     * Gives DownloadResponseBody a callback that routes body read errors into fail.
     */
    public DownloadResponseBody.DownloadErrorCallback getErrorCallback() {
        return this::fail;
    }
}
