/*
 * Abstract RelativeLayout for a loading state. Its constructors chain down to the three-argument
 * form with style 0. When XML inflation finishes, onFinishInflate calls initViews so subclasses
 * can bind their children.
 */
package com.melvilor.english.frame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BaseLoadingLayout extends RelativeLayout {

    public BaseLoadingLayout(@NonNull Context context) {
        this(context, null);
    }

    public BaseLoadingLayout(@NonNull Context context, @Nullable AttributeSet attrsSet) {
        this(context, attrsSet, 0);
    }

    public BaseLoadingLayout(@NonNull Context context, @Nullable AttributeSet attrsSet, int defStyleAttr) {
        super(context, attrsSet, defStyleAttr);
    }

    /**
     * initViews
     */
    public abstract void initViews();

    /**
     * Returns this layout unless a subclass overrides it.
     */
    public View getLoadingLayout() {

        return this;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }
}
