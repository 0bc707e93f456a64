/*
 * One eagerly created singleton whose init hands the Application to MobSDK.init.
 */
package com.melvilor.english.utils;

import android.app.Application;

import com.mob.MobSDK;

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
    }
}
