/*
 * Wraps a caller's listener so the DownloadManager queue advances whenever a download finishes or
 * fails, while progress passes straight through.
 */
package com.melvilor.english.network.download.listener;

import com.melvilor.english.network.download.manager.DownloadManager;
import com.melvilor.english.framework.network.fileLoad.download.entity.DownloadInfo;

/**
 * A {@link DownloadListener} that forwards all methods to another listener.
 */
public class ForwardingDownloadListener implements DownloadListener {

    /**
     * May be null; every callback then skips forwarding but still does its queue work.
     */
    private DownloadListener delegate;

    public ForwardingDownloadListener(DownloadListener delegate){
        this.delegate = delegate;
    }

    @Override
    public void onProgress(DownloadInfo downLoadInfo, long progress, long total, boolean done) {
        if (delegate != null){
            delegate.onProgress(downLoadInfo, progress, total, done);
        }
    }

    @Override
    public void onError(DownloadInfo downLoadInfo, String error) {
        // Removing the info first, without deleting the temp file, drops it from countRunning so
        // startNextWaiting below can fill the freed slot.
        DownloadManager.getInstance().cancel(downLoadInfo, false);
        if (delegate != null){
            delegate.onError(downLoadInfo, error);
        }
        // 完成或者失败，就可以下载下一个了
        DownloadManager.getInstance().startNextWaiting();
    }

    @Override
    public void onComplete(DownloadInfo downLoadInfo, String path) {
        // Same bookkeeping as onError: untrack, notify the delegate, then start the next waiting
        // download.
        DownloadManager.getInstance().cancel(downLoadInfo, false);
        if (delegate != null){
            delegate.onComplete(downLoadInfo, path);
        }
        // 完成或者失败，就可以下载下一个了
        DownloadManager.getInstance().startNextWaiting();
    }

}
