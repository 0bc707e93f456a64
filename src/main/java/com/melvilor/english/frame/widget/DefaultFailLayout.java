/*
 * Fills BaseFailLayout with an image, a tip and a description view, and adds tap-to-reload. After
 * inflation, initViews binds the children, and a click handler is then attached to the inner
 * reload_layout view. The handler forwards taps to whatever RefreshListener is set at that moment.
 * Text and image setters work only once inflation has bound the views.
 */
package com.melvilor.english.frame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvilor.english.R;
import com.melvilor.english.base.BaseActivity;

public class DefaultFailLayout extends BaseFailLayout {

    /**
     * Read at click time, so it may be set or replaced after inflation; while it is null, taps do
     * nothing.
     */
    private RefreshListener refreshListener;

    private ImageView imgView;
    private TextView tipsView;
    private TextView tipsDescView;

    public DefaultFailLayout(@NonNull Context context) {
        super(context);
    }

    @Override
    public View getFailLayout() {

        return findViewById(R.id.reload_layout);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The handler is attached only when a reload_layout child exists and the view lives in a
        // BaseActivity; in any other context, taps on the area are not forwarded.
        if (getFailLayout() != null && getContext() instanceof BaseActivity) {
            getFailLayout().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (refreshListener != null)
                        refreshListener.onRefresh();

                }
            });
        }
    }

    @Override
    public void setFailDescText(String text) {

        // Only this setter tolerates a missing description view; the image and tip setters expect
        // their views to have been found.
        if (tipsDescView != null) {
            tipsDescView.setText(text);
        }
    }

    @Override
    public void setFailImgRes(int img) {
        imgView.setImageResource(img);
    }

    @Override
    public void setFailText(String text) {
        tipsView.setText(text);

    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public DefaultFailLayout(@NonNull Context context, @Nullable AttributeSet attrsSet) {
        super(context, attrsSet);
    }

    @Override
    public void initViews() {
        imgView = findViewById(R.id.load_fail_img_view);
        tipsView = findViewById(R.id.load_fail_tips_view);
        tipsDescView = findViewById(R.id.load_fail_tips_desc);

    }

    public DefaultFailLayout(@NonNull Context context, @Nullable AttributeSet attrsSet, int defStyleAttr) {
        super(context, attrsSet, defStyleAttr);
    }

    /**
     * Callback fired when the user taps the reload area.
     */
    public interface RefreshListener {
        void onRefresh();
    }
}
