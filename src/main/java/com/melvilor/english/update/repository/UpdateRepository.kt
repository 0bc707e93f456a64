/*
 * Asks the server whether an update exists for the given version name, and turns the reply into a
 * Resource of UpdateEntity inside LiveData. The call is bound to HttpManager's default lifecycle.
 * The new LiveData is returned before any answer arrives, and UpdateCallback sets the result
 * later.
 */
package com.melvilor.english.update.repository

import androidx.lifecycle.MutableLiveData
import app.network.resource.Resource
import com.melvilor.english.network.ResponseCallback
import com.melvilor.english.network.ZAResponse
import com.melvilor.english.network.http.HttpManager
import com.melvilor.english.update.api.UpdateApiService
import com.melvilor.english.update.entity.UpdateEntity

object UpdateRepository {
    private val service: UpdateApiService = HttpManager.createService(UpdateApiService::class.java)

    fun checkUpdate(versionName: String):MutableLiveData<Resource<UpdateEntity>> {
        val data = MutableLiveData<Resource<UpdateEntity>>()
        HttpManager.createDefaultLifecycle().bind(service.update(versionName))
            .execute(UpdateCallback(data))
        return data
    }

    private class UpdateCallback(val data: MutableLiveData<Resource<UpdateEntity>>) : ResponseCallback<ZAResponse<UpdateEntity>>() {
        override fun onData(response: ZAResponse<UpdateEntity>) {
            data.value = Resource.success(response.data)
        }

        override fun onError(code: String?, message: String?) {
            data.value = Resource.businessError(message)
        }

        /**
         * super.onError runs first, and then observers get a network error that carries no detail
         * from the throwable.
         */
        override fun onError(t: Throwable?) {
            super.onError(t)
            data.value = Resource.networkError()
        }
    }
}
