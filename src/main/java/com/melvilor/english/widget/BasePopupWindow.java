/*
 * Base for popup windows whose content comes from a layout named by the subclass. The constructor
 * inflates getLayoutId(), sizes the popup with getPopupWidth() and getPopupHeight(), and then
 * calls initView(). These hooks run inside the superclass constructor, before any subclass field
 * initializers. When the popup is dismissed, the host window's alpha is restored to 1, undoing any
 * dimming applied through setWindowAlpha.
 */
package com.melvilor.english.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;

/**
 * 该类的作用: 弹窗
 */
public abstract class BasePopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {

    /**
     * The activity and its window are held weakly, so getContext() can return null and
     * setWindowAlpha can do nothing once they are collected.
     */
    private WeakReference<Window> windowRef;
    private WeakReference<Context> contextRef;

    public BasePopupWindow(Activity context) {
        this(context, true, false, null);
    }

    public BasePopupWindow(Activity context, boolean focusable, boolean isOutSideTouchable, Bundle bundle) {
        contextRef = new WeakReference<>(context);
        windowRef = new WeakReference<>(context.getWindow());
        View contentView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        setContentView(contentView);
        setWidth(getPopupWidth());
        setHeight(getPopupHeight());
        // Measuring with zero specs (unspecified) makes the content's measured size available
        // before the popup is shown.
        getContentView().measure(0, 0);
        // A non-null background is set; on some platform versions PopupWindow needs one for
        // outside touches or the back key to dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTouchable(true);
        setFocusable(focusable);
        setOutsideTouchable(isOutSideTouchable);
        setOnDismissListener(this);
        initView();
    }

    protected Context getContext() {
        return contextRef.get();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract int getPopupWidth();

    protected int getPopupHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onDismiss() {
        setWindowAlpha(1f);
    }

    /**
     * Sets the alpha of the whole host window; for example, 0.5 dims the activity behind the
     * popup. Does nothing if the window has been collected.
     */
    protected void setWindowAlpha(float bgAlpha) {
        Window window = windowRef.get();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.alpha = bgAlpha;
            window.setAttributes(layoutParams);
        }
    }
}
