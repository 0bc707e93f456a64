package com.tencent.mm.opensdk.modelpay;

/*
 * Stands for: the WeChat OpenSDK's PayResp (com.tencent.mm.opensdk.modelpay), WeChat Pay's answer.
 */

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
}
