/*
 * Callback run whenever a CommonDialog is dismissed, whether by a button, a cancel or dismiss().
 */
package com.melvilor.english.utils.dialog;

import androidx.annotation.NonNull;

/**
 * 弹窗dismiss事件
 */
public interface DismissListener {
    void onDismiss(@NonNull CommonDialog dialog);
}
