/*
 * Wraps an Observable and the stored provider into a LifecycleRequest that is ready to execute.
 */
package com.melvilor.english.lifecycle;

import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;

public class LifecycleBinder   {

    private LifecycleProvider lifecycleProvider;

    public LifecycleBinder(LifecycleProvider  lifecycleProvider){
        this.lifecycleProvider=lifecycleProvider;
    }


    public <T> LifecycleRequest<T> bind(Observable<T> observable) {

        LifecycleRequest<T> lifecycleRequest=new LifecycleRequest<T>();

        lifecycleRequest.setObservable(observable);

        lifecycleRequest.setLifecycleProvider(lifecycleProvider);

        // The provider is cleared after the first bind, so any later bind on the same binder gets
        // a request with a null provider, which is not tied to any lifecycle.
        this.lifecycleProvider=null;

        return lifecycleRequest;
    }

}
