/*
 * Passes a WeChat login straight to LoginRepository and returns its LiveData, which later receives
 * a Resource when the request ends.
 */
package com.melvilor.english.login.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.resource.Resource
import com.melvilor.english.login.wechat.LoginRepository
import com.melvilor.english.network.ZAResponse

class LoginViewModel : ViewModel(){

    fun loginWithWechat(userID:String, token:String): MutableLiveData<Resource<ZAResponse.Data>> {
        return LoginRepository.loginWithWechat(userID, token)
    }
}
