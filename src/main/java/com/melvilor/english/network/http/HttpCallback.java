/*
 * Callback for a typed HTTP result where only onSuccess must be overridden; the start, error,
 * complete and finish hooks do nothing by default.
 */
package com.melvilor.english.network.http;

public abstract class HttpCallback<T> {

    public void onStart() {
    }

    public abstract void onSuccess(T t);

    public void onError(Throwable e) {

    }

    public void onComplete() {
    }

    public void onFinish() {
    }
}
