package com.melvilor.english.utils;

import android.app.Application;

import com.melvilor.english.BaseApplication;
import com.mob.MobSDK;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;

/**
 * 第三方SDK初始化
 */
public class SdkInitializer {

    private static final SdkInitializer instance = new SdkInitializer();

    public static SdkInitializer get() {
        return instance;
    }

    public void init(Application app) {
        //分享、微信登录
        MobSDK.init(app);
        //X5内核: 非WiFi下也可下载
        QbSdk.setDownloadWithoutWifi(true);
        //友盟日志
        UMConfigure.setLogEnabled(BaseApplication.Companion.isDebug());
    }
}
