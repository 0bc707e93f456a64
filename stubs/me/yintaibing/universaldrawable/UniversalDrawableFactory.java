package me.yintaibing.universaldrawable;

/*
 * Stands for: UniversalDrawableFactory (me.yintaibing:universaldrawable, not served), which creates the drawables.
 */
public class UniversalDrawableFactory {
    public static UniversalDrawable createStateless() {
        return new UniversalDrawable();
    }
}
