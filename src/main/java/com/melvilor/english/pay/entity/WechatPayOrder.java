/*
 * Holds the data of a create-WeChat-pay-order reply, nested as payResult.payData, with seven
 * string fields for the payment parameters.
 */
package com.melvilor.english.pay.entity;

/**
 * 微信支付订单
 */
public class WechatPayOrder {
    public PayResult payResult;

    public static class PayResult {
        public PayData payData;

        public static class PayData {
            public String appId;
            public String partnerId;
            public String prepayId;
            public String packageValue;
            public String nonceStr;
            public String timeStamp;
            public String sign;
        }
    }
}
