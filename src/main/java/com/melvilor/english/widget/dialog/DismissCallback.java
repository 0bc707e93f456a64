/*
 * Callback that MessageDialog calls when its underlying dialog is dismissed.
 */
package com.melvilor.english.widget.dialog;

import androidx.annotation.NonNull;

public interface DismissCallback {
    
    void onDismiss(@NonNull MessageDialog dialog);
    
}
