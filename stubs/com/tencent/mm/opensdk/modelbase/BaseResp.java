package com.tencent.mm.opensdk.modelbase;

/*
 * Stands for: the WeChat OpenSDK's BaseResp (com.tencent.mm.opensdk.modelbase), the WeChat app's answer:
 * errCode 0 done, -1 error, -2 cancelled by the user.
 */

public abstract class BaseResp {
    public int errCode;
}
