/*
 * Runs a wrapped Observable for an HttpCallback. execute first limits the stream to the provider's
 * lifecycle, then adds scheduling unless skipSchedulers is set. It hooks notifyStart on
 * subscription, adds retries through RetryWithDelay, and subscribes a CallbackObserver that
 * forwards events to the callback. setObservable must be called before execute.
 */
package com.melvilor.english.lifecycle;

import com.melvilor.english.framework.network.retrofit.CallbackObserver;
import com.melvilor.english.network.http.HttpCallback;
import com.melvilor.english.network.http.RetryWithDelay;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class LifecycleRequest<T> extends LifecycleBase   {

    private Observable<T> observable;

    /**
     * Passed to RetryWithDelay together with the observer.
     */
    private int retryCount=3;

    public void execute(HttpCallback<T> requestCallback) {
        final CallbackObserver<T> observer = new CallbackObserver<>(requestCallback);
        // Binding comes first, so the stream ends when the activity or fragment is destroyed.
        observable = bindLifecycle(observable);
        // With scheduling skipped, the source and the callbacks run on whatever threads the
        // observable already uses, and notifyStart fires on the subscribing thread.
        if (skipSchedulers) {
            observable.doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) throws Exception {
                    if (!disposable.isDisposed()) {
                        observer.notifyStart();
                    }
                }
            })
                    .retryWhen(new RetryWithDelay(observer,retryCount))
                    .subscribe(observer);
        } else {
            // The source subscribes on the io scheduler. Because subscribeOn(io) delivers
            // onSubscribe on the thread that subscribed to it, and the later subscribeOn places
            // that thread on main, notifyStart runs on main. Results come back on main, and
            // disposal happens on io.
            observable
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            if (!disposable.isDisposed()) {
                                observer.notifyStart();
                            }
                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new RetryWithDelay(observer,retryCount))
                    .subscribe(observer);
        }
    }

    public LifecycleRequest setObservable(Observable<T> observable) {
        this.observable = observable;
        return this;
    }
}
