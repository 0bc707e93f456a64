/*
 * Keeps the parent's rectangle and drawing and only restyles the shared paint after the parent
 * constructor has run, so a fill replaces the outline.
 */
package com.melvilor.english.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * 点读页上选中句子的热区: 实心半透明框
 */
public class CourseDetailChoosedPaintView extends CourseDetailDefaultPaintView {

    public CourseDetailChoosedPaintView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.parseColor("#4D00FF55"));
    }
}
