/*
 * Base for dialogs whose constructor inflates the subclass layout, sets it as content, sizes the
 * window and then lets the subclass load its data, in that order. Without a theme, the
 * CommonDialog_Fullscreen style is used.
 */
package com.melvilor.english.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.melvilor.english.R;
import com.melvilor.english.core.contract.BaseView;

public abstract class BaseDialog extends Dialog implements BaseView {

    private View contentView;    //  Dialog 的内容

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected void initWindow() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }

    public BaseDialog(Context context) {
        this(context, R.style.CommonDialog_Fullscreen);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    /**
     * This runs from the constructor, so getLayoutId and initData execute before any subclass
     * field initializers or constructor body; subclass overrides must not rely on their own fields
     * here.
     */
    private void initView(Context context) {
        contentView = getLayoutInflater().inflate(getLayoutId(), null, false);
        setContentView(contentView);
        initWindow();
        initData();
    }
}
