/*
 * Static entry point for networking: it holds the active HttpConfig and the application context,
 * builds Retrofit services through RetrofitManager, wraps lifecycle providers in LifecycleBinder,
 * hands downloads to DownloadManager and reads cookies. Until init runs, a DefaultHttpConfig is in
 * place and getContext returns null. Other classes such as RetryWithDelay read the shared config
 * through getConfig, so replacing it in init changes their behaviour too.
 */
package com.melvilor.english.network.http;

import android.content.Context;
import android.text.TextUtils;

import com.melvilor.english.framework.network.fileLoad.download.entity.DownloadInfo;
import com.melvilor.english.framework.network.retrofit.RetrofitManager;
import com.melvilor.english.network.download.listener.DownloadListener;
import com.melvilor.english.network.download.manager.DownloadManager;
import com.melvilor.english.lifecycle.LifecycleBinder;
import com.melvilor.english.network.http.config.DefaultHttpConfig;
import com.melvilor.english.network.http.config.HttpConfig;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import okhttp3.HttpUrl;

public class HttpManager {
    /**
     * Starts as the default so getConfig is usable before init; init replaces it with whatever is
     * passed, including null.
     */
    private static HttpConfig config = new DefaultHttpConfig();
    private static Context appContext;
    /**
     * Initialize with the given configuration and install the global RxJava error handler.
     */
    public static void init(Context context, HttpConfig config) {
        HttpManager.config = config;
        // Keeps the application context rather than the caller's, so an Activity passed here is
        // not held.
        appContext = context.getApplicationContext();

        // Installed for all of RxJava: errors that cannot be delivered to a subscriber land here
        // and are printed, rather than going to the thread's uncaught-exception handler.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                if (e != null) {
                    // 打印一下日志 好查找bug
                    if (!TextUtils.isEmpty(e.getLocalizedMessage())) {
                        String errMsg = e.getLocalizedMessage();
                    }
                    e.printStackTrace();
                }
            }
        });
    }


    public static HttpConfig getConfig() {
        return config;
    }

    public static Context getContext() {
        return appContext;
    }

    public static <T> T createService(Class<T> serviceClass) {
        // A null config is treated the same as HTTPS enabled. The default config returns true, so
        // only a config that turns HTTPS off reaches the plain branch; the first boolean passed to
        // create is true only on this branch.
        if (config == null || config.isHttpsEnabled()) {
            return RetrofitManager.getInstance().create(serviceClass, true, false);
        }
        return RetrofitManager.getInstance().create(serviceClass, false, false);
    }

    public static <T> T createService(Class<T> serviceClass, boolean secure) {
        // Picks the Retrofit instance directly from the caller's flag and ignores the config.
        if (secure) {
            return RetrofitManager.getInstance().getSecureRetrofit().create(serviceClass);
        } else {
            return RetrofitManager.getInstance().getPlainRetrofit().create(serviceClass);
        }
    }

    public static LifecycleBinder createDefaultLifecycle() {
        return new LifecycleBinder(null);
    }

    public static LifecycleBinder bindLifecycle(LifecycleProvider provider) {
        return new LifecycleBinder(provider);
    }

    public static void download(DownloadInfo info, DownloadListener listener) {
        DownloadManager.getInstance().enqueue(info, listener);
    }

    /**
     * Looks up the cookie named key for the given domain through RetrofitManager.
     */
    public static String resolveValue(String key, String domain) {
        return RetrofitManager.getInstance().getCookie(key,domain);
    }

    public static String getCookieDomain(HttpUrl url) {
        return RetrofitManager.getDomain(url);
    }
}
