/*
 * Routes a finished request to business callbacks. A reply with isError false goes to onData, and
 * a flagged reply goes to onError with its code and message. A null reply goes to the throwable
 * path, which also shows a network toast.
 */
package com.melvilor.english.network;

import com.melvilor.english.BaseApplication;
import com.melvilor.english.network.http.HttpCallback;
import com.melvilor.english.utils.ToastUtils;

/**
 * 请求相应回调
 *
 */
public abstract class ResponseCallback<T extends ZAResponse> extends HttpCallback<T> {

    /**
     * 应处理的数据
     *
     */
    public abstract void onData(T response);


    /**
     * 接口错误回调
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    public abstract void onError(String errorCode, String errorMsg);

    @Override
    public void onSuccess(T response) {
        if (response != null) {
            if (!response.isError) {
                onData(response);
            } else {
                onError(response.errorCode, response.errorMessage);
            }
        } else {
            onError(new Throwable("response is null"));
        }
    }

    /**
     * 请求失败/异常回调
     *
     */
    @Override
    public void onError(Throwable error) {
        super.onError(error);
        // Runs after the parent's handling, so every request failure, including a null reply, also
        // produces this toast.
        ToastUtils.showToast(BaseApplication.Companion.getAppContext(), "网络好像出问题了哦");
    }
}
