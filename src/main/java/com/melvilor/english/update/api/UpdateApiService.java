/*
 * Retrofit interface that posts the current version as the form field lastVersion to
 * commonCon/getLastVersion and returns the reply as an RxJava Observable of ZAResponse wrapping
 * UpdateEntity.
 */
package com.melvilor.english.update.api;

import com.melvilor.english.network.ZAResponse;
import com.melvilor.english.update.entity.UpdateEntity;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UpdateApiService {

    @FormUrlEncoded
    @POST("commonCon/getLastVersion")
    Observable<ZAResponse<UpdateEntity>> update(@Field("lastVersion") String versionCode);
}
