package com.tencent.mm.opensdk.openapi;

/*
 * Stands for: the WeChat OpenSDK (com.tencent.mm.opensdk) together with the WeChat app's payment, not served here.
 * Billing stand-in: like the WeChat app, sendReq(PayReq) answers by starting the app's <package>.wxapi.WXPayEntryActivity,
 * whose handleIntent() then delivers a PayResp. The answer is always unpaid (errCode -2, cancelled by the user);
 * only a test's own call of setPaidForTests(true) makes it answer paid (errCode 0); no start, setting or property can.
 */

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static volatile boolean paidForTests;

    /** For tests only. */
    public static void setPaidForTests(boolean paid) {
        paidForTests = paid;
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!(req instanceof PayReq)) {
                    return false;
                }
                Intent answer = new Intent()
                        .setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .putExtra(EXTRA_ERR_CODE, paidForTests ? 0 : -2)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
