/*
 * Callback that MessageDialog calls when its underlying dialog is cancelled.
 */
package com.melvilor.english.widget.dialog;

import androidx.annotation.NonNull;

public interface CancelCallback {
    
    void onCancel(@NonNull MessageDialog dialog);
    
}
