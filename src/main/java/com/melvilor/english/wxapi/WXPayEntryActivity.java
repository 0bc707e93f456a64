/*
 * Each intent, first or later, goes through handleIntent, which calls onResp; onResp rebroadcasts
 * the error code locally and closes the activity. Requests arriving through onReq are ignored.
 */
package com.melvilor.english.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果: 转为本地广播交给 BasePayActivity
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest intent when the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Receivers must register for this exact action string; the errCode extra carries
        // resp.errCode unchanged.
        Intent intent = new Intent("com.melvilor.english.android.action.wechatPayCallback");
        intent.putExtra("errCode", resp.errCode);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        // finish() runs right after the broadcast, so the activity does not stay on screen.
        finish();
    }
}
