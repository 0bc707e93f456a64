/*
 * Runs a WeChat login screen. A throttled tap on the login button asks ShareTools for WeChat
 * authorization, parses the returned JSON for the token and user ID, and passes them to
 * LoginViewModel. The view model's LiveData result is observed with a loading dialog shown
 * meanwhile, and a success or failure toast follows. initData sets up HttpManager with a
 * cookie-aware client and obtains the view model that login later uses.
 */
package com.melvilor.english.login

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import app.network.resource.Resource

import com.melvilor.english.R
import com.melvilor.english.base.BaseTitleActivity
import com.melvilor.english.utils.ViewClickUtils
import com.melvilor.english.login.viewmodel.LoginViewModel
import com.melvilor.english.network.CookieHttpClient
import com.melvilor.english.network.ZAResponse
import com.melvilor.english.network.http.HttpManager
import com.melvilor.english.utils.Logger
import com.melvilor.english.widget.dialog.LoadingDialog

import kotlinx.android.synthetic.main.activity_login.wechat_login

import org.json.JSONException
import org.json.JSONObject

class LoginActivity : BaseTitleActivity() {
    private var loginViewModel: LoginViewModel? = null

    override fun hideLoading() {

    }
    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun bindListeners() {

    }

    override fun initViews() {
        ViewClickUtils.setThrottledClickListener(wechat_login){
            // Each tap builds a new ShareTools, which drops this callback once the context's
            // lifecycle reaches ON_DESTROY, if that context is a LifecycleOwner.
            ShareTools(getContext()).authorize(object : ShareTools.ShareCallback{
                override fun onCancel(platformId: Int) {

                }

                override fun onComplete(platformId: Int, data: String?) {
                    var jsonObj:JSONObject? = null
                    try {
                        jsonObj = JSONObject(data);
                    } catch ( e:JSONException) {
                        e.printStackTrace()
                    }
                    // Unparseable data leaves jsonObj null, so the callback ends without logging
                    // in.
                    if (jsonObj == null) return;
                    try {
                        // Any missing key throws before login runs and lands in the catch below;
                        // gender is only logged, but it still has to be present.
                        var token = jsonObj.getString("token");
                        var userId = jsonObj.getString("userID");
                        var gender =  jsonObj.getInt("gender")
                        login(userId ,token)

                        Logger.debug("userID = " + userId + " gender = " + gender);
                    } catch ( e:Exception) {
                        System.out.println("e=" + e);
                    }
                }

                override fun onError(platformId: Int, throwable: Throwable?) {
                }

            })
        }
    }

    override fun initData() {
        HttpManager.init( getContext(), CookieHttpClient() )
        getTitleBar().setTitleText("用户登录");
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java);
    }

    private fun login(userId: String, token: String) {
        LoadingDialog.showLoading(getContext())
        // Every value the LiveData delivers dismisses the loading dialog and shows a success or
        // failure toast according to isSuccess.
        loginViewModel?.loginWithWechat(userId, token)?.observe(this, object : Observer<Resource<out ZAResponse.Data>> {

            override fun onChanged(t: Resource<out ZAResponse.Data>) {
                LoadingDialog.dismissProgress(getContext())
                if (t.isSuccess()) {
                    showToast("成功了")
                } else {
                    showToast("失败了")
                }
            }

        })
    }

}
