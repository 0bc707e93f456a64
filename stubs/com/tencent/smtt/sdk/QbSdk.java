package com.tencent.smtt.sdk;

/*
 * Stands for: Tencent X5 / TBS (com.tencent.smtt.sdk.QbSdk), not served here.
 * Plain stand-in: there is no X5 core, so initX5Environment reports that the system WebView is used.
 */

import android.content.Context;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
