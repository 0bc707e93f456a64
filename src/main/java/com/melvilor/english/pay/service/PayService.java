/*
 * Retrofit interface for creating payment orders. Each method posts orderId and channelId as form
 * fields to a path under the client's base URL. The reply comes back as an Observable of
 * ZAResponse whose data is the order, and the request is sent when the Observable is subscribed.
 */
package com.melvilor.english.pay.service;

import com.melvilor.english.network.ZAResponse;
import com.melvilor.english.pay.entity.AlipayOrder;
import com.melvilor.english.pay.entity.WechatPayOrder;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PayService {
    /**
     * 创建支付宝订单
     */
    @FormUrlEncoded
    @POST("payCon/createAlipayOrder")
    Observable<ZAResponse<AlipayOrder>> createAlipayOrder(
            @Field("orderId") String orderId,
            @Field("channelId") int channelId
    );

    /**
     * 创建微信支付订单
     */
    @FormUrlEncoded
    @POST("payCon/createWechatPayOrder")
    Observable<ZAResponse<WechatPayOrder>> createWechatPayOrder(
            @Field("orderId") String orderId,
            @Field("channelId") int channelId
    );
}
