/*
 * Callback a MessageDialog calls when one of its buttons is tapped, with a code saying which.
 */
package com.melvilor.english.widget.dialog;

import androidx.annotation.NonNull;

public interface ButtonClickListener {
    
    void onButtonClick(@NonNull MessageDialog dialog, int which);
    
}
