/*
 * Callback run when a CommonDialog button is pressed, given the dialog and that button's index.
 */
package com.melvilor.english.utils.dialog;

import androidx.annotation.NonNull;

/**
 * 弹窗点击事件
 */
public interface ButtonClickListener {
    void onButtonClick(@NonNull CommonDialog dialog, int buttonIndex);
}
