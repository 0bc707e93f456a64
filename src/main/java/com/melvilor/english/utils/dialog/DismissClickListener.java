/*
 * Button listener that only dismisses the dialog; CommonDialog.Builder installs it when a button
 * is given a null listener.
 */
package com.melvilor.english.utils.dialog;

import androidx.annotation.NonNull;

public class DismissClickListener implements ButtonClickListener {

    @Override
    public void onButtonClick(@NonNull CommonDialog dialog, int buttonIndex) {
        dialog.dismiss();
    }
}
