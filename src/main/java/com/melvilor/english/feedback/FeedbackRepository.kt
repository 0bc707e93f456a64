/*
 * Sends a feedback text to the server and reports the outcome through LiveData holding a Resource.
 * Each call returns a new LiveData that SubmitCallback later fills with a success, business-error
 * or network-error value.
 */
package com.melvilor.english.feedback

import androidx.lifecycle.MutableLiveData
import com.melvilor.english.function.api.FeedBackApiService
import com.melvilor.english.network.ZAResponse
import com.melvilor.english.network.ResponseCallback
import com.melvilor.english.network.http.HttpManager
import app.network.resource.Resource

object FeedbackRepository {

    private val feedBackService: FeedBackApiService

    init {
        // The API service is created once, when the object is first used, and every submitFeedback
        // call reuses it.
        feedBackService = HttpManager.createService(FeedBackApiService::class.java)
    }

    fun submitFeedback(submitTxt: String): MutableLiveData<Resource<ZAResponse.Data?>> {
        // A fresh LiveData per call, so a caller only sees the result of its own submission; it
        // stays empty until the callback fires.
        val data: MutableLiveData<Resource<ZAResponse.Data?>> = MutableLiveData()
        HttpManager.createDefaultLifecycle()
            .bind<ZAResponse<ZAResponse.Data?>>(feedBackService.addOpinion(submitTxt))
            .execute(SubmitCallback(data))
        return data
    }

    //-------------------------------------------------内部类--------------------------------------
    class SubmitCallback(private val data: MutableLiveData<Resource<ZAResponse.Data?>>) :
        ResponseCallback<ZAResponse<ZAResponse.Data?>>() {
        override fun onData(response: ZAResponse<ZAResponse.Data?>) {
            data.value = Resource.success(response.data)
        }

        /**
         * A server-side rejection keeps only its message; the error code is dropped.
         */
        override fun onError(errorCode: String?, errorMsg: String?) {
            data.value = Resource.businessError(errorMsg)
        }

        /**
         * The base handling runs first, and then observers get a network error with no message.
         */
        override fun onError(e: Throwable) {
            super.onError(e)
            data.value = Resource.networkError()
        }
    }
}
