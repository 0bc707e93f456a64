/*
 * Dialog built on BaseDialog that supplies the setting_dialog_view layout and, in initData, closes
 * on outside taps and paints the cl_root view with a rounded white background.
 */
package com.melvilor.english.widget.dialog;

import android.content.Context;

import com.melvilor.english.R;
import com.melvilor.english.base.BaseDialog;
import com.melvilor.english.utils.DisplayUtils;
import com.melvilor.english.utils.ResourceUtils;

import me.yintaibing.universaldrawable.UniversalDrawable;
import me.yintaibing.universaldrawable.UniversalDrawableFactory;

public class UnitSettingDialog extends BaseDialog {

    public UnitSettingDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_dialog_view;
    }

    @Override
    protected void initData() {
        setCanceledOnTouchOutside(true);
        UniversalDrawable background = UniversalDrawableFactory.createStateless();
        background.shape(UniversalDrawable.SHAPE_ROUND);
        background.fillMode(UniversalDrawable.FILL_MODE_LINEAR_GRADIENT);
        // Both gradient stops are white, so the linear gradient renders as a flat white fill.
        background.colorGradient(ResourceUtils.getColor(R.color.color_white), ResourceUtils.getColor(R.color.color_white));
        background.linearGradientOrientation(UniversalDrawable.LINEAR_GRADIENT_LR);
        // Two radii are 8dp converted to pixels and the other two are 0, so only two corners are
        // rounded.
        background.radius(DisplayUtils.dpToPx(8.0F), DisplayUtils.dpToPx(8.0F), 0, 0);
        background.asBackground(findViewById(R.id.cl_root));
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
