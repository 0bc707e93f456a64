package com.tencent.mm.opensdk.modelbase;

/*
 * Stands for: the WeChat OpenSDK's BaseReq (com.tencent.mm.opensdk.modelbase), a request to the WeChat app.
 */

public abstract class BaseReq {
}
