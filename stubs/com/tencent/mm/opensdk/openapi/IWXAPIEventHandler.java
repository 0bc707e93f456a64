package com.tencent.mm.opensdk.openapi;

/*
 * Stands for: the WeChat OpenSDK's IWXAPIEventHandler, which receives what the WeChat app sends back.
 */

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
