/*
 * Drives payment for a screen: startPay records the chosen mode and asks the server to create an
 * order, then the matching callback feeds the returned data into the Alipay or WeChat helper.
 * Alipay reports its result through a helper callback. The WeChat result arrives later as a local
 * broadcast, caught by a receiver that lives from onCreate to onDestroy. Both paths end in the
 * abstract onPaySuccess, onPayError or onPayCancel, which subclasses implement to update their
 * screen.
 */
package com.melvilor.english.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melvilor.english.R;
import com.melvilor.english.core.contract.BaseView;
import com.melvilor.english.network.http.HttpManager;
import com.melvilor.english.network.ResponseCallback;
import com.melvilor.english.network.ZAResponse;
import com.melvilor.english.pay.alipay.AlipayHelper;
import com.melvilor.english.pay.entity.AlipayOrder;
import com.melvilor.english.pay.entity.WechatPayOrder;
import com.melvilor.english.pay.service.PayService;
import com.melvilor.english.pay.wechat.WechatPayHelper;
import com.melvilor.english.utils.ToastUtils;
import com.melvilor.english.widget.dialog.LoadingDialog;

import io.reactivex.Observable;

/**
 * 支付结果回调
 */
public abstract class BasePayActivity extends BaseAppCompatActivity implements BaseView {

    /**
     * Stays -1 until startPay runs; the WeChat receiver and the Alipay success callback report
     * this stored value, so it reflects the most recent startPay call.
     */
    private int payMode = -1;//当前支付方式
    /**
     * 广播接收器
     */
    private BroadcastReceiver callbackReceiver;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册广播接收器
        callbackReceiver = new WechatCallbackReceiver();
        // Only local broadcasts with this exact action reach the receiver, and only while the
        // activity is between onCreate and onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.melvilor.english.android.action.wechatPayCallback");
        LocalBroadcastManager.getInstance(this).registerReceiver(callbackReceiver,
                filter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in onCreate and releases the receiver, an
        // inner class that holds this activity.
        if (callbackReceiver != null) {
            //解除广播接收器
            LocalBroadcastManager.getInstance(this).unregisterReceiver(callbackReceiver);
        }
    }


    /**
     * 开始支付
     *
     * @param orderId  订单号
     * @param payMode 支付方式，1 为支付宝，2 为微信
     */
    protected void startPay(String orderId, int payMode) {
        this.payMode = payMode;
        // The mode doubles as the channel id sent to the server; any value other than 1 or 2 is
        // still stored but starts no request.
        switch (payMode) {
            case 2:
                payWithWechat(orderId, payMode);
                break;
            case 1:
                payWithAlipay(orderId, payMode);
                break;
            default:
                break;
        }
    }

    /**
     * 支付成功回调
     */
    protected abstract void onPaySuccess(int payMode);

    /**
     * 支付错误回调
     *
     * @param msg 提示信息
     */
    protected abstract void onPayError(String msg);

    /**
     * 取消支付回调
     */
    protected abstract void onPayCancel();


    /**
     * 微信支付
     */
    private void payWithWechat(String orderId, int channelId) {
        // Asks the server to create the WeChat order for this order id; the request is bound to
        // this activity's lifecycle, and wechatCallback handles its start, result and finish.
        Observable<ZAResponse<WechatPayOrder>> observable = HttpManager.createService(PayService.class).createWechatPayOrder(orderId, channelId);
        HttpManager.bindLifecycle(getRxLifecycle())
                .bind(observable)
                .execute(wechatCallback);
    }

    /**
     * 支付宝
     */
    private void payWithAlipay(String orderId, int channelId) {
        // Same flow as the WeChat path, but it requests an Alipay order and hands the reply to
        // alipayCallback.
        Observable<ZAResponse<AlipayOrder>> observable = HttpManager.createService(PayService.class).createAlipayOrder(orderId, channelId);
        HttpManager.bindLifecycle(getRxLifecycle())
                .bind(observable)
                .execute(alipayCallback);
    }

