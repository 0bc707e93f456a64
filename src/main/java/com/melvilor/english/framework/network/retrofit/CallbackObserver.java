/*
 * Adapts an RxJava observer to an HttpCallback: each emitted value goes to onSuccess, and the
 * stream ends with either onComplete or onError, each followed by onFinish. onStart is reached
 * only if the caller invokes notifyStart before subscribing. The cancelled flag is only stored and
 * read back here, and a null callback makes every event a no-op.
 */
package com.melvilor.english.framework.network.retrofit;

import com.melvilor.english.network.http.HttpCallback;

public class CallbackObserver<T> extends io.reactivex.observers.DisposableObserver<T> {

    private HttpCallback<T> callback;
    private boolean cancelled;

    public CallbackObserver(HttpCallback<T> callback){
        this.callback=callback;
    }

    /**
     * 请求取消
     */
    public void setCancelled(boolean cancelled){
        this.cancelled=cancelled;
    }

    public boolean getCancelled(){
        return cancelled;
    }

    /**
     * 请求初始化
     */
    public void notifyStart(){
        if(callback != null){
            callback.onStart();
        }
    }

    /**
     * 请求完成时
     */
    @Override
    public void onComplete() {
        if(callback != null){
            callback.onComplete();
            callback.onFinish();
        }
    }

    /**
     * 请求失败时
     */
    @Override
    public void onError(Throwable e) {
        // The trace is printed even when no callback is set.
        e.printStackTrace();

        if(callback != null){
            callback.onError(e);
            callback.onFinish();
        }
    }

    /**
     * 请求成功时
     */
    @Override
    public void onNext(T t) {
        if(callback != null) {
            callback.onSuccess(t);
        }
    }
}
