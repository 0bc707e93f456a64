/*
 * Concrete loading layout that adds no behavior of its own: constructors pass straight through,
 * and it relies entirely on its XML children.
 */
package com.melvilor.english.frame.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DefaultLoadingLayout extends BaseLoadingLayout {

    public DefaultLoadingLayout(@NonNull Context context) {
        super(context);
    }

    public DefaultLoadingLayout(@NonNull Context context, @Nullable AttributeSet attrsSet) {
        super(context, attrsSet);
    }

    public DefaultLoadingLayout(@NonNull Context context, @Nullable AttributeSet attrsSet, int defStyleAttr) {
        super(context, attrsSet, defStyleAttr);
    }

    /**
     * Nothing needs binding, because the loading content is purely declarative.
     */
    @Override
    public void initViews() {

    }

}
