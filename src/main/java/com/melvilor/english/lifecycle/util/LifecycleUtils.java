/*
 * Limits an Observable to its owner's lifecycle, keyed by the provider's type.
 */
package com.melvilor.english.lifecycle.util;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.Observable;

public class LifecycleUtils {

    /**
     * Activity providers end the stream at ActivityEvent.DESTROY. Providers that are androidx or
     * framework fragments end it at FragmentEvent.DESTROY.
     */
    public static <T> Observable<T> bindUntilDestroy(Observable<T> observable, LifecycleProvider lifecycleProvider) {
        if (lifecycleProvider != null) {
            if (lifecycleProvider instanceof Activity) {
                observable = observable
                        .compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY));
            } else if (lifecycleProvider instanceof Fragment ||
                    lifecycleProvider instanceof android.app.Fragment) {
                observable = observable
                        .compose(lifecycleProvider.bindUntilEvent(FragmentEvent.DESTROY));
            }
        }
        // A null provider, or one that is neither an activity nor a fragment, returns the
        // observable unchanged.
        return observable;
    }

}
