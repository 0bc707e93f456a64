/*
 * Retry policy shaped as an RxJava retryWhen handler: each upstream error becomes either a timer,
 * which resubscribes after the delay, or an error, which ends the stream. With no spare hosts in
 * the HttpManager config, it retries up to maxRetries times on unknown-host, socket and HTTP
 * errors. With spare hosts, it retries only while the shared retry-state flag is unset, and asks
 * RetrofitManager to check the domain first. Without a network connection, it never retries.
 */
package com.melvilor.english.network.http;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import com.melvilor.english.framework.network.retrofit.CallbackObserver;
import com.melvilor.english.framework.network.retrofit.RetrofitManager;
import com.melvilor.english.utils.NetworkUtils;

import retrofit2.HttpException;

/**
 * 重试机制
 */

public class RetryWithDelay implements Function<Observable<? extends Throwable>, Observable<?>> {

    private CallbackObserver retryState;
    private long delaySeconds;
    private int maxRetries;
    /**
     * The count lives on this instance and is never reset, so reusing one instance across
     * subscriptions shares the same budget.
     */
    private int retryCount;

    public RetryWithDelay(CallbackObserver retryState, int maxRetry) {
        // The default delay is 3 seconds.
        this(retryState, 3, maxRetry);

    }

    public RetryWithDelay(CallbackObserver retryState, long delaySeconds, int maxRetries) {
        this.retryState = retryState;

        this.delaySeconds = delaySeconds;
        this.maxRetries = maxRetries;
        this.retryCount = 0;
    }

    @Override
    public Observable<?> apply(Observable<? extends Throwable> attempts) throws Exception {
        return attempts.flatMap(new Function<Throwable, Observable<?>>() {
            @Override
            public Observable<?> apply(Throwable throwable) {
                if (!NetworkUtils.isNetworkConnected()) {
                    return Observable.error(throwable);
                }
                // Null or empty spare hosts selects counted retries; any spare host selects the
                // one-shot domain check.
                if (HttpManager.getConfig().getSpareHosts() == null || HttpManager.getConfig().getSpareHosts().length == 0) {
                    // Example with maxRetries 2: the first and second matching failures raise
                    // retryCount to 1 and 2, and each waits delaySeconds. The third failure is
                    // passed on as an error.
                    if (retryCount < maxRetries && (throwable instanceof UnknownHostException || throwable instanceof SocketException || throwable instanceof HttpException)) {
                        retryCount++;
                        return Observable.timer(delaySeconds, TimeUnit.SECONDS);
                    }
                    return Observable.error(throwable);
                } else {
                    // The flag on retryState is set before checkDomain runs, so a later failure
                    // while it still reads cancelled is passed on as an error rather than retried.
                    if ((throwable instanceof UnknownHostException || throwable instanceof SocketException || throwable instanceof HttpException) && !retryState.getCancelled()) {
                        retryState.setCancelled(true);
                        RetrofitManager.getInstance().checkDomain();
                        return Observable.timer(delaySeconds, TimeUnit.SECONDS);
                    } else {
                        return Observable.error(throwable);
                    }
                }

            }
        });
    }
}
