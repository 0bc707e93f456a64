/*
 * A plain View that draws one rectangle with its paint; callers place the rectangle with setRect,
 * and subclasses restyle the protected paint in their constructors.
 */
package com.melvilor.english.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * 点读页上一个句子热区的默认框
 */
public class CourseDetailDefaultPaintView extends View {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF rect = new RectF();

    public CourseDetailDefaultPaintView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        // Stroke width is 2 dp converted to pixels, e.g. 6 px at density 3.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#661FB1FF"));
    }

    public void setRect(float left, float top, float right, float bottom) {
        rect.set(left, top, right, bottom);
        // invalidate() schedules onDraw so the new rectangle appears; coordinates are in this
        // view's own space.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(rect, paint);
    }
}
