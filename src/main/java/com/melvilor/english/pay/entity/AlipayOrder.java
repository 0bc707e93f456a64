/*
 * Holds the data of a create-Alipay-order reply, nested as payResult.payData, where the signed
 * order string and the app id sit.
 */
package com.melvilor.english.pay.entity;

/**
 * 支付宝订单
 */
public class AlipayOrder {
    public PayResult payResult;

    public static class PayResult {
        public PayData payData;

        public static class PayData {
            //签名后的订单信息
            public String orderInfo;
            public String appId;
        }
    }
}
