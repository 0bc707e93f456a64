/*
 * Custom title bar that inflates base_titlebar_view into itself and exposes setters for a left
 * area, a title, a right area and a bottom line. Every constructor calls initView, which binds the
 * child views and sizes the inner bar. The bar gets the action bar height, with a top margin equal
 * to the status bar height. Left and right setters make their whole container visible and attach
 * the click listener to that container, not to the image or text, so the full area takes taps. A
 * null listener leaves any listener already set in place.
 */
package com.melvilor.english.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.melvilor.english.R;
import com.melvilor.english.utils.DisplayUtils;

/**
 * 该类的作用: 标题栏
 */

public class BaseTitleBar extends RelativeLayout {

    private RelativeLayout leftLayout;
    private RelativeLayout titleBarContainer;
    private RelativeLayout rightLayout;
    private RelativeLayout titleBar;
    private TextView titleView;
    private TextView rightTextView;
    private TextView leftTextView;
    private ImageView leftImage;
    private ImageView rightImage;
    private View lineView;

    /**
     * Each constructor calls initView, so child views are ready whichever constructor the layout
     * inflater uses.
     */
    public BaseTitleBar(Context context) {
        super(context);
        initView();
    }


    public BaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BaseTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // With attachToRoot true, the layout's views are added under this view, and the returned v
        // is this view, so lookups search the whole subtree.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.base_titlebar_view, this, true);
        bindViews(v);
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    private void bindViews(View v) {
        /* left view id */
        leftLayout = v.findViewById(R.id.rl_back);
        /* right view id */
        rightLayout = v.findViewById(R.id.rl_operation);
        /* title layout */
        RelativeLayout titleLayout = v.findViewById(R.id.title_layout);

        titleBarContainer = v.findViewById(R.id.titleBarContainer);
        /* title view */
        titleView = v.findViewById(R.id.tv_title);
        /* left btn */
        leftImage = v.findViewById(R.id.iv_back);

        leftTextView = v.findViewById(R.id.tv_operation_left);
        /* right btn */
        rightImage = v.findViewById(R.id.iv_operation_icon);
        titleBar = v.findViewById(R.id.title_bar_layout);
        rightTextView = v.findViewById(R.id.tv_operation_right);
        /* line view */
        lineView = v.findViewById(R.id.view_line);
        // Both heights come from DisplayUtils and are applied to the inner bar, not to this view.
        int actionBarHeight = DisplayUtils.getActionBarHeight(getContext());
        int statusHeight = DisplayUtils.getStatusBarHeight(getContext());
        // The cast requires title_bar_layout's layout params to be RelativeLayout.LayoutParams,
        // which holds when its parent in the layout file is a RelativeLayout.
        RelativeLayout.LayoutParams titleBarLayoutParams = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
        titleBarLayoutParams.height = actionBarHeight;
        titleBarLayoutParams.topMargin = statusHeight;
        titleBar.setLayoutParams(titleBarLayoutParams);
    }

    /**
     * Returns the right container, the same view that receives right-side click listeners.
     */
    public View getRightView() {
        return rightLayout;
    }

    public RelativeLayout getTitleBar() {
        return titleBar;
    }

    public RelativeLayout getTitleBarContainer() {
        return titleBarContainer;
    }

    public TextView getTvOperationRight() {
        return rightTextView;
    }

    public TextView getTvTitle() {
        return titleView;
    }

    /**
     * The resource is set as the image's background rather than its source, so it is stretched to
     * the view's bounds.
     */
    public void setLeftImage(int resid, OnClickListener click) {
        leftImage.setVisibility(View.VISIBLE);
        leftLayout.setVisibility(View.VISIBLE);
        leftImage.setBackgroundResource(resid);
        if (click != null)
            leftLayout.setOnClickListener(click);
    }

    /**
     * Shows the left area and sets its listener without touching its image or text.
     */
    public void setLeftListener(OnClickListener click) {
        leftLayout.setVisibility(View.VISIBLE);
        if (click != null)
            leftLayout.setOnClickListener(click);
    }

