/*
 * Callback run when a CommonDialog is cancelled, for example by the back key or a touch outside
 * it.
 */
package com.melvilor.english.utils.dialog;

import androidx.annotation.NonNull;

public interface CancelListener {
    void onCancel(@NonNull CommonDialog dialog);
}
