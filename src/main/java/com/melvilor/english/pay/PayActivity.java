/*
 * Shows a bottom payment dialog where the user picks Alipay or WeChat, pays the injected order and
 * then sees a success or error panel. It keeps its own selected mode and passes it to startPay
 * from the pay button. It answers the base class's result callbacks by toggling the success and
 * error views, which it looks up through a small view cache.
 */
package com.melvilor.english.pay;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melvilor.english.R;
import com.melvilor.english.core.arouter.ARouterHelper;
import com.melvilor.english.utils.ViewClickUtils;

import java.util.HashMap;

public final class PayActivity extends BasePayActivity {

    /**
     * Replaced by the injected "order_id" extra in onCreate; the pay button reads it at click
     * time.
     */
    public String orderId = "";

    public String amount;

    /**
     * Selected method, 1 for Alipay and 2 for WeChat. It is separate from the base class's private
     * payMode, which only receives this value through startPay.
     */
    private int payMode = 1;

    @Override
    @RequiresApi(Build.VERSION_CODES.ECLAIR)
    public void finish() {
        super.finish();
        // Applies the dialog animations when the activity closes, matching the ones used on open.
        overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit);
    }

    public final void injectExtras() {
        ARouterHelper.inject(this);
    }

    @Override
    @RequiresApi(Build.VERSION_CODES.ECLAIR)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, since Android rejects window features once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit);
        setContentView(R.layout.common_pay_dialog);
        // Extras are injected after the layout is set; the Alipay mark is then drawn to match the
        // default mode of 1 before listeners are attached.
        injectExtras();
        showAlipayChecked();
        bindClickListeners();
    }

    public final void showAlipayChecked() {
        ImageView iv_alipay = (ImageView) getCachedView(R.id.iv_alipay);
        iv_alipay.setBackgroundResource(R.drawable.pay_mode_checked);
    }

    public final void bindClickListeners() {
        // 点击布局切换选项框
        LinearLayout ll_alipay = (LinearLayout) getCachedView(R.id.ll_alipay);
        // Taps go through the throttled listener; selecting the method already chosen only hides
        // the error panel and changes nothing else.
        ViewClickUtils.setThrottledClickListener(ll_alipay, new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                hideErrorInfo();
                if (PayActivity.this.payMode != 1) {
                    ImageView iv_alipay = (ImageView) getCachedView(R.id.iv_alipay);
                    iv_alipay.setBackgroundResource(R.drawable.pay_mode_checked);
                    ImageView iv_wechat = (ImageView) getCachedView(R.id.iv_wechat);
                    iv_wechat.setBackgroundResource(R.drawable.pay_mode_normal);
                    PayActivity.this.payMode = 1;
                }
            }
        });

        LinearLayout ll_wechat = (LinearLayout) getCachedView(R.id.ll_wechat);
        ViewClickUtils.setThrottledClickListener(ll_wechat, new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                hideErrorInfo();
                if (PayActivity.this.payMode != 2) {
                    ImageView iv_wechat = (ImageView) getCachedView(R.id.iv_wechat);
                    iv_wechat.setBackgroundResource(R.drawable.pay_mode_checked);
                    ImageView iv_alipay = (ImageView) getCachedView(R.id.iv_alipay);
                    iv_alipay.setBackgroundResource(R.drawable.pay_mode_normal);
                    PayActivity.this.payMode = 2;
                }
            }
        });

        TextView tv_pay_success_sure = (TextView) getCachedView(R.id.tv_pay_success_sure);
        ViewClickUtils.setThrottledClickListener(tv_pay_success_sure, new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });

        ImageView iv_close = (ImageView) getCachedView(R.id.iv_close);
        ViewClickUtils.setThrottledClickListener(iv_close, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView tv_pay = (TextView) getCachedView(R.id.tv_pay);
        // Hides any earlier error before each attempt, then starts payment with the currently
        // selected mode and the injected order id.
        ViewClickUtils.setThrottledClickListener(tv_pay, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideErrorInfo();
                PayActivity.this.startPay(PayActivity.this.orderId, PayActivity.this.payMode);
            }
        });

        // Runs at the end of listener setup, after the content view exists, and resizes the window
        // to full width at the bottom.
        setDialogWindow();
    }

    /**
     * Clears the tip text, hides the error panel and reveals the success panel, whose confirm
     * button closes the activity; each view is null-checked in case the layout lacks it.
     */
    @Override
    protected void onPaySuccess(int payMode) {
        TextView tv_pay_tips = (TextView) getCachedView(R.id.tv_pay_tips);
        if (tv_pay_tips != null) {
            tv_pay_tips.setText("");
        }

        hideErrorInfo();
        ConstraintLayout cl_pay_scueess = (ConstraintLayout) getCachedView(R.id.cl_pay_scueess);
        if (cl_pay_scueess != null) {
            cl_pay_scueess.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A failed payment shows the error panel and toasts the message, which is empty when the
     * failure comes from the WeChat error code.
     */
    @Override
    protected void onPayError(String msg) {
        showErrorInfo();
        showToast(msg);
    }

    /**
     * Cancelling shows the same error panel as a failure, but without a toast.
     */
    @Override
    protected void onPayCancel() {
        showErrorInfo();
    }

    private final void hideErrorInfo() {
        LinearLayout ll_pay_error_result_info_ll = (LinearLayout) getCachedView(R.id.ll_pay_error_result_info);
        if (ll_pay_error_result_info_ll != null) {
            ll_pay_error_result_info_ll.setVisibility(View.GONE);
        }
    }

    private final void showErrorInfo() {
        LinearLayout ll_pay_error_result_info_ll = (LinearLayout) getCachedView(R.id.ll_pay_error_result_info);
        if (ll_pay_error_result_info_ll != null) {
            ll_pay_error_result_info_ll.setVisibility(View.VISIBLE);
        }
    }

    private HashMap viewCache;

    /**
     * Looks up each id once with findViewById and caches the result. A null result is stored, but
     * get then returns null, so that id is looked up again next time.
     */
    public View getCachedView(int id) {
        if (viewCache == null) viewCache = new HashMap<Integer, View>();
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