    /**
     * Shows the left area and its text; the listener goes on the surrounding container.
     */
    public void setLeftText(String leftStr, OnClickListener click) {
        leftLayout.setVisibility(View.VISIBLE);
        leftTextView.setVisibility(View.VISIBLE);
        leftTextView.setText(leftStr);
        if (click != null)
            leftLayout.setOnClickListener(click);
    }

    /**
     * Same as the String overload, but the text comes from a string resource.
     */
    public void setLeftText(@StringRes int strId, OnClickListener click) {
        leftLayout.setVisibility(View.VISIBLE);
        leftTextView.setVisibility(View.VISIBLE);
        leftTextView.setText(strId);
        if (click != null)
            leftLayout.setOnClickListener(click);
    }

    /**
     * Takes a resolved ARGB color, unlike setTitleTextColor and setTitleBarBackgroundColor, which
     * take a color resource id.
     */
    public void setLeftTextColor(int color) {
        leftTextView.setTextColor(color);
    }

    /**
     * TextView.setTextSize(float) reads the value as scaled pixels (sp).
     */
    public void setLeftTextSize(float textSize) {
        leftTextView.setTextSize(textSize);
    }

    /**
     * The right image also gets the resource as a background, and the listener goes on the right
     * container.
     */
    public void setRightImage(int resid, OnClickListener click) {
        rightImage.setVisibility(View.VISIBLE);
        rightLayout.setVisibility(View.VISIBLE);
        rightImage.setBackgroundResource(resid);
        if (click != null)
            rightLayout.setOnClickListener(click);
    }

    /**
     * Shows the right area and sets its listener without touching its image or text.
     */
    public void setRightListener(OnClickListener click) {
        rightLayout.setVisibility(View.VISIBLE);
        if (click != null)
            rightLayout.setOnClickListener(click);
    }

    public void setRightText(String rightStr, OnClickListener click) {
        rightLayout.setVisibility(View.VISIBLE);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText(rightStr);
        if (click != null)
            rightLayout.setOnClickListener(click);
    }

    /**
     * Keeps whatever click listener the right container already has.
     */
    public void setRightText(String rightStr) {
        rightLayout.setVisibility(View.VISIBLE);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText(rightStr);
    }

    /**
     * Same as the listener overload taking a String, but with the text taken from a string
     * resource.
     */
    public void setRightText(@StringRes int strId, OnClickListener click) {
        rightLayout.setVisibility(View.VISIBLE);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText(strId);
        if (click != null)
            rightLayout.setOnClickListener(click);
    }

    public void setRightTextColor(int color) {
        rightTextView.setTextColor(color);
    }

    /**
     * Replaces the right text's layout params wholesale, so any rules from the XML are lost unless
     * lp repeats them.
     */
    public void setRightTextLP(RelativeLayout.LayoutParams lp) {
        rightTextView.setLayoutParams(lp);
    }

    /**
     * Sets the background of the title text view only, not of the whole bar.
     */
    public void setTitleBackground(int resid) {
        titleView.setBackgroundResource(resid);
    }

    public void setTitleBarBackground(int resid) {
        titleBar.setBackgroundResource(resid);
    }

    /**
     * Takes a color resource id, resolved through ContextCompat; passing a raw ARGB value would
     * fail the resource lookup.
     */
    public void setTitleBarBackgroundColor(int color) {
        titleBar.setBackgroundColor(ContextCompat.getColor(getContext(), color));
    }

    public void setTitleBarBackground(Drawable drawable) {
        titleBar.setBackground(drawable);
    }

    /**
     * Also makes the title visible, undoing an earlier setTitleVisible(View.GONE).
     */
    public void setTitleText(String text) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(text);
    }

    /**
     * Resolves the string resource and delegates to the String overload, which also makes the
     * title visible.
     */
    public void setTitleText(int resid) {
        setTitleText(getResources().getString(resid));
    }

    /**
     * Like setTitleBarBackgroundColor, this takes a color resource id, not an ARGB value.
     */
    public void setTitleTextColor(int color) {
        titleView.setTextColor(ContextCompat.getColor(getContext(), color));
    }

    /**
     * Expects View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setTitleVisible(int visible) {
        titleView.setVisibility(visible);
    }

    public void setViewLineVisible(int visible) {
        lineView.setVisibility(visible);
    }

}
