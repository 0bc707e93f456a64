/*
 * One static call that sets a dialog window's width and height to match its parent.
 */
package com.melvilor.english.utils.dialog;

import android.app.Dialog;
import android.view.ViewGroup;

/**
 * 弹窗显示后的窗口设置: 铺满屏幕, 由布局自己居中内容
 */
public class DialogHelper {

    public static void afterShow(Dialog dialog) {
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
