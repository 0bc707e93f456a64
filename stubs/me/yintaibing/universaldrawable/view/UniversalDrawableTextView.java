package me.yintaibing.universaldrawable.view;

/*
 * Stands for: UniversalDrawableTextView (me.yintaibing:universaldrawable, not served), a TextView whose
 * background the library draws; the app uses it as a plain TextView.
 */

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class UniversalDrawableTextView extends TextView {
    public UniversalDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
