/*
 * Declares the Retrofit WeChat login call, which posts openid and token as form fields to
 * userCon/weChatLogin and emits the wrapped server reply as an RxJava Observable.
 */
package com.melvilor.english.login.api;

import com.melvilor.english.network.ZAResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginService {
    /**
     * 微信登录
     *
     */
    @FormUrlEncoded
    @POST("userCon/weChatLogin")
    Observable<ZAResponse<ZAResponse.Data>> wechatLogin(
            @Field("openid") String openid,
            @Field("token") String token
    );

}
