/*
 * Sends a WeChat login request through a service that HttpManager builds once, and reports the
 * outcome as a Resource inside LiveData. Each call makes a new LiveData and returns it at once.
 * LoginCallback fills it in later with a success, a business error or a network error.
 */
package com.melvilor.english.login.wechat

import androidx.lifecycle.MutableLiveData
import app.network.resource.Resource
import com.melvilor.english.login.api.LoginService
import com.melvilor.english.network.ResponseCallback
import com.melvilor.english.network.ZAResponse
import com.melvilor.english.network.http.HttpManager

object LoginRepository {

    private val service: LoginService = HttpManager.createService(LoginService::class.java)

    fun loginWithWechat(userID: String, token: String): MutableLiveData<Resource<ZAResponse.Data>> {
        val data = MutableLiveData<Resource<ZAResponse.Data>>()
        HttpManager.createDefaultLifecycle().bind(service.wechatLogin(userID,token))
            .execute(LoginCallback(data))
        return data
    }

    /**
     * Sets the result with setValue, which LiveData accepts only on the main thread, so callbacks
     * must be delivered there. On a business error the server code is dropped and only the message
     * is kept.
     */
    private class LoginCallback(private val data: MutableLiveData<Resource<ZAResponse.Data>>) : ResponseCallback<ZAResponse<ZAResponse.Data>>() {
        override fun onData(response: ZAResponse<ZAResponse.Data>) {
            data.value = Resource.success(response.data)
        }

        override fun onError(code: String?, message: String?) {
            data.value = Resource.businessError(message)
        }

        override fun onError(t: Throwable?) {
            super.onError(t)
            data.value = Resource.networkError()
        }
    }

}
