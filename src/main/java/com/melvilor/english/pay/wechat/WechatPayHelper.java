/*
 * Builds a WeChat pay request and hands it to the WeChat client without waiting for an answer. A
 * Builder collects the Activity and seven request strings, build() wraps that builder, and pay()
 * copies every field into a PayReq in one pass. Any field never set stays null and is sent as
 * null.
 */
package com.melvilor.english.pay.wechat;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付: 结果由 wxapi.WXPayEntryActivity 以本地广播送回
 */
public class WechatPayHelper {

    private final Builder builder;

    /**
     * Private, so instances come only from Builder.build(), which passes the builder itself rather
     * than a copy of its fields.
     */
    private WechatPayHelper(Builder builder) {
        this.builder = builder;
    }

    public void pay() {
        // Only the application context is passed, so the API object does not keep the Activity;
        // the same appId is used to create, register and fill the request.
        IWXAPI api = WXAPIFactory.createWXAPI(builder.activity.getApplicationContext(), builder.appId);
        api.registerApp(builder.appId);
        PayReq req = new PayReq();
        req.appId = builder.appId;
        req.partnerId = builder.partnerId;
        req.prepayId = builder.prepayId;
        req.packageValue = builder.packageValue;
        req.nonceStr = builder.nonceStr;
        req.timeStamp = builder.timeStamp;
        req.sign = builder.sign;
        api.sendReq(req);
    }

    public static class Builder {
        private final Activity activity;
        private String appId;
        private String partnerId;
        private String prepayId;
        private String packageValue;
        private String nonceStr;
        private String timeStamp;
        private String sign;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setPartnerId(String partnerId) {
            this.partnerId = partnerId;
            return this;
        }

        public Builder setPrepayId(String prepayId) {
            this.prepayId = prepayId;
            return this;
        }

        public Builder setPackageValue(String packageValue) {
            this.packageValue = packageValue;
            return this;
        }

        public Builder setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
            return this;
        }

        public Builder setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }

        public Builder setSign(String sign) {
            this.sign = sign;
            return this;
        }

        /**
         * The helper reads the builder's fields when pay() runs, so setter calls made on the same
         * builder after build() still change what is sent.
         */
        public WechatPayHelper build() {
            return new WechatPayHelper(this);
        }
    }
}
