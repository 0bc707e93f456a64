/*
 * Base activity that is itself its lifecycle provider, so requests bound through getRxLifecycle
 * follow this activity's lifecycle; it also offers a toast helper and returns itself as an
 * Activity.
 */
package com.melvilor.english.pay;

import android.app.Activity;

import com.melvilor.english.core.contract.BaseView;
import com.melvilor.english.utils.ToastUtils;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

public class BaseAppCompatActivity extends RxAppCompatActivity implements BaseView {

    /**
     * toast提示
     *
     * @param msg 要提示的信息
     */
    protected void showToast(String msg) {
        ToastUtils.showToast(this,msg);
    }

    protected Activity getActivity() {
        return this;
    }

    @Override
    public LifecycleProvider getRxLifecycle() {
        return this;
    }


}
