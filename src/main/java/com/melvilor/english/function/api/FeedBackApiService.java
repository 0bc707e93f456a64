/*
 * Declares a Retrofit endpoint that posts the user's feedback text as the form field "opinion" and
 * emits the wrapped ZAResponse reply as an RxJava Observable.
 */
package com.melvilor.english.function.api;

import com.melvilor.english.network.ZAResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FeedBackApiService {


    /**
     * 意见反馈
     *
     * @param opinion 意见反馈内容
     */
    @FormUrlEncoded
    @POST("commonCon/addOpinion")
    Observable<ZAResponse<ZAResponse.Data>> addOpinion(
            @Field("opinion") String opinion
    );

}
