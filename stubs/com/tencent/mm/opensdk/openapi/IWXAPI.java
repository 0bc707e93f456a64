package com.tencent.mm.opensdk.openapi;

/*
 * Stands for: the WeChat OpenSDK's IWXAPI, the app's line to the WeChat app (see WXAPIFactory).
 */

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
