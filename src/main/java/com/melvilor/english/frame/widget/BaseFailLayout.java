/*
 * Abstract RelativeLayout for a load-failure state. Its constructors chain to the three-argument
 * form with style 0. After XML inflation, onFinishInflate calls initViews so subclasses can find
 * their children before the image, text and description setters run.
 */
package com.melvilor.english.frame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BaseFailLayout extends RelativeLayout {

    public BaseFailLayout(@NonNull Context context) {
        this(context, null);
    }

    public BaseFailLayout(@NonNull Context context, @Nullable AttributeSet attrsSet) {
        this(context, attrsSet, 0);
    }

    public BaseFailLayout(@NonNull Context context, @Nullable AttributeSet attrsSet, int defStyleAttr) {
        super(context, attrsSet, defStyleAttr);
    }

    /**
     * initViews
     */
    public abstract void initViews();

    /**
     * Defaults to the layout itself; subclasses can return an inner view, such as a tappable
     * reload area.
     */
    public View getFailLayout(){

        return this;
    }

    public abstract void setFailImgRes(int img);

    public abstract void setFailText(String text);

    public abstract void setFailDescText(String text);


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }
}
