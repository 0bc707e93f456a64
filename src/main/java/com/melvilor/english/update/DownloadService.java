/*
 * Downloads an update file from the URL in the start intent to DownloadConfig.downloadPath on a
 * worker thread and shows the progress in a notification. The worker reports to a handler built on
 * the main thread using message codes: 0 for failure, 1 with a percentage in arg1, and 2 to remove
 * the notification. onStartCommand calls showNotification before startDownload because the handler
 * uses the mBuilder and mNotifyManager fields that it sets. When progress reaches 100, the service
 * stops itself, posts StatusEvent(true) and clears the notification two seconds later.
 */
package com.melvilor.english.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.core.app.NotificationCompat;

import com.melvilor.english.BaseApplication;
import com.melvilor.english.R;
import com.melvilor.english.event.StatusEvent;
import com.melvilor.english.core.eventbus.EventBusHelper;
import com.melvilor.english.utils.ResourceUtils;
import com.melvilor.english.utils.ToastUtils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends Service {
    /**
     * All notify and cancel calls use this one static id, so each progress update replaces the
     * same notification.
     */
    private static int notificationId = 100000000;
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotifyManager;
    private String downloadUrl;
    private String appName;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Failure: show the toast, stop the service, and queue code 2 so the progress
                // notification is removed after 2000 ms.
                case 0:
                    showToast(getString(R.string.update_error));
                    stopSelf();
                    handler.sendEmptyMessageDelayed(2, 2000);
                    break;
                case 1:
                    int progress = msg.arg1;
                    // Clearing the content intent makes a tap do nothing, and the bar is drawn as
                    // progress out of a maximum of 100.
                    mBuilder.setContentIntent(null).setProgress(100, progress, false);
                    if (progress != 100) {
                        Notification notification = mBuilder.build();
                        // While the download runs, FLAG_NO_CLEAR stops the user from swiping the
                        // notification away.
                        notification.flags |= Notification.FLAG_NO_CLEAR;
                        mNotifyManager.notify(notificationId, notification);
                    } else {
                        // At 100 the notification is rebuilt without FLAG_NO_CLEAR and shows the
                        // finish text.
                        mBuilder.setContentText(getString(R.string.update_finish));
                        mNotifyManager.notify(notificationId, mBuilder.build());
                        stopSelf();
                        handler.sendEmptyMessageDelayed(2, 2000);
                        EventBusHelper.post(new StatusEvent(true));
                    }
                    break;
                case 2:
                    cancelNotification(notificationId);
                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationManager manager = (NotificationManager) BaseApplication.Companion.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // 8.0及以上版本需要通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and higher the service goes to the foreground on the "download_apk"
            // channel; on lower versions startForeground is never called.
            NotificationChannel channel = new NotificationChannel("download_apk", "小学英语同步点读", NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(getApplicationContext(), "download_apk").build();
            startForeground(1, notification);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //只为开启的时候操作
        downloadUrl = intent.getStringExtra("download_url");
        appName = intent.getStringExtra("app_name");
        // Each start command begins a new download thread with this intent's URL.
        DownloadConfig.setAppName(appName);
        showNotification();
        startDownload();

        // If the process is killed, the system redelivers this intent and the download starts
        // again from byte zero.
        return START_REDELIVER_INTENT;
    }

    private void showNotification() {
        mNotifyManager = (NotificationManager) BaseApplication.Companion.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotifyManager == null) {
            return;
        }
        // 8.0及以上版本需要通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("PUSH_NOTIFY_ID", "PUSH_NOTIFY_NAME", NotificationManager.IMPORTANCE_HIGH);
            mNotifyManager.createNotificationChannel(mChannel);
        }
        mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setSmallIcon(R.mipmap.ic_launcher)
                .setTicker("开始下载")
                .setPriority(3)
                .setContentTitle("小学英语同步点读更新")
                .setContentText("正在下载")
                .setProgress(100, 0, false)
                .setOngoing(false)
                .setColor(ResourceUtils.getColor(R.color.colorPrimary))
                .setChannelId("PUSH_NOTIFY_ID")     // ChannelId是适配8.0 必须加上的参数KEY
                .setAutoCancel(true);//点击后系统自动将这个通知取消
        mNotifyManager.notify(notificationId, mBuilder.build());
    }

    public void cancelNotification(int id) {
        if (mNotifyManager != null) {
            mNotifyManager.cancel(id);
        }
    }

    private void startDownload() {
        new Thread(() -> {
            try {
                // A false result and a thrown exception both lead to message 0.
                boolean success = downloadFile(downloadUrl, DownloadConfig.downloadPath.toString());
                if (!success) {
                    handler.sendEmptyMessage(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    private boolean downloadFile(String url, String destPath) throws Exception {
        int temp;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(60 * 1000);
        connection.setRequestMethod("GET");
        connection.setReadTimeout(60 * 1000);//超时时间
        // getContentLength returns -1 when the server sends no length; later steps treat any
        // negative value as unknown.
        long fileSize = connection.getContentLength();
        long downloadSize = 0;
        // Only 404 is rejected here. Other error codes make getInputStream throw, and
        // startDownload turns that into message 0.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_NOT_FOUND) {
            //开始获取数据
            InputStream is = connection.getInputStream();
            // false truncates any earlier file at destPath.
            OutputStream os = new FileOutputStream(destPath, false);
            try {
                byte[] buffer = new byte[1024];
                int progress = 0;
                while ((temp = is.read(buffer)) != -1) {
                    os.write(buffer, 0, temp);
                    downloadSize += temp;
                    // 长度未知(-1)时读完才算 100
                    int newProgress = fileSize > 0 ? (int) (downloadSize * 100 / fileSize) : 0;
                    // Progress is sent only after it moves at least 5 points, or when it reaches
                    // 100. For example, with fileSize 2000, 100 bytes give 5 and are sent, 120
                    // bytes give 6 and are skipped. With an unknown length the value stays 0, so
                    // nothing is sent inside the loop.
                    if (newProgress - progress < 5 && newProgress < 100) continue;
                    progress = newProgress;
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.arg1 = progress;
                    handler.sendMessage(msg);
                }
                // With an unknown length, one final 100 is sent after the stream ends so the
                // handler reaches its finish branch.
                if (fileSize < 0 && downloadSize > 0) {
                    handler.sendMessage(Message.obtain(handler, 1, 100, 0));
                }
            } finally {
                connection.disconnect();
                is.close();
                os.close();
            }
        } else {
            throw new Exception("fail!");
        }
        // Success needs at least one byte and either an unknown length or an exact match. For
        // example, 4096 of 5000 bytes returns false.
        return downloadSize > 0 && (fileSize < 0 || fileSize == downloadSize);
    }

    private void showToast(String msg) {
        ToastUtils.showToast(this, msg);
    }
}