    /*——————————————————Callback 开始————————————————————*/
    /**
     * 支付回调，微信
     */
    private ResponseCallback<ZAResponse<WechatPayOrder>> wechatCallback = new ResponseCallback<ZAResponse<WechatPayOrder>>() {
        // Shows a progress dialog with the order-creation text while the request runs; onData and
        // onFinish both dismiss it, whichever the HTTP layer calls first.
        @Override
        public void onStart() {
            LoadingDialog.showProgress(BasePayActivity.this.getActivity(), R.string.create_order_tips, false);
        }

        @Override
        public void onFinish() {
            LoadingDialog.dismissProgress(BasePayActivity.this.getActivity());
        }

        @Override
        public void onData(ZAResponse<WechatPayOrder> response) {
            // Dismissed here as well, before the WeChat SDK is launched below.
            LoadingDialog.dismissProgress(BasePayActivity.this.getActivity());

            WechatPayOrder mWechatPayOrder = response.data;
            // Any level of the nested reply may be missing; on a null the method returns quietly,
            // so no payment starts and none of the pay callbacks fire.
            if (mWechatPayOrder == null) {
                return;
            }
            WechatPayOrder.PayResult payResult = mWechatPayOrder.payResult;
            if (payResult == null) {
                return;
            }
            WechatPayOrder.PayResult.PayData wechatData = payResult.payData;
            if (wechatData == null) {
                return;
            }
            // Copies each signed field from the server's pay data into the WeChat helper. This
            // payment's outcome does not come back here; it arrives through
            // WechatCallbackReceiver.
            WechatPayHelper.Builder builder = new WechatPayHelper.Builder(BasePayActivity.this.getActivity());
            builder.setAppId(wechatData.appId);
            builder.setPackageValue(wechatData.packageValue);
            builder.setNonceStr(wechatData.nonceStr);
            builder.setPrepayId(wechatData.prepayId);
            builder.setPartnerId(wechatData.partnerId);
            builder.setSign(wechatData.sign);
            builder.setTimeStamp(wechatData.timeStamp);
            builder.build()
                    .pay();
        }

        // A business error from the order request only toasts its message; onPayError is not
        // called, so the subclass screen stays unchanged.
        @Override
        public void onError(String errorCode, String errorMessage) {
            ToastUtils.showToast(BasePayActivity.this.getActivity(), errorMessage);
        }

    };

    /**
     * 支付回调，阿里
     */
    private ResponseCallback<ZAResponse<AlipayOrder>> alipayCallback = new ResponseCallback<ZAResponse<AlipayOrder>>() {
        @Override
        public void onStart() {
            LoadingDialog.showProgress(BasePayActivity.this.getActivity(), R.string.create_order_tips, false);
        }

        @Override
        public void onFinish() {
            LoadingDialog.dismissProgress(BasePayActivity.this.getActivity());

        }

        @Override
        public void onData(ZAResponse<AlipayOrder> response) {
            LoadingDialog.dismissProgress(BasePayActivity.this.getActivity());

            AlipayOrder mAlipayOrder = response.data;
            if (mAlipayOrder == null) {
                return;
            }
            AlipayOrder.PayResult payResult = mAlipayOrder.payResult;
            if (payResult == null) {
                return;
            }
            AlipayOrder.PayResult.PayData alipayData = payResult.payData;
            if (alipayData == null) {
                return;
            }
            AlipayHelper.Builder builder = new AlipayHelper.Builder(BasePayActivity.this.getActivity());
            builder.setOrderInfo(alipayData.orderInfo);
            builder.setAppId(alipayData.appId);
            // Alipay's outcome goes straight to the abstract result methods, and success reports
            // the payMode saved by startPay.
            builder.setCallback(new AlipayHelper.Callback() {
                @Override
                public void onError(String msg) {
                    onPayError(msg);
                }

                @Override
                public void onSuccess() {
                    onPaySuccess(payMode);
                }

                @Override
                public void onCancel() {
                    onPayCancel();
                }
            });
            builder.build()
                    .pay();
        }

        @Override
        public void onError(String errorCode, String errorMessage) {
            ToastUtils.showToast(BasePayActivity.this.getActivity(), errorMessage);
        }

    };

    /*——————————————————— Callback 结束——————————————————*/


    /**
     * 确保宽度填满，底部从所在页面底部开始显示
     */
    protected void setDialogWindow() {
        // Makes the window full width, content height and bottom-aligned, so the activity shows
        // like a bottom sheet; any exception, such as a missing window, is printed instead of
        // crashing.
        try {
            Window window = getWindow();

            // This drops the padding around the popup-window, for which the 9-patch's have soft-drawn shadows
            window.getDecorView().setPadding(0, 0, 0, 0);

            WindowManager.LayoutParams attrs = window.getAttributes();

            // Here's where the layout will take on most of the screen
            attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
            attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attrs.gravity = Gravity.BOTTOM;
            // The changed width, height and gravity only take effect once the attributes are set
            // back on the window.
            window.setAttributes(attrs);
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * 广播接收器。接收微信支付回调广播，发起支付回调
     */
    private class WechatCallbackReceiver extends BroadcastReceiver {
        /**
         * Maps the WeChat result code to a callback: 0 means success, -2 cancel, and -1 an error
         * with an empty message. A missing errCode also defaults to -1, and any other code is
         * ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                return;
            }
            if ("com.melvilor.english.android.action.wechatPayCallback".equals(intent.getAction())) {
                int errCode = intent.getIntExtra("errCode", -1);
                switch (errCode) {
                    case 0:
                        onPaySuccess(payMode);
                        break;
                    case -2:
                        onPayCancel();
                        break;
                    case -1:
                        onPayError("");
                        break;
                    default:
                        break;
                }
            }

        }
    }


}
