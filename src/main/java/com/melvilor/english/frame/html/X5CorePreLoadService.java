/*
 * Sets up the TBS SDK's X5 browser core in the background. Each intent sent to the service reaches
 * onHandleIntent on IntentService's worker thread, which calls QbSdk.initX5Environment with the
 * application context and the preInitCallback field.
 */
package com.melvilor.english.frame.html;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.tencent.smtt.sdk.QbSdk;

/**
 * X5Core预加载的服务类
 *
 */
public class X5CorePreLoadService extends IntentService {
    private static final String serviceName = X5CorePreLoadService.class.getSimpleName();

    QbSdk.PreInitCallback preInitCallback = new QbSdk.PreInitCallback() {
        @Override
        public void onCoreInitFinished() {

        }

        @Override
        public void onViewInitFinished(boolean isX5) {

        }
    };


    public X5CorePreLoadService() {
        super(serviceName);

    }


    private void initX5Core() {
        //初始化TBS SDK
        QbSdk.initX5Environment(getApplicationContext(), preInitCallback);
    }


    @Override
    public void onCreate() {
        super.onCreate();

    }


    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        initX5Core();
    }


    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY replaces the result from IntentService's own onStartCommand, so the system
        // may recreate the service after killing it.
        return START_STICKY;
    }


}
