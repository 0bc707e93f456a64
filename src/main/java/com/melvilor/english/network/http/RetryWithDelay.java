package com.melvilor.english.network.http;

import io.reactivex.functions.Function;
import io.reactivex.n;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import com.melvilor.english.framework.network.retrofit.CallbackObserver;
import com.melvilor.english.framework.network.retrofit.RetrofitManager;
import com.melvilor.english.lifecycle.util.NetworkUtils;

import retrofit2.HttpException;

/**
 * 重试机制
 */

public class RetryWithDelay implements Function<n<? extends Throwable>, n<?>> {

    private CallbackObserver retryState;
    private long delaySeconds;
    private int maxRetries;
    private int retryCount;

    public RetryWithDelay(CallbackObserver retryState, int maxRetry) {
        this(retryState, 3, maxRetry);

    }

    public RetryWithDelay(CallbackObserver retryState, long delaySeconds, int maxRetries) {
        this.retryState = retryState;

        this.delaySeconds = delaySeconds;
        this.maxRetries = maxRetries;
        this.retryCount = 0;
    }

    @Override
    public n<?> apply(n<? extends Throwable> attempts) throws Exception {
        return attempts.flatMap(new Function<Throwable, n<?>>() {
            @Override
            public n<?> apply(Throwable throwable) {
                if (!NetworkUtils.isConnected(HttpManager.getContext())) {
                    return n.error(throwable);
                }
                if (HttpManager.getConfig().getExcludedHosts() == null || HttpManager.getConfig().getExcludedHosts().length == 0) {
                    if (retryCount < maxRetries && (throwable instanceof UnknownHostException || throwable instanceof SocketException || throwable instanceof HttpException)) {
                        retryCount++;
                        return n.timer(delaySeconds, TimeUnit.SECONDS);
                    }
                    return n.error(throwable);
                } else {
                    if ((throwable instanceof UnknownHostException || throwable instanceof SocketException || throwable instanceof HttpException) && !retryState.getCancelled()) {
                        retryState.setCancelled(true);
                        RetrofitManager.getInstance().checkDomain();
                        return n.timer(delaySeconds, TimeUnit.SECONDS);
                    } else {
                        return n.error(throwable);
                    }
                }

            }
        });
    }
}
