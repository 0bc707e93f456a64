/*
 * Callbacks a download reports to: progress with bytes done and total, completion with the saved
 * path, or failure with an error message.
 */
package com.melvilor.english.network.download.listener;

import com.melvilor.english.framework.network.fileLoad.download.entity.DownloadInfo;

/**
 * 此listen里将获取各种状态，以及完成情况
 */
public interface DownloadListener {

    void onProgress(DownloadInfo downLoadInfo, long progress, long total, boolean done);
    void onComplete(DownloadInfo downLoadInfo, String path);
    void onError(DownloadInfo downLoadInfo, String error);

}
