package com.melvilor.english.login.wechat

import androidx.lifecycle.MutableLiveData
import com.melvilor.english.common.base.data.Resource
import com.melvilor.english.login.api.LoginService
import com.melvilor.english.network.ResponseCallback
import com.melvilor.english.network.ZAResponse
import com.melvilor.english.network.http.HttpManager

object LoginRepository {

    private val service: LoginService = HttpManager.createService(LoginService::class.java)

    fun loginWithWechat(userID: String, token: String): MutableLiveData<Resource<ZAResponse.Data>> {
        val data = MutableLiveData<Resource<ZAResponse.Data>>()
        HttpManager.createDefaultLifecycle().bind(service.wechatLogin(userID,token))
            .subscribe(LoginCallback(data))
        return data
    }

    private class LoginCallback(private val data: MutableLiveData<Resource<ZAResponse.Data>>) : ResponseCallback<ZAResponse<ZAResponse.Data>>() {
        override fun onSuccess(response: ZAResponse<ZAResponse.Data>) {
            data.value = Resource.success(response.data)
        }

        override fun onError(code: String?, message: String?) {
            data.value = Resource.error(message)
        }

        override fun onError(t: Throwable?) {
            super.onError(t)
            data.value = Resource.error()
        }
    }

}
