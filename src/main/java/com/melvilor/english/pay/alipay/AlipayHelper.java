/*
 * Starts an Alipay payment and reports the outcome through Callback. Builder collects the
 * activity, the signed order string and the callback. pay runs the SDK's blocking payV2 on a new
 * thread and posts the result map back to the main thread. There, onResult picks success, cancel
 * or error from resultStatus.
 */
package com.melvilor.english.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付
 */
public class AlipayHelper {

    public interface Callback {
        void onError(String msg);

        void onSuccess();

        void onCancel();
    }

    /**
     * Read on two threads: the worker thread reads the activity and the order string, and the main
     * thread reads the callback.
     */
    private final Builder builder;

    private AlipayHelper(Builder builder) {
        this.builder = builder;
    }

    /**
     * 发起支付: 支付宝要求在子线程调用，结果回到主线程
     */
    public void pay() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(builder.activity);
                // payV2 blocks until the payment screen closes, which is why it runs off the main
                // thread. The second argument asks the SDK to show its loading view.
                final Map<String, String> result = payTask.payV2(builder.orderInfo, true);
                // The Handler brings the result back to the main thread, so callbacks can touch
                // views.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onResult(result);
                    }
                });
            }
        }).start();
    }

    private void onResult(Map<String, String> result) {
        // With no callback set, the result is dropped.
        if (builder.callback == null) {
            return;
        }
        String resultStatus = result.get("resultStatus");
        // "9000" goes to onSuccess and "6001" goes to onCancel. Any other status, including a
        // missing one, goes to onError with the map's "memo" text, which may be null.
        if ("9000".equals(resultStatus)) {
            builder.callback.onSuccess();
        } else if ("6001".equals(resultStatus)) {
            builder.callback.onCancel();
        } else {
            builder.callback.onError(result.get("memo"));
        }
    }

    public static class Builder {
        private final Activity activity;
        private String orderInfo;
        private String appId;
        private Callback callback;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setOrderInfo(String orderInfo) {
            this.orderInfo = orderInfo;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public AlipayHelper build() {
            return new AlipayHelper(this);
        }
    }
}
