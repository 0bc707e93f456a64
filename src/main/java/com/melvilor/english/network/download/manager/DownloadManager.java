/*
 * Keeps a single queue of downloads, each tracked as a DownloadInfo in tasks and as a DownloadTask
 * in tasksByUrl keyed by its url. enqueue wraps the caller's listener in
 * ForwardingDownloadListener, which calls cancel and then startNextWaiting when a download ends,
 * so finishing one download pulls in the next waiting one. The tasks list is the lock for both
 * collections, and countRunning reenters it from enqueue and startNextWaiting.
 */
package com.melvilor.english.network.download.manager;

import android.text.TextUtils;

import com.melvilor.english.framework.network.fileLoad.download.entity.DownloadInfo;
import com.melvilor.english.network.download.listener.DownloadListener;
import com.melvilor.english.network.download.listener.ForwardingDownloadListener;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile DownloadManager instance;

    /**
     * Only limits downloads not flagged immediately; immediate ones start regardless and are not
     * counted.
     */
    private int maxRunning = 5; // 最大同时下载数
    private final List<DownloadInfo> tasks = new ArrayList<>();
    /**
     * If two unequal infos share a url, the later task replaces the earlier one here while both
     * infos stay in tasks.
     */
    private HashMap<String, DownloadTask> tasksByUrl = new HashMap<>();
    private DownloadManager(){
    }

    public static DownloadManager getInstance(){
        if (instance == null){
            synchronized (DownloadManager.class){
                if (instance == null){
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    public DownloadTask getTask(String url){
        synchronized (tasks){
            return tasksByUrl.get(url);
        }
    }

    public DownloadInfo findInfo(String url) {
        synchronized (tasks){
            if (!tasks.isEmpty()){
                for (DownloadInfo item : tasks){
                    if (TextUtils.equals(item.url, url)){
                        return item;
                    }
                }
            }
            return null;
        }
    }

    public void enqueue(DownloadInfo info, DownloadListener forward){
        enqueue(info, forward, null);
    }

    public void enqueue(DownloadInfo info, DownloadListener forward, LifecycleProvider lifecycle){
        if (info != null){
            synchronized (tasks){
                // Duplicates by equals are ignored, and a null info does nothing.
                if (!tasks.contains(info)) {
                    tasks.add(info);

                    ForwardingDownloadListener forwardingListener = new ForwardingDownloadListener(forward);
                    DownloadTask task = new DownloadTask(info, forwardingListener, lifecycle);

                    tasksByUrl.put(info.url, task);

                    if (info.immediately) {
                        task.start();
                    } else if (countRunning() < maxRunning) {
                        task.start();
                    }
                }
            }
        }
    }

    private int countRunning(){
        synchronized (tasks){
            int ret = 0;
            if (!tasks.isEmpty()){
                for (DownloadInfo item : tasks){
                    // Counts only items in state 2; for example, with five such items and
                    // maxRunning 5, enqueue leaves a new task waiting.
                    if (!item.immediately && item.state == 2){
                        ret++;
                    }
                }
            }
            return ret;
        }
    }

    public void startNextWaiting() {
        synchronized (tasks){
            if (!tasks.isEmpty() && countRunning() < maxRunning){
                DownloadInfo downLoadInfo = null;
                // Starts at most one task per call: the first in insertion order with state 1.
                for (DownloadInfo item : tasks){
                    if (!item.immediately && item.state == 1){
                        downLoadInfo = item;
                        break;
                    }
                }

                if (downLoadInfo != null){
                    DownloadTask task = tasksByUrl.get(downLoadInfo.url);
                    if (task != null){
                        task.start();
                    }
                }
            }
        }
    }

    public void cancel(DownloadInfo info, boolean deleteTmpFile) {
        synchronized (tasks){
            if (tasks.contains(info)){
                tasks.remove(info);

                DownloadTask task = tasksByUrl.get(info.url);
                if (task != null){
                    // task.cancel() runs only when deleteTmpFile is true; with false, as the
                    // forwarding listener passes, the task is just forgotten.
                    if (deleteTmpFile){
                        task.cancel();
                    }
                    tasksByUrl.remove(info.url);
                }
            }
        }
    }

}
