/*
 * Wraps the HTTP download manager. createDownloadInfo fills a DownloadInfo with URL, file name and
 * save directory, and download hands it on while turning the listener's events into the simpler
 * DownloadCallback. Progress events are tagged with a key made from the URL, and completion counts
 * as success only if the target file exists.
 */
package com.melvilor.english.utils;

import com.melvilor.english.framework.network.fileLoad.download.entity.DownloadInfo;
import com.melvilor.english.network.http.HttpManager;
import com.melvilor.english.network.download.listener.DownloadListener;

import java.io.File;

/**
 * 资源下载
 */

public class Downloader {

    public DownloadInfo createDownloadInfo(String url, String name, String savePath){
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.url = url;
        downloadInfo.fileName = name;
        downloadInfo.fileSavePath = savePath;
        downloadInfo.setBreakPointEnable(true);
        return downloadInfo;
    }

    public void download(DownloadInfo downloadInfo, final DownloadCallback callback){
        // The key is the URL's MD5 in radix 32, so callers running several downloads can tell
        // their progress events apart.
        final String key = Md5Util.md5(downloadInfo.url, 32);
        HttpManager.download(downloadInfo, new DownloadListener() {

            @Override
            public void onProgress(DownloadInfo downloadInfo, long progress, long total, boolean completed) {
                // A null callback is allowed; each event is then dropped.
                if (callback != null) {
                    callback.onProgress(key, progress, total, completed);
                }
            }

            @Override
            public void onError(DownloadInfo downloadInfo, String errorInfo) {
                if (callback != null) {
                    callback.onFailure(errorInfo);
                }
            }

            @Override
            public void onComplete(DownloadInfo downloadInfo, String path) {
                // Success is judged from fileSavePath and fileName, not from the path the listener
                // reports, and the callback receives that file's path.
                File file = new File(downloadInfo.fileSavePath, downloadInfo.fileName);
                if (file.exists()) {
                    if (callback != null) {
                        callback.onSuccess(file.getPath());
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(path);
                    }
                }
            }
        });
    }

    public interface DownloadCallback{
        void onProgress(String key, long progress, long total, boolean completed);

        void onFailure(String msg);

        void onSuccess(String path);
    }

}
