/*
 * Helpers for looking up typed child views and for attaching click listeners that ignore rapid
 * repeat taps. They use RxBinding click streams with throttleFirst, once with a fixed one-second
 * window and once with a window given in milliseconds. RxView.clicks installs its own click
 * listener, so a later plain setOnClickListener on the same view replaces the throttled one.
 */
package com.melvilor.english.utils;

import android.view.View;

import androidx.annotation.IdRes;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class ViewClickUtils {

    public static <T> T findView(View targetView, @IdRes int id) {
        // The cast is unchecked, so T comes from the caller's assignment. A wrong type only fails
        // with a ClassCastException where the result is used.
        return (T) targetView.findViewById(id);
    }

    public static void setThrottledClickListener(View v, View.OnClickListener listener) {
        // throttleFirst lets the first click of each one-second window through. With taps at 0 ms,
        // 400 ms and 1200 ms, the taps at 0 and 1200 reach the listener and the one at 400 is
        // dropped.
        RxView.clicks(v)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object unit) {
                        // The original view is passed on, because the emitted item carries no
                        // view.
                        listener.onClick(v);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public static void setThrottledClickListenerWithInterval(View v,
                                                             long interval,
                                                             View.OnClickListener listener) {
        RxView.clicks(v)
                .throttleFirst(interval, TimeUnit.MILLISECONDS)
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object unit) {
                        listener.onClick(v);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
