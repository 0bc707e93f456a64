/*
 * Holds a lifecycle provider so subclasses can tie an Observable to it through LifecycleUtils.
 */
package com.melvilor.english.lifecycle;

import com.melvilor.english.lifecycle.util.LifecycleUtils;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;

public class LifecycleBase  {

    LifecycleProvider lifecycleProvider;

    /**
     * When true, subclasses are expected to leave thread scheduling to the source observable;
     * false by default.
     */
    protected boolean skipSchedulers=false;

    /**
     * Returns this so the call can be chained; a null provider leaves later observables unbound.
     */
    public LifecycleBase setLifecycleProvider(LifecycleProvider lifecycleProvider) {
        this.lifecycleProvider = lifecycleProvider;
        return this;
    }

    protected <T> Observable<T> bindLifecycle(Observable<T> observable) {
        return LifecycleUtils.bindUntilDestroy(observable, lifecycleProvider);
    }

}
