package com.melvilor.english.widget.dialog;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melvilor.english.R;
import com.melvilor.english.utils.DisplayUtils;
import com.melvilor.english.utils.ResourceUtils;

import me.yintaibing.universaldrawable.b_2;
import me.yintaibing.universaldrawable.c_2;

public class UnitSettingDialog extends BaseDialog {

    public UnitSettingDialog(Context context) {
        super(context);
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_dialog_view;
    }

    @Override
    protected void initViews() {
        setCanceledOnTouchOutside(true);
        b_2 background = c_2.c();
        background.f_3(1);
        background.g_3(2);
        background.b_6(ResourceUtils.getColor(R.color.color_white), ResourceUtils.getColor(R.color.color_white));
        background.a_8(0);
        background.a_6(DisplayUtils.dpToPx(8.0F), DisplayUtils.dpToPx(8.0F), 0, 0);
        background.a((ConstraintLayout) findViewById(R.id.cl_root));
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
