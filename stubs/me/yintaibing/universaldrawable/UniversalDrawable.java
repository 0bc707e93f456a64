/*
 * Chained setters only store values; asBackground then builds a rectangle running left-to-right
 * for LINEAR_GRADIENT_LR, else top-to-bottom, filled with startColor alone unless
 * FILL_MODE_LINEAR_GRADIENT, with corners rounded only for SHAPE_ROUND.
 */
package me.yintaibing.universaldrawable;

/*
 * Stands for: UniversalDrawable (me.yintaibing:universaldrawable, not served), the builder of a view background
 * with a shape, gradient colours and corner radii. Here it builds the same background as a GradientDrawable.
 */

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class UniversalDrawable {
    public static final int SHAPE_ROUND = 1;
    public static final int FILL_MODE_LINEAR_GRADIENT = 2;
    public static final int LINEAR_GRADIENT_LR = 0;

    private int shape;
    private int fillMode;
    private int startColor;
    private int endColor;
    private int orientation;
    private float[] radii = new float[8];

    public UniversalDrawable shape(int shape) {
        this.shape = shape;
        return this;
    }

    public UniversalDrawable fillMode(int fillMode) {
        this.fillMode = fillMode;
        return this;
    }

    public UniversalDrawable colorGradient(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        return this;
    }

    public UniversalDrawable linearGradientOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public UniversalDrawable radius(float leftTop, float rightTop, float rightBottom, float leftBottom) {
        radii = new float[]{leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom, leftBottom};
        return this;
    }

    public void asBackground(View view) {
        GradientDrawable drawable = new GradientDrawable(orientation == LINEAR_GRADIENT_LR
                ? GradientDrawable.Orientation.LEFT_RIGHT : GradientDrawable.Orientation.TOP_BOTTOM,
                fillMode == FILL_MODE_LINEAR_GRADIENT ? new int[]{startColor, endColor} : new int[]{startColor, startColor});
        drawable.setShape(GradientDrawable.RECTANGLE);
        if (shape == SHAPE_ROUND) {
            drawable.setCornerRadii(radii);
        }
        view.setBackground(drawable);
    }
}
