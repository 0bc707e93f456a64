/*
 * Base page for the app's activities. onCreate sets the layout and then calls each empty hook in a
 * fixed order, and onPause calls releaseResources. Subclasses override only the hooks they need.
 * The class also offers shared helpers for toasts, asset sound effects, a main-thread Handler and
 * gradient backgrounds.
 */
package com.melvilor.english.base;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.melvilor.english.utils.MediaManager;
import com.melvilor.english.utils.ToastUtils;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

/**
 * 所有页面的基类: onCreate 中设置布局后按固定顺序调用各个钩子
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    private ImmersionBar statusBar;

    /**
     * Bound to the main looper, so runnables posted through getHandler run on the UI thread,
     * whichever thread posts them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @LayoutRes
    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before any hook, so findViewById works in all of them. initInjector
        // runs before initTitleBar and initData, so fields filled from the intent, such as
        // BaseHtmlActivity's title and url, are ready when those hooks read them. Listeners are
        // bound last, once the data is in place.
        setContentView(getLayoutId());
        initStatusBar();
        initInjector();
        initTitleBar();
        initViews();
        initStyle();
        initData();
        bindListeners();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, not only when the page closes, so anything it frees must be rebuilt
        // on resume or never needed again.
        releaseResources();
    }

    protected void initStatusBar() {
    }

    protected void initInjector() {
    }

    protected void initTitleBar() {
    }

    protected void initViews() {
    }

    protected void initStyle() {
    }

    protected void initData() {
    }

    protected void bindListeners() {
    }

    protected void releaseResources() {
    }

    protected void hideLoading() {
    }

    public Context getContext() {
        return this;
    }

    public Handler getHandler() {
        return handler;
    }

    public ImmersionBar getStatusBar() {
        return statusBar;
    }

    public void setStatusBar(ImmersionBar statusBar) {
        this.statusBar = statusBar;
    }

    public void showToast(String msg) {
        ToastUtils.showToast(this, msg);
    }

    public void showToast(@StringRes int resId) {
        ToastUtils.showToastRes(this, resId);
    }

    /**
     * 播放 assets 中的音效, 如 yes.mp3 / error.mp3
     */
    public void playSound(String assetName) {
        // Any failure, such as an asset name that does not exist making openFd throw, is printed
        // and swallowed, so a bad sound name does not stop the page.
        try {
            MediaManager.play(getAssets().openFd(assetName), assetName, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 给 view 设置圆角渐变背景
     */
    public void setColorBg(@ColorRes int startColor, @ColorRes int endColor, View view, float radiusDp) {
        if (view == null) {
            return;
        }
        // Both colours are resource ids, resolved through ContextCompat, and the gradient runs
        // from the first on the left to the second on the right.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{ContextCompat.getColor(this, startColor), ContextCompat.getColor(this, endColor)});
        // The radius is given in dp and converted to pixels by the screen density: 8dp at a
        // density of 2.0 gives 16px.
        drawable.setCornerRadius(radiusDp * getResources().getDisplayMetrics().density);
        view.setBackground(drawable);
    }
}
